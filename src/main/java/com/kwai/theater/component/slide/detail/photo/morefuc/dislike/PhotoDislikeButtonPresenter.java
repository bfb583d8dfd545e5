/*
 * Supplies the not-interested entry of the more-functions panel. createButtonView returns a
 * vertical button with the dislike icon and label. Each click runs the base presenter's handling
 * and then logs a DISLIKE click event against the current template.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

/**
 * 「不感兴趣」功能
 */
public class PhotoDislikeButtonPresenter extends AbsFuncButtonPresenter {

    /**
     * Same record layout as the other panel buttons: page name from SlideLogHelper, the
     * popup-button element name, element id DISLIKE and the template's enterAction, so mAdTemplate
     * must be set before a click.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setElementId("DISLIKE")
                                .setEnterAction(mAdTemplate.enterAction)
                                .build())
        );
    }

    @Override
    public void onFuncButtonClick() {
        super.onFuncButtonClick();
        // Logging follows super, so whatever the base click does happens before the event is
        // reported.
        logClick();
    }

    @Override
    public LinearLayout createButtonView() {
        // Each call builds a new view and keeps no reference, so this presenter never updates the
        // button after it returns it.
        PanelFuncButtonVertical dislikeButtonView = new PanelFuncButtonVertical(getContext());
        dislikeButtonView.setButtonImageResource(R.drawable.slide_detail_more_func_dislike_icon);
        dislikeButtonView.setButtonText("不感兴趣");
        return dislikeButtonView;
    }
}
