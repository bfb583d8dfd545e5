/*
 * Shows the compliance line for an ad in the detail feed. onCreate finds the compliance view and
 * hides it. Each onBind first adjusts the view's layout for orientation, then builds PrivacyData
 * from the bound detail info and shows the view only when data exists. In landscape it passes a
 * translucent white link color. Inner-loop ads with content type -100 keep the view hidden.
 */
package com.kwai.theater.component.feedAd.privacy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.utility.ViewUtils;

public class FeedAdPrivacyPresenter extends DetailBasePresenter {

    private FeedAdComplianceTextView mPrivacyContainer;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, FeedAdPrivacyPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mPrivacyContainer = (FeedAdComplianceTextView) findViewById(R.id.ksad_photo_detail_privacy_view);
        // The view starts hidden so nothing shows until onBind decides there is data.
        mPrivacyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FeedAdPrivacyPresenter.class, "3")) {
            return;
        }
        super.onBind();
        DetailInfo mInfo = mCallerContext.mAdTemplate;
        adapterTitleBar();

        // Checked before any data is built, so these ads never show the line even if they carry
        // download info.
        if (mInfo.contentType == -100
                && AdInfoHelper.isInnerLoopAd(AdTemplateHelper.getAdInfo(mCallerContext.mAdTemplate.adTemplate))) {
            mPrivacyContainer.setVisibility(View.GONE);
            return;
        }
        // Null unless the ad is a download ad of one of the supported kinds.
        PrivacyData privacyData = PrivacyData.createFromKwaiAd(mInfo);
        if (privacyData != null) {
            // Made visible before setData, because the view can still hide itself later if the
            // display text turns out empty.
            mPrivacyContainer.setVisibility(View.VISIBLE);
            if (mCallerContext.mHomePageHelper.mIsLandscape) {
                mPrivacyContainer.setData(privacyData, getActivity(), Color.parseColor("#B3FFFFFF"));
            } else {
                mPrivacyContainer.setData(privacyData, getActivity());
            }
        } else {
            mPrivacyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FeedAdPrivacyPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
    }

    /**
     * Landscape caps the width at the display width minus 32dp and sets the text to #B3FFFFFF
     * (white at alpha 0xB3). Portrait in immersive mode places the view below the status bar plus
     * 75dp. For example, at density 3 with a 72px status bar, the top margin is 72 + 189 + 36 =
     * 297px.
     */
    private void adapterTitleBar() {
        if (PatchProxy.applyVoid(this, FeedAdPrivacyPresenter.class, "2")) {
            return;
        }
        Context context = getContext();
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mPrivacyContainer.getLayoutParams();
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mPrivacyContainer.setMaxWidth(
                    ViewUtils.getDisplayWidth(getActivity()) - ViewUtils.dip2px(context, 32.0f));
            mPrivacyContainer.setTextColor(Color.parseColor("#B3FFFFFF"));
        } else {
            if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
                layoutParams.topMargin =
                        ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 63.0f) + ViewUtils.dip2px(context, 12.0f);
            }
        }
        // Reassigning the params makes the view lay out again with any adjusted margin.
        mPrivacyContainer.setLayoutParams(layoutParams);
    }
}
