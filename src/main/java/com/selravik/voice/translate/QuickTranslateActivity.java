/*
 * Shows a title-less dialog with a two-page pager, word translation first and URL translation
 * second, plus a dot indicator. It keeps a static reference to itself and an isActive flag that is
 * true only between onResume and onPause; TranslatorActivity reads that flag to close this dialog.
 * A SpeechKit session is created in every onCreate and held in a static field so the fragments can
 * reach it through getSpeechKit. The session and the helper are released in onDestroy.
 */
package com.selravik.voice.translate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.nuance.nmdp.speechkit.Prompt;
import com.nuance.nmdp.speechkit.SpeechKit;
import com.selravik.voice.adapter.MyPagerAdapter;
import com.selravik.voice.constant.Constants;
import com.selravik.voice.fragment.URLFragment;
import com.selravik.voice.fragment.WordFragment;
import com.selravik.voice.helper.WordHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class QuickTranslateActivity extends FragmentActivity {

    public static QuickTranslateActivity quickTranslateActivity;
    public static boolean isActive = false;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;

    private URLFragment urlFragment;
    private WordFragment wordFragment;
    private static SpeechKit speechKit;
    private WordHelper wordHelper;
    private View topView;

    public static SpeechKit getSpeechKit() {
        return speechKit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, since window features are fixed once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        topView = findViewById(R.id.dialog_top);
        quickTranslateActivity = this;

        speechKit = SpeechKit.initialize(getApplication().getApplicationContext(), "YOUR_SPEECHKIT_APP_ID", "sandbox.nmdp.nuancemobility.net",
                443, false, Constants.SPEECH_KIT_APPLICATION_KEY);
        speechKit.connect();

        Prompt beep = speechKit.defineAudioPrompt(R.raw.beep);
        // A beep and a 100 ms vibration fill the first two default prompt slots; the other two are
        // left empty.
        speechKit.setDefaultRecognizerPrompts(beep, Prompt.vibration(100), null, null);

        // This pager, found by the dialog's own id, is the one given the adapter and the
        // indicator.
        mViewPager = (ViewPager) findViewById(R.id.dialog_view_pager);
        urlFragment = URLFragment.newInstance();
        wordFragment = WordFragment.newInstance();
        ArrayList<Fragment> fragmentArray = new ArrayList<>();
        fragmentArray.add(wordFragment);
        fragmentArray.add(urlFragment);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentArray);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);

        wordHelper = new WordHelper(this);
        // Tapping this top view closes the dialog.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        circlePageIndicator.setViewPager(mViewPager);
    }

    public WordHelper getWordHelper() {
        return wordHelper;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;

        if (speechKit != null) {
            speechKit.release();
            // Nulling the static field makes getSpeechKit return null until another onCreate runs.
            speechKit = null;
        }

        wordHelper.close();
    }
}
