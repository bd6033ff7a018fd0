/*
 * Turns speech into a translation: the user picks an origin and a destination language and taps
 * the speak button, which starts a SpeechKit dictation recognizer in the origin language. The
 * recognizer's listener hands the first recognized text to a TranslateAsyncTask, and the result
 * comes back through setTranslateResult. The button handlers and the listener callbacks share
 * three fields: currentRecognizer, isRecording and isError. A callback from a recognizer that is
 * no longer current is dropped, and isError blocks copy, pin and image search after a failed
 * recognition. Layout sizes, the SpeechKit instance and the WordHelper all depend on whether the
 * host is TranslatorActivity or QuickTranslateActivity, and recording may have to wait for the
 * RECORD_AUDIO permission callback.
 */
package com.selravik.voice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.indris.material.RippleView;
import com.nuance.nmdp.speechkit.Recognition;
import com.nuance.nmdp.speechkit.Recognizer;
import com.nuance.nmdp.speechkit.SpeechError;
import com.nuance.nmdp.speechkit.SpeechKit;
import com.selravik.voice.adapter.SpinnerAdapter;
import com.selravik.voice.asynctask.TranslateAsyncTask;
import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.object.LanguageObject;
import com.selravik.voice.object.PinObject;
import com.selravik.voice.translate.PinActivity;
import com.selravik.voice.translate.QuickTranslateActivity;
import com.selravik.voice.translate.R;
import com.selravik.voice.translate.SettingsActivity;
import com.selravik.voice.translate.TranslatorActivity;
import com.selravik.voice.utils.Utils;

import java.util.HashMap;

/**
 * The one instance handles clicks for all six buttons and for the overflow popup menu, and it
 * dispatches on the view id or the menu item id.
 */
public class WordFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, View.OnClickListener{
    /**
     * Holds either the recognized text or the recognition error message; copy and pin both refuse
     * to act while it is empty.
     */
    private TextView txtSpeechInput;
    private TextView txtResult; // Thể hiện kết quả dịch
    private TextView txtStatus; // Trạng thái như listening, translating,...

    private Button btnSpeak; // Nút lắng nghe

    private Spinner originSpinner;
    private Spinner destSpinner;

    private ArrayAdapter<LanguageObject> originAdapter;
    private ArrayAdapter<LanguageObject> destAdapter;

    private RippleView btnSearch;
    private RippleView btnPin;
    private ImageButton btnOverflow;

    /**
     * Stays hidden until a translation arrives; setTranslateResult shows it, and each speak tap
     * hides it again.
     */
    private LinearLayout optionLayout;

    private ScrollView scrollViewSpeech;
    private ScrollView scrollViewResult;

    private Button btnInverse;
    private RippleView btnCopy;

    /**
     * Passed unchanged as the handler argument of every createRecognizer call.
     */
    private Handler mHandler = null;
    /**
     * Set true by startRecognize and cleared by results, errors, onDestroy or a translation
     * result; a speak tap while it is true only clears it and unselects the button.
     */
    private boolean isRecording = false;
    /**
     * Set when the recognizer reports an error, and cleared by successful results and by each
     * speak tap.
     */
    private boolean isError = false;

    /**
     * Built once when the field is initialized and shared by every recognizer, so the callbacks
     * tell recognizers apart by comparing against currentRecognizer.
     */
    private final Recognizer.Listener recognizerListener = createListener();
    /**
     * Only the recognizer started last; its callbacks set this back to null, so it is non-null
     * only while a recognition is outstanding.
     */
    private Recognizer currentRecognizer = null;
    private boolean isDestroyed = true;

    /**
     * The arguments bundle is empty, so nothing is read back from it.
     */
    public static WordFragment newInstance() {
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_word, container, false);

        txtSpeechInput = (TextView) v.findViewById(R.id.txt_speech_input);
        txtStatus = (TextView) v.findViewById(R.id.txt_status);
        txtResult = (TextView) v.findViewById(R.id.txt_result);
        btnSpeak = (Button) v.findViewById(R.id.btn_speak);

        originSpinner = (Spinner) v.findViewById(R.id.origin_language_spinner);
        destSpinner = (Spinner) v.findViewById(R.id.destination_language_spinner);

        btnSearch = (RippleView) v.findViewById(R.id.btn_search);
        btnPin = (RippleView) v.findViewById(R.id.btn_pin);
        btnOverflow = (ImageButton) v.findViewById(R.id.btn_overflow);

        optionLayout = (LinearLayout) v.findViewById(R.id.option_layout);

        scrollViewSpeech = (ScrollView) v.findViewById(R.id.scroll_view_speech);
        scrollViewResult = (ScrollView) v.findViewById(R.id.scroll_view_result);

