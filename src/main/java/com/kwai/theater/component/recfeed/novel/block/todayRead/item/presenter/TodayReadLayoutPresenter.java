/*
 * Sets the width of each today-read card on every bind so four cards fit across the window. Each
 * theme subtracts its own margins and gaps before the remaining width is split four ways.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemMvp;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.utility.ViewUtils2;

public class TodayReadLayoutPresenter extends TodayReadItemMvp {
    public ConstraintLayout cardLayout;

    @Override
    public void onBind() {
        super.onBind();
        // The width is not set when the card view is missing or the presenter has no activity to
        // measure the window.
        if (this.cardLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.cardLayout.getLayoutParams();
        if (getActivity() == null) {
            return;
        }
        int windowWidth = ViewUtils2.getWindowWidth(getActivity());
        if (ThemeUtils.isNewStyle()) {
            // New style: at 3px per dp on a 1080px window, (1080 - 240) / 4 = 210px.
            layoutParams.width = (windowWidth - ViewUtils2.dp2px(getContext(), 80.0f)) / 4;
        } else {
            // Old style: three 12dp gaps and two pairs of 16dp margins come off first. At 3px per
            // dp on a 1080px window: (1080 - 108 - 96 - 96) / 4 = 780 / 4 = 195px.
            layoutParams.width = (((windowWidth - (ViewUtils2.dp2px(getContext(), 12.0f) * 3)) - (ViewUtils2.dp2px(getContext(), 16.0f) * 2)) - (ViewUtils2.dp2px(getContext(), 16.0f) * 2)) / 4;
        }
        this.cardLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.cardLayout = (ConstraintLayout) findViewById(FeedResIds.cardLayout);
    }
}
