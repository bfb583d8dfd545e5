/*
 * Builds the panel button for poster sharing and handles its click. The icon is chosen by the
 * panel's landscape flag, and clicks defer to the base presenter before calling logClick;
 * isShareFunction marks it as a sharing action.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

/**
 * 海报分享
 */
public class PosterShareButtonPresenter extends AbsFuncButtonPresenter {

    private static final String TAG = "PosterShareButtonPresenter";

    @Override
    public void onFuncButtonClick() {
        // The base class handling runs first, then logClick.
        super.onFuncButtonClick();
        logClick();
    }


    @Override
    public LinearLayout createButtonView() {
        // The landscape flag from the panel config picks both the button layout and the horizontal
        // or vertical icon.
        PanelFuncButtonVertical buttonVertical = new PanelFuncButtonVertical(getContext(),
                mCallerContext.mMoreButtonPanelConfigData.mIsLandscape);
        buttonVertical.setButtonImageResource(mCallerContext.mMoreButtonPanelConfigData.mIsLandscape ? R.drawable
                .poster_share_icon_hor : R.drawable.poster_share_icon);
        buttonVertical.setButtonText("生成海报");
        return buttonVertical;
    }


    private void logClick() {
    }

    @Override
    public boolean isShareFunction() {
        return true;
    }

}
