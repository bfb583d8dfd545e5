package com.kwai.theater.api.component.krn.multitab.listener;

import androidx.fragment.app.Fragment;

/**
 * A tab of a KRN multi-tab container that holds a page of its own (KrnMultiTabSubFragment): the
 * container tells it when it is selected, and KrnViewUtil goes through it to the container above.
 */
public interface IKrnMultiSubTab {
    /** The multi-tab container fragment this tab sits in. */
    Fragment getMultiTabFragment();

    /** The tab's page is loaded the first time the tab is selected. */
    void selectTab(boolean isSelected);

    void setSelectState(boolean isSelected);
}
