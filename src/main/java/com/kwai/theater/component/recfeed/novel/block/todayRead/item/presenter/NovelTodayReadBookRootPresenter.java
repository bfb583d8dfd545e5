/*
 * Resizes each card's root ConstraintLayout on every bind so that four cards share the display
 * width. onCreate finds the layout, and onBind computes the width. onBind skips the resize when
 * either the layout or the activity is missing.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.NovelTodayReadItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelTodayReadBookRootPresenter extends NovelTodayReadItemBasePresenter {
    private ConstraintLayout itemRootView;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookRootPresenter.class, "2")) {
            return;
        }
        super.onBind();
        ConstraintLayout constraintLayout = this.itemRootView;
        if (constraintLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        if (getActivity() == null) {
            return;
        }
        // Subtracts three 12dp gaps and two pairs of 16dp insets, then divides by four. At 1080px
        // and density 3 this is (1080 - 108 - 96 - 96) / 4 = 195px.
        layoutParams.width = (((ViewUtils.getDisplayWidth(getActivity()) - (ViewUtils.dip2px(getContext(), 12.0f) * 3)) - (ViewUtils.dip2px(getContext(), 16.0f) * 2)) - (ViewUtils.dip2px(getContext(), 16.0f) * 2)) / 4;
        this.itemRootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookRootPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.itemRootView = (ConstraintLayout) findViewById(R.id.root_view);
    }
}
