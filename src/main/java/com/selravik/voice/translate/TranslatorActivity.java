/*
 * Main entry activity: it shows a splash layout, marks the first launch as done, closes any open
 * quick-translate dialog and stops the chat-head service. It then creates SpeechKit on a
 * background thread. When that finishes, initLayout runs 3.5 seconds later and replaces the splash
 * with a word/URL pager. The static SpeechKit is shared through getSpeechKit and released in
 * onDestroy. Leaving with Back starts the chat-head service again when overlays are allowed and
 * the quick-translate preference is on.
 */
package com.selravik.voice.translate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.nuance.nmdp.speechkit.Prompt;
import com.nuance.nmdp.speechkit.SpeechKit;
import com.selravik.voice.adapter.MyPagerAdapter;
import com.selravik.voice.constant.Constants;
import com.selravik.voice.fragment.URLFragment;
import com.selravik.voice.fragment.WordFragment;
import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.service.ChatHeadService;
import com.selravik.voice.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TranslatorActivity extends AppCompatActivity {
    private URLFragment urlFragment;
    private WordFragment wordFragment;
    private MyPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private WordHelper wordHelper;
    private Handler handler = new Handler();

    private static SpeechKit speechKit;

    public static SpeechKit getSpeechKit() {
        return speechKit;
    }

    private static final String TAG = TranslatorActivity.class.getSimpleName();

    public static int OVERLAY_REQUEST_CODE = 9999;
    public static int RECORD_AUDIO_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        // The flag defaults to true when unset; it is written back as false with a synchronous
        // commit, so later launches read false.
        boolean isFirstTime = sharedPreferences.getBoolean(getString(R.string.is_firs_time_key), true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(getString(R.string.is_firs_time_key), false);
            editor.commit();
        }

        Log.e(TAG, "=========> resource: " + getResources().getDisplayMetrics().densityDpi);

        //Free quick translate dialog if needed
        if (QuickTranslateActivity.isActive) {
            // isActive is true only while that activity is resumed, and its static reference is
            // set in its onCreate before that, so the reference is present whenever this branch
            // runs.
            QuickTranslateActivity.quickTranslateActivity.finish();
        }

        //Free Chat Head Service if needed
        Intent chatHeadService = new Intent(this, ChatHeadService.class);
        // Stops the chat-head service, if it is running, while this activity is in front;
        // onBackPressed may start it again.
        stopService(chatHeadService);

        wordHelper = new WordHelper(this);

        new InitSpeechKitAsyncTask().execute();
        checkShowChatHead();
    }

    /**
     * Decides whether the chat head may be drawn: from API 23 on it follows the user's overlay
     * permission, while below that there is no runtime check and it is always allowed.
     */
    private void checkShowChatHead() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                ChatHeadService.isCanShow = true;
            } else {
                ChatHeadService.isCanShow = false;
            }
        } else {
            ChatHeadService.isCanShow = true;
        }
    }

    /**
     * Swaps the splash for the main layout; wordFragment and mViewPager are set only here, so menu
     * handling relies on this having run first.
     */
    private void initLayout() {
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        urlFragment = URLFragment.newInstance();
        wordFragment = WordFragment.newInstance();

        ArrayList<Fragment> fragmentArray = new ArrayList<>();
        fragmentArray.add(wordFragment);
        fragmentArray.add(urlFragment);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentArray);
        mViewPager.setAdapter(mPagerAdapter);
        // Page 0 is the word fragment, which was added first above.
        mViewPager.setCurrentItem(0);

        circlePageIndicator.setViewPager(mViewPager);
    }

    private void initSpeechKit() {
        // An existing session is reused; a new one is created only after onDestroy has released
        // and nulled the last one.
        if (speechKit == null) {
            speechKit = SpeechKit.initialize(this, "YOUR_SPEECHKIT_APP_ID", "sandbox.nmdp.nuancemobility.net",
                    443, false, Constants.SPEECH_KIT_APPLICATION_KEY);
            speechKit.connect();

            Prompt beep = speechKit.defineAudioPrompt(R.raw.beep);
            speechKit.setDefaultRecognizerPrompts(beep, Prompt.vibration(100), null, null);
        }
    }

    public WordHelper getWordHelper() {
        return wordHelper;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items stop speech recognition before opening the next activity, and either way the
        // super result is returned.
        if (item.getItemId() == R.id.action_pin) {
            wordFragment.stopRecognizing();
            Intent intent = new Intent(this, PinActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_setting) {
            wordFragment.stopRecognizing();
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (speechKit != null) {
            speechKit.release();
            // Clearing the static field lets the next onCreate build a fresh session in
            // initSpeechKit.
            speechKit = null;
        }

        wordHelper.close();
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        // The quick-translate preference defaults to enabled when it has never been set.
        boolean isChatHeadEnabled = sharedPreferences.getBoolean(getString(R.string.quick_translate_enabled_key), true);

        Utils.loadFullScreenAdview(this);
        // The chat head starts only when overlays are permitted and the preference is on.
        if (ChatHeadService.isCanShow && isChatHeadEnabled) {
            Intent chatHeadService = new Intent(this, ChatHeadService.class);
            startService(chatHeadService);
        }

        super.onBackPressed();
    }

    /**
     * Runs initSpeechKit off the UI thread, then schedules the main layout.
     */
    class InitSpeechKitAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            initSpeechKit();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLayout();
                }
            }, 3500);
        }
    }
}
