/*
 * Feeds a Spinner with LanguageObject items. ArrayAdapter inflates or reuses the row view for both
 * the closed spinner and its drop-down list, and withName then replaces that view's text with the
 * language's display name.
 */
package com.selravik.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravik.voice.object.LanguageObject;

/**
 * Shows each language's name, in the item layout and in the drop-down layout set on the adapter.
 */
public class SpinnerAdapter extends ArrayAdapter<LanguageObject> {

    public SpinnerAdapter(Context context, int resource, LanguageObject[] languages) {
        super(context, resource, languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The layout resources given to the adapter must have a TextView as their root, because the
     * view returned by ArrayAdapter is cast to one directly.
     */
    private View withName(int position, View view) {
        ((TextView) view).setText(getItem(position).getCountry());
        return view;
    }
}
