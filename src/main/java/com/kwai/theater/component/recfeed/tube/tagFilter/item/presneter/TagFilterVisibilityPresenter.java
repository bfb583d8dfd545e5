/*
 * Hooks the tag container's first-visible callback to dispatchViewVisible while the item is bound.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;

import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItem;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class TagFilterVisibilityPresenter extends TagFilterItem {
    public KSLinearLayout container;

    @Override
    public void onCreate() {
        super.onCreate();
        container = (KSLinearLayout) findViewById(FeedResIds.tagFilterLayout);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Set on each bind and cleared on unbind, so a reused container never reports visibility
        // for a tag it no longer shows.
        container.setViewVisibleListener(visibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        container.setViewVisibleListener(null);
    }

    public final void dispatchViewVisible() {}

    /**
     * Only onFirstVisible is overridden; it forwards the container view's first appearance to
     * dispatchViewVisible.
     */
    public final ViewVisibleListener visibleListener =
            new ViewVisibleListener() {
                @Override
                public void onFirstVisible(View v) {
                    dispatchViewVisible();
                }
            };
}
