package com.kwai.theater.api.component.krn.viewmanager;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.scroll.ReactScrollViewManager;

/**
 * The "NestedScrollView" component of the host's pages (XiFanPackage): React Native's scroll view
 * taking part in nested scrolling, so that a page inside the multi-tab container scrolls together
 * with the container's header.
 */
public class NestedScrollViewManager extends ReactScrollViewManager {
    @NonNull
    @Override
    public String getName() {
        return "NestedScrollView";
    }

    @NonNull
    @Override
    public ReactScrollView createViewInstance(@NonNull ThemedReactContext context) {
        ReactScrollView view = super.createViewInstance(context);
        view.setNestedScrollingEnabled(true);
        return view;
    }
}
