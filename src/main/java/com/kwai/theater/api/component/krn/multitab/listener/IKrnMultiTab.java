package com.kwai.theater.api.component.krn.multitab.listener;

import com.google.android.material.appbar.AppBarLayout;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabFloatViewConfig;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabStickyConfig;
import com.kwai.theater.api.component.krn.multitab.info.KrnMultiTransData;

/**
 * A KRN multi-tab container (KrnMultiTabFragment) as its pages drive it through KrnMultiTabBridge:
 * its tabs, its header's scrolling, sticky and floating views, and the scroll events it sends to
 * the pages.
 */
public interface IKrnMultiTab {
    void scrollToTab(int position, boolean smoothScroll);

    void scrollToTop();

    int getContainerHeight();

    void reloadTab();

    void updateMultiTabData(KrnMultiTransData krnMultiTransData);

    void updateContainerScrollBehavior(int behavior);

    void updatePagerScrollBehavior(int behavior);

    void updateStickyOffset(int offset);

    void setOlyStickyConfig(KrnMultiTabStickyConfig config);

    void showFloatComponent(KrnMultiTabFloatViewConfig config);

    void dismissFloatComponent(String floatType);

    void bindMultiTabContainerScrollUpdate(int rootTag, int viewTag, String key);

    void unbindMultiTabContainerScrollUpdate(String key);

    void bindMultiTabPagerScrollUpdate(int rootTag, int viewTag, String key);

    void unbindMultiTabPagerScrollUpdate(String key);

    void addOffsetChangedListener(OnOffsetChangedListener listener);

    void removeOffsetChangedListener(OnOffsetChangedListener listener);

    /** Hears the header's scroll offset (positive as the header scrolls up). */
    interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int offset);
    }

    /** One opening of the container, named by its session id. */
    interface IKrnMultiTabSession {
        String getSessionId();
    }
}
