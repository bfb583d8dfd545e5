package com.kwai.theater.api.component.krn.multitab.listener;

import androidx.fragment.app.Fragment;

/**
 * A tab page that sits between a KRN page and its multi-tab container (KrnTabFragment): it names
 * the fragment that hosts it, so KrnTabFinder can reach the container one level further up.
 */
public interface FragmentVisibilityListener {

    Fragment getHostFragment();
}
