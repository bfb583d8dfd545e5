/*
 * Sets every rank card's width to 195 dp, converted to pixels, each time it is bound, keeping the
 * layout's other parameters.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.view.ViewGroup;

import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemBasePresenter;
import com.kwai.theater.utility.ViewUtils2;

public class RankItemWidthPresenter extends RankItemBasePresenter {
    @Override
    public void onBind() {
        super.onBind();
        ViewGroup.LayoutParams lp = getRootView().getLayoutParams();
        lp.width = ViewUtils2.dip2px(getContext(), 195.0F);
        getRootView().setLayoutParams(lp);
    }
}
