/*
 * Lets callers ask a tab pager for its current fragment, index, or fragment at a position.
 */
package com.kwai.theater.api.component.krn.multitab.adapter;

import androidx.fragment.app.Fragment;

public interface TabFragmentLogAdapter {
    Fragment getCurrentFragment();

    int getCurrentIndex();

    Fragment getFragment(int position);
}
