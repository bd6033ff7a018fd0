package com.selravik.voice.translate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Turns quick translate (the chat head left when the app is closed with Back) on and off.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // File name and key come from string resources shared with TranslatorActivity and the
        // tests; renaming one side splits the setting.
        sharedPreferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        CheckBox checkQuickTranslate = (CheckBox) findViewById(R.id.check_quick_translate);
        // Quick translate is on by default, as TranslatorActivity.onBackPressed reads it.
        checkQuickTranslate.setChecked(sharedPreferences.getBoolean(getString(R.string.quick_translate_enabled_key), true));
        checkQuickTranslate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // Back right after sees it.
        sharedPreferences.edit().putBoolean(getString(R.string.quick_translate_enabled_key), isChecked).apply();
    }
}
