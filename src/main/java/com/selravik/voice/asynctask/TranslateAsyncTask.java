/*
 * Runs one translation request on a background thread and delivers the outcome to a WordFragment
 * on the main thread. doInBackground builds the request from the constructor's phrase and the two
 * languages in the map passed to execute, and sends it to Constants.getTranslateUrl. It returns
 * the joined translation, or null on any refusal or failure. onPostExecute then shows the
 * translation on the fragment or a short error toast.
 */
package com.selravik.voice.asynctask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selravik.voice.constant.Constants;
import com.selravik.voice.fragment.WordFragment;
import com.selravik.voice.object.LanguageObject;
import com.selravik.voice.translate.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Translates a recognised phrase with the Yandex Translate API off the main thread and hands the
 * translation to the word page. It is executed with the "ORIGIN_LANGUAGE" and "DEST_LANGUAGE" map.
 */
public class TranslateAsyncTask extends AsyncTask<HashMap<String, LanguageObject>, Void, String> {
    private static final String TAG = TranslateAsyncTask.class.getSimpleName();

    private WordFragment fragment;
    private String text;

    public TranslateAsyncTask(WordFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    protected String doInBackground(HashMap<String, LanguageObject>... params) {
        // The API names languages by their two-letter part: en_US -> en.
        String lang = params[0].get("ORIGIN_LANGUAGE").getCode().split("_")[0] + "-"
                + params[0].get("DEST_LANGUAGE").getCode().split("_")[0];
        try {
            // The key and the phrase are URL-encoded as UTF-8, so spaces and accented letters
            // survive; "xin chào" becomes xin+ch%C3%A0o.
            URL url = new URL(Constants.getTranslateUrl()
                    + "?key=" + URLEncoder.encode(Constants.YANDEX_API_KEY, "UTF-8")
                    + "&text=" + URLEncoder.encode(text, "UTF-8")
                    + "&lang=" + lang);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Translation refused: HTTP " + connection.getResponseCode());
                    return null;
                }
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // throws NoSuchElementException, which is caught below.
                JSONObject answer = new JSONObject(
                        new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                // An HTTP 200 is not enough: the JSON body carries its own code field, and any
                // value other than 200 counts as a refusal.
                if (answer.getInt("code") != 200) {
                    Log.e(TAG, "Translation refused: " + answer);
                    return null;
                }
                // The text array may hold several pieces, which are concatenated with no
                // separator.
                JSONArray texts = answer.getJSONArray("text");
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < texts.length(); i++) {
                    result.append(texts.getString(i));
                }
                return result.toString();
            } finally {
                // The finally block disconnects on every path out of the inner block, including
                // both early returns and any exception.
                connection.disconnect();
            }
        } catch (IOException | JSONException | NoSuchElementException e) {
            Log.e(TAG, "Translation failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The page may have been closed while the request ran.
        if (!fragment.isAdded()) {
            return;
        }
        if (result != null) {
            fragment.setTranslateResult(result);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.translate_error_alert, Toast.LENGTH_SHORT).show();
        }
    }
}
