/*
 * Static helpers that load language lists from assets, check network connectivity and show a
 * full-screen ad.
 */
package com.selravik.voice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selravik.voice.object.LanguageObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import ads.FullScreenAd;

public class Utils {

    /**
     * Reads an asset holding a JSON array of {"code", "country"} objects.
     */
    public static LanguageObject[] getLanguagesFromAsset(Context context, String fileName) {
        // Reads the whole asset as one string through the \A delimiter. An empty asset yields an
        // empty array instead of a NoSuchElementException, and unreadable or malformed content
        // becomes an IllegalStateException naming the file.
        try (InputStream in = context.getAssets().open(fileName);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray array = new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
            LanguageObject[] languages = new LanguageObject[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject language = array.getJSONObject(i);
                // Each element needs both a code and a country string; a missing key throws
                // JSONException.
                languages[i] = new LanguageObject(language.getString("code"), language.getString("country"));
            }
            return languages;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unreadable language asset " + fileName, e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable; a network that exists but is
        // not connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void loadFullScreenAdview(Context context) {
        FullScreenAd.show(context);
    }
}
