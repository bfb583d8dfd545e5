package com.kwai.theater.api.component.krn.multitab.listener;

import androidx.fragment.app.Fragment;

/**
 * A tab of a KRN multi-tab container that holds tabs of its own: KrnViewUtil goes through it to
 * the container above.
 */
public interface IKrnMultiSubTab {
    /** The multi-tab container fragment this tab sits in. */
    Fragment getMultiTabFragment();
}
