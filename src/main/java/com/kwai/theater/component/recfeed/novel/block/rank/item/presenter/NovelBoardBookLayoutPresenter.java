/*
 * Sets each rank-list item's root view to a fixed width while binding.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelRankListItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelBoardBookLayoutPresenter extends NovelRankListItemBasePresenter {
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelBoardBookLayoutPresenter.class, "1")) {
            return;
        }
        super.onBind();
        ViewGroup.LayoutParams layoutParams = this.getRootView().getLayoutParams();
        // Converts 195dp to pixels for the current screen density on every bind, overwriting any
        // width set before.
        layoutParams.width = ViewUtils.dip2px(this.getContext(), 195.0F);
        this.getRootView().setLayoutParams(layoutParams);
    }
}
