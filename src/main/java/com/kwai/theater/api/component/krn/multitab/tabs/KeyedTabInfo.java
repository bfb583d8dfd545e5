/*
 * Tab description that adds a string tag, built from the fragment class name plus a suffix, and
 * empty page-selection hooks for subclasses to override.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class KeyedTabInfo<T extends Fragment> extends TabInfo<T> {

    public String tag;

    public KeyedTabInfo(TabSpec tabSpec, Class<T> cls, Bundle bundle, String str) {
        super(tabSpec, cls, bundle);
        // For example, KrnTabFragment with suffix "_1" gives the fully qualified class name
        // followed by "_1". A null suffix appends the text "null".
        this.tag = cls.getName() + str;
    }

    public String getTag() {
        return this.tag;
    }

    public void onPageSelected(int position, T fragment) {
    }

    public void onPageUnselected(int position, T fragment) {
    }
}
