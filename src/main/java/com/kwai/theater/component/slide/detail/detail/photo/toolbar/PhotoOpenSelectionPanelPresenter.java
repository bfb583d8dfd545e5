/*
 * Shows the select-series button on a photo detail page, narrows the bottom content container and
 * its description to a width of 260 to leave room for it, and turns button taps into a panel-open
 * event plus a click log. onCreate looks up all three views and keeps them nullable. onBind then
 * checks each one before use, so a layout that lacks any of them just skips that step. A tap posts
 * OpenTubePanelEvent on the default EventBus, after which logClick reads the current detail info
 * from the caller context.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.caption.CaptionTextView;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.Nullable;

public final class PhotoOpenSelectionPanelPresenter extends DetailBasePresenter {
    @Nullable
    private ViewGroup mBottomContentContainer;
    @Nullable
    private CaptionTextView mContentDescribe;
    @Nullable
    private TextView mSelectionButton;

    /**
     * Reports the click only when the current detail info yields tube info, so no event is logged
     * when it is missing. The episode number sent is the tube's watchEpisodeNum.
     */
    private final void logClick() {
        if (PatchProxy.applyVoid(this, PhotoOpenSelectionPanelPresenter.class, "3")) {
            return;
        }
        DetailInfo mAdTemplate = this.mCallerContext.mAdTemplate;
        TubeInfo foundTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        if (foundTubeInfo != null) {
            TubeInfo tubeInfo = foundTubeInfo;
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain(mAdTemplate).setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_SELECT_SERIES_BUTTON").setElementParams(ConanLogExpParam.obtain().setTubeInfo(tubeInfo).setPhotoId(DetailInfoHelper.getPhotoId(mAdTemplate)).setTubeNum(tubeInfo.watchEpisodeNum).setButtonType("RIGHT_SELECT_SERIES_BUTTON").build()));
        }
    }

    /**
     * Takes the presenter explicitly so it can call logClick. The event is posted before logging,
     * so the panel request goes out even when logClick finds no tube info.
     */
    private static final void onBind$lambda$0(PhotoOpenSelectionPanelPresenter photoOpenSelectionPanelPresenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(photoOpenSelectionPanelPresenter, view, (Object) null, PhotoOpenSelectionPanelPresenter.class, "4")) {
            return;
        }
        EventBus.getDefault().post(new OpenTubePanelEvent(1, false));
        photoOpenSelectionPanelPresenter.logClick();
        PatchProxy.onMethodExit(PhotoOpenSelectionPanelPresenter.class, "4");
    }

    @Override
    public void onBind() {
        ViewGroup.LayoutParams layoutParams;
        if (PatchProxy.applyVoid(this, PhotoOpenSelectionPanelPresenter.class, "2")) {
            return;
        }
        super.onBind();
        TextView textView = this.mSelectionButton;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        TextView textView2 = this.mSelectionButton;
        if (textView2 != null) {
            PhotoOpenSelectionPanelPresenter presenter = this;
            // setOnClickListener replaces any earlier listener, so binding more than once leaves a
            // single handler on the button.
            textView2.setOnClickListener(view -> onBind$lambda$0(presenter, view));
        }
        ViewGroup viewGroup = this.mBottomContentContainer;
        ViewGroup.LayoutParams layoutParams2 = null;
        if (viewGroup != null) {
            layoutParams = viewGroup.getLayoutParams();
        } else {
            layoutParams = null;
        }
        // If the container is missing, layoutParams stays null and no width is set.
        // setLayoutParams and requestLayout are then skipped by their own null checks.
        if (layoutParams != null) {
            layoutParams.width = ViewUtils.dip2px(getContext(), 260.0f);
        }
        ViewGroup viewGroup2 = this.mBottomContentContainer;
        if (viewGroup2 != null) {
            // Passing the changed params back and requesting layout makes the new width apply on
            // the next layout pass.
            viewGroup2.setLayoutParams(layoutParams);
        }
        ViewGroup viewGroup3 = this.mBottomContentContainer;
        if (viewGroup3 != null) {
            viewGroup3.requestLayout();
        }
        // The description gets the same dip2px(260) width as its container, so the two stay
        // aligned.
        TextView textView3 = this.mContentDescribe;
        if (textView3 != null) {
            layoutParams2 = textView3.getLayoutParams();
        }
        if (layoutParams2 != null) {
            layoutParams2.width = ViewUtils.dip2px(getContext(), 260.0f);
        }
        TextView textView4 = this.mContentDescribe;
        if (textView4 != null) {
            textView4.setLayoutParams(layoutParams2);
        }
        TextView textView5 = this.mContentDescribe;
        if (textView5 != null) {
            textView5.requestLayout();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoOpenSelectionPanelPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Each lookup may return null when the inflated layout lacks that id, which is why the
        // fields are marked Nullable.
        this.mSelectionButton = (TextView) findViewById(R.id.open_selection_button);
        this.mBottomContentContainer = (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        this.mContentDescribe = (CaptionTextView) findViewById(R.id.ksad_bottom_content_describe);
    }
}
