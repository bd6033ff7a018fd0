/*
 * Supplies the pager's second page through newInstance, which attaches an empty argument bundle;
 * the class adds no view or behavior of its own.
 */
package com.selravik.voice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The pager's second page.
 */
public class URLFragment extends Fragment {

    public static URLFragment newInstance() {
        URLFragment fragment = new URLFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }
}