        btnInverse = (Button) v.findViewById(R.id.btn_inverse);
        btnCopy = (RippleView) v.findViewById(R.id.btn_copy);

        // The origin and destination lists come from two different asset files, so each spinner
        // has its own set of positions.
        LanguageObject[] languageArray = Utils.getLanguagesFromAsset(getActivity(), "language.json");
        LanguageObject[] destinationLangArray = Utils.getLanguagesFromAsset(getActivity(), "yandex_language.json");
        originAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, languageArray);
        destAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, destinationLangArray);

        originSpinner.setAdapter(originAdapter);
        destSpinner.setAdapter(destAdapter);

        originAdapter.setDropDownViewResource(R.layout.dropdown_spinner_item);
        destAdapter.setDropDownViewResource(R.layout.dropdown_spinner_item);

        // The default selections are positions into the two arrays: index 1 of the origin list and
        // index 0 of the destination list.
        originSpinner.setSelection(1);
        destSpinner.setSelection(0);

        optionLayout.setVisibility(View.GONE);

        btnSpeak.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnOverflow.setOnClickListener(this);
        btnInverse.setOnClickListener(this);
        btnCopy.setOnClickListener(this);

        // Must run after all the findViewById calls above, because it reads the view fields
        // directly.
        setupLayout(v);
        return v;
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Picks the "normal" dimension set when the host is TranslatorActivity and the "dialog" set
     * for any other host; only the normal layout shows the overflow button. Text sizes are applied
     * in pixels because getDimensionPixelSize has already converted them.
     */
    public void setupLayout(View v) {
        Activity activity = getActivity();
        RelativeLayout.LayoutParams speechParams = (RelativeLayout.LayoutParams) scrollViewSpeech.getLayoutParams();
        LinearLayout bottomLayout = (LinearLayout) v.findViewById(R.id.bottom_layout);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        ViewGroup.LayoutParams speakParams = btnSpeak.getLayoutParams();
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.root_layout);

        if (activity instanceof TranslatorActivity) {
            speechParams.topMargin = getResources().getDimensionPixelSize(R.dimen.normal_word_fragment_margin_top);
            scrollViewSpeech.setLayoutParams(speechParams);
            txtSpeechInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            txtResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            speakParams.width = getResources().getDimensionPixelSize(R.dimen.normal_btn_listen_size);
            speakParams.height = getResources().getDimensionPixelSize(R.dimen.normal_btn_listen_size);
            btnSpeak.setLayoutParams(speakParams);
            bottomParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.normal_spinner_margin_bottom);
            bottomLayout.setLayoutParams(bottomParams);
            btnOverflow.setVisibility(View.VISIBLE);
        } else {
            speechParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dialog_word_fragment_margin_top);
            scrollViewSpeech.setLayoutParams(speechParams);

            txtSpeechInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.dialog_text_size));
            txtResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.dialog_text_size));
            speakParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_btn_listen_size);
            speakParams.height = getResources().getDimensionPixelSize(R.dimen.dialog_btn_listen_size);
            btnSpeak.setLayoutParams(speakParams);
            bottomParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_spinner_margin_bottom);
            bottomLayout.setLayoutParams(bottomParams);

            btnOverflow.setVisibility(View.GONE);
        }
    }

    /**
     * Any host that is not a TranslatorActivity is served by QuickTranslateActivity's SpeechKit.
     */
    public SpeechKit getSpeechKit() {
        Activity activity = getActivity();
        if (activity instanceof TranslatorActivity) {
            return TranslatorActivity.getSpeechKit();
        } else {
            return QuickTranslateActivity.getSpeechKit();
        }
    }

    /**
     * Stops and cancels the recognizer but leaves currentRecognizer and isRecording as they are;
     * the menu actions call it before leaving for another activity.
     */
    public void stopRecognizing() {
        if (currentRecognizer != null) {
            currentRecognizer.stopRecording();
            currentRecognizer.cancel();
        }
    }

    private Recognizer.Listener createListener() {
        return new Recognizer.Listener() {
            @Override
            public void onRecordingBegin(Recognizer recognizer) {

            }

            @Override
            public void onRecordingDone(Recognizer recognizer) {

            }

            @Override
            public void onError(Recognizer recognizer, SpeechError speechError) {
                // An error from a recognizer that has already been replaced or cleared is ignored,
                // so it cannot overwrite the newer state.
                if (recognizer == currentRecognizer) {
                    currentRecognizer = null;
                    isRecording = false;
                    isError = true;

                    final String detail = speechError.getErrorDetail();
                    // A null suggestion becomes an empty string, which keeps the text "null" out
                    // of the concatenated message.
                    final String suggestion = speechError.getSuggestion() == null ? "" : speechError.getSuggestion();

                    // The view updates are posted to the UI thread, while the state fields above
                    // are changed directly inside the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSpeechToTextResult(detail + "\n" + suggestion);
                            btnSpeak.setSelected(false);
                        }
                    });
                }
            }

            @Override
            public void onResults(Recognizer recognizer, final Recognition recognition) {
                // As in onError, results from a recognizer that is no longer current are ignored.
                if (recognizer != currentRecognizer) {
                    return;
                }
                currentRecognizer = null;
                isRecording = false;
                isError = false;

                // The results are copied into an array first, so the posted Runnable can capture a
                // final value.
                int count = recognition.getResultCount();
                final Recognition.Result[] rs = new Recognition.Result[count];

                for (int i = 0; i < count; i++) {
                    rs[i] = recognition.getResult(i);
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSpeechToTextResults(rs);
                        btnSpeak.setSelected(false);
                    }
                });
            }
        };
    }

    /**
     * Used only for errors: the input line shows the generic recognition error string, and the
     * result line shows the detail and suggestion text.
     */
    private void setSpeechToTextResult(String result) {
        txtSpeechInput.setText(getString(R.string.recognize_error_message));
        txtResult.setText(result);
        txtStatus.setText("");
    }

    /**
     * Only results[0] is used. For example, with three alternatives only the first one's text is
     * shown and translated; an empty or null array shows the recognition error instead.
     */
    private void setSpeechToTextResults(Recognition.Result[] results) {
        if (results != null && results.length > 0) {
            // Lấy kết quả của máy nhận dạng được sau khi lắng nghe
            txtSpeechInput.setText(results[0].getText());
            LanguageObject originLanguage = (LanguageObject) originSpinner.getSelectedItem();
            LanguageObject destLanguage = (LanguageObject) destSpinner.getSelectedItem();

            // Đặt ngôn ngữ vào hashmap để truyền cho asynctask
            HashMap<String, LanguageObject> hashMap = new HashMap<>();
            // Both languages travel to the task in this map, which is its single execute argument,
            // while the text goes through the constructor.
            hashMap.put("ORIGIN_LANGUAGE", originLanguage);
            hashMap.put("DEST_LANGUAGE", destLanguage);

            // The network is checked again here because the first check happened at tap time,
            // before recording started.
            if (Utils.isNetworkAvailable(getActivity())) {
                // Bắt đầu http request
                new TranslateAsyncTask(this, results[0].getText()).execute(hashMap);
                txtStatus.setText(getString(R.string.translating_status));
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.network_error_alert),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Không recognize được kết quả
            txtSpeechInput.setText(getString(R.string.recognize_error_message));
            txtStatus.setText("");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any outstanding recognizer and drops the reference before the fragment goes
        // away.
        isDestroyed = true;
        isRecording = false;
        if (currentRecognizer != null) {
            currentRecognizer.cancel();
            currentRecognizer = null;
        }

        super.onDestroy();
    }

    /**
     * Public so the translation task, which receives this fragment in its constructor, can deliver
     * the translated text; this clears the status line and reveals the option buttons.
     */
    public void setTranslateResult(String result) {
        // Sau khi request thành công
        txtStatus.setText("");
        txtResult.setText(result);
        isRecording = false;
        optionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_pin) {
            stopRecognizing();
            Intent i = new Intent(getActivity(), PinActivity.class);
            startActivity(i);
        } else if (item.getItemId() == R.id.action_setting) {
            stopRecognizing();
            Intent i = new Intent(getActivity(), SettingsActivity.class);
            startActivity(i);
        }
        // Returns false for every item, including the two it handles.
        return false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_speak:
                onClickButtonSpeak();
                break;
            case R.id.btn_search:
                onClickButtonSearch();
                break;
            case R.id.btn_pin:
                onClickButtonPin();
                break;
            case R.id.btn_overflow:
                showPopup(btnOverflow);
                break;
            case R.id.btn_inverse:
                // Swaps the two selections by position; for example, origin 1 and destination 0
                // become origin 0 and destination 1.
                int originPosition = originSpinner.getSelectedItemPosition();
                int destPosition = destSpinner.getSelectedItemPosition();
                originSpinner.setSelection(destPosition);
                destSpinner.setSelection(originPosition);
                break;
            case R.id.btn_copy:
                onClickBtnCopy();
                break;
        }
    }

    /**
     * The speak button works as a toggle: it starts a recognition when none is recording, and
     * otherwise it marks recording as stopped. The texts are cleared before any check, so a
     * refused tap still leaves an empty screen.
     */
    private void onClickButtonSpeak() {
        // Tắt đang recording và hủy kết quả cũ
        if (currentRecognizer != null) {
            currentRecognizer.stopRecording();
        }
        // Xóa data
        optionLayout.setVisibility(View.GONE);
        isError = false;
        txtStatus.setText("");
        txtResult.setText("");
        txtSpeechInput.setText("");

        // Không có kết nối mạng thì không dịch
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(),
                    getString(R.string.network_error_alert),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Chọn 2 ngôn ngữ khác nhau
            LanguageObject originLanguage = (LanguageObject) originSpinner.getSelectedItem();
            LanguageObject destLanguage = (LanguageObject) destSpinner.getSelectedItem();
            // Languages count as equal when their codes match, and in that case recording is
            // refused with a toast.
            if (originLanguage.getCode().equals(destLanguage.getCode())) {
                Toast.makeText(getActivity(),
                        getString(R.string.equal_language_alert),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!isRecording) {
                    // Recording starts only after RECORD_AUDIO is granted. Otherwise the
                    // permission is requested with the request code that onRequestPermissionsResult checks.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        startRecognize();
                    } else {
                        requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                TranslatorActivity.RECORD_AUDIO_REQUEST_CODE);
                    }
                } else {
                    isRecording = false;
                    btnSpeak.setSelected(false);
                }
            }
        } // Kết thúc else
    }

    /**
     * Recognition uses the origin language's code. The listening status and the selected button
     * state are set right after start().
     */
    private void startRecognize() {
        LanguageObject originLanguage = (LanguageObject) originSpinner.getSelectedItem();
        isRecording = true;
        currentRecognizer = getSpeechKit().createRecognizer(
                "dictation",
                2,
                originLanguage.getCode(),
                recognizerListener,
                mHandler);

        currentRecognizer.start();

        txtStatus.setText(getString(R.string.listening_status));
        txtResult.setText("");
        txtSpeechInput.setText("");
        btnSpeak.setSelected(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission state itself rather than grantResults, so a denial, or any other
        // request code, simply does nothing.
        if (requestCode == TranslatorActivity.RECORD_AUDIO_REQUEST_CODE &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecognize();
        }
    }

    /**
     * Copying needs a non-empty translation and a non-empty input line, and no error since the
     * last speak tap.
     */
    private void onClickBtnCopy() {
        // Nếu kết quả rỗng hoặc lỗi thì không cho copy
        if (!txtResult.getText().toString().equals("") &&
                !txtSpeechInput.getText().toString().equals("") &&
                !isError) {
            Utils.loadFullScreenAdview(getContext());
            ClipboardManager clipboardManager = (ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", txtResult.getText().toString());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getString(R.string.copy_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void onClickButtonSearch() {
        // The translated text is the search keyword, so the search works in the destination
        // language.
        String keyWord = txtResult.getText().toString();
        Utils.loadFullScreenAdview(getContext());
        // Nếu kết quả có lỗi hoặc không có dữ liệu thì sẽ không cho search hình ảnh
        if (!isError && !keyWord.equals("")) {
            LanguageObject languageObject = (LanguageObject) destSpinner.getSelectedItem();
            try {
                // Builds an image search URL with the URI-encoded keyword. The hl value is the
                // destination code up to its first underscore, so "en_US" gives "en", and a code
                // with no underscore is used whole.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/search?tbm=isch&q=" + Uri.encode(keyWord)
                                + "&hl=" + languageObject.getCode().split("_")[0]));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), getString(R.string.no_browser_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onClickButtonPin() {
        // Nếu kết quả rỗng hoặc lỗi thì không cho pin
        if (!txtResult.getText().toString().equals("") &&
                !txtSpeechInput.getText().toString().equals("") &&
                !isError) {
            Utils.loadFullScreenAdview(getContext());
            LanguageObject originLanguage = (LanguageObject) originSpinner.getSelectedItem();
            LanguageObject destLanguage = (LanguageObject) destSpinner.getSelectedItem();
            // A pin stores both texts together with the country values of the two selected
            // languages.
            PinObject object = new PinObject(txtSpeechInput.getText().toString(),
                    txtResult.getText().toString(),
                    originLanguage.getCountry(),
                    destLanguage.getCountry()
            );

            // Chèn vào database
            WordHelper wordHelper;
            Activity activity = getActivity();
            // The WordHelper comes from whichever of the two host activities holds this fragment;
            // any other host would fail the cast.
            if (activity instanceof TranslatorActivity) {
                wordHelper = ((TranslatorActivity) getActivity()).getWordHelper();
            } else {
                wordHelper = ((QuickTranslateActivity) getActivity()).getWordHelper();
            }
            // A pin that already exists is not inserted again; the user gets a separate message
            // instead.
            if (!wordHelper.isExist(object)) {
                wordHelper.insertNewWord(object);
                Toast.makeText(getActivity(), getString(R.string.pin_success_alert), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.word_exist_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
