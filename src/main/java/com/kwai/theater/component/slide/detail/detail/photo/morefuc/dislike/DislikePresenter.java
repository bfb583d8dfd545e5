/*
 * Adds the dislike entry to the more-functions panel by building a button with the dislike icon
 * and label. On click it runs the base click handling first and then reports a click event for
 * analytics.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.slide.detail.DetailDrawableIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButtonView;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbstractMoreFuncPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class DislikePresenter extends AbstractMoreFuncPresenter {
    @Override
    public LinearLayout createItemView() {
        MoreFuncButtonView moreFuncButtonView = new MoreFuncButtonView(getContext());
        moreFuncButtonView.setButtonImageResource(DetailDrawableIds.DISLIKE_ICON);
        moreFuncButtonView.setButtonText("不感兴趣");
        return moreFuncButtonView;
    }

    @Override
    public void notifyItemClick() {
        // The base handling runs before the click is reported.
        super.notifyItemClick();
        trackDislikeClick();
    }

    public final void trackDislikeClick() {
        // Records a click on TUBE_MORE_POPUP_BUTTON with page type DISLIKE. The page name comes
        // from SlideLogHelper and the enter action from detailInfo, and the params are sent as a
        // JSON string. detailInfo is read directly here, so it must be set before a click arrives.
        ConanReporter.reportClick(ClickMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(this.detailInfo)).setElementName("TUBE_MORE_POPUP_BUTTON").setElementParams(ConanParams.create().fromDetailInfo(this.detailInfo).setPageType("DISLIKE").setEnterAction(this.detailInfo.enterAction).toJsonString()));
    }
}
