/*
 * Share-panel button labelled 生成海报 with the poster icon; it supplies only its view and the
 * share-function flag and takes its click behaviour from AbsFuncButtonPresenter.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;

public class PosterShareButtonPresenter extends AbsFuncButtonPresenter {
    private static final String TAG = "PosterShareButtonPresenter";

    private void logClick() {
    }

    @Override
    public boolean isShareFunction() {
        return true;
    }

    @Override
    public void onFuncButtonClick() {
        // What a tap does comes entirely from the base class; logClick runs after that returns.
        super.onFuncButtonClick();
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
        panelFuncButtonVertical.setButtonImageResource(R.drawable.poster_share_icon);
        panelFuncButtonVertical.setButtonText("生成海报");
        return panelFuncButtonVertical;
    }
}
