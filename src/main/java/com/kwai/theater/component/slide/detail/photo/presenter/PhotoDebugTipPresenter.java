/*
 * Fills a debug label for the current slide with its 1-based position and its kind: Kwai feed ad,
 * union feed ad, third-party union ad with its type string, IAA or IAP drama ad, or plain drama
 * content. The views are found in onCreate, so onCreate must run before onBind.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;

public class PhotoDebugTipPresenter extends DetailBasePresenter {
    private TextView mTipView;
    private View mDebugViewContainer;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        CtAdTemplate adTemplate = mCallerContext.mAdTemplate;
        CtAdTemplateHelper.getTubeInfo(adTemplate);
        // Read for every item before branching, though only the three drama labels print it.
        int episodeNumber = CtAdTemplateHelper.getPhotoInfo(adTemplate).tubeEpisode.episodeNumber;

        // mPosition is zero-based, so the first item is labelled 位置1.
        int position = mCallerContext.mPosition + 1;
        mDebugViewContainer.setVisibility(View.VISIBLE);
        // Checks run in this order and the first match wins, so an item matching several helpers
        // gets the earliest label.
        if (CtAdTemplateHelper.isKwaiFeedAd(adTemplate)) {
            mTipView.setText("位置" + position + "-快手信息流广告");
        } else if (CtAdTemplateHelper.isUnionFeedAd(adTemplate)) {
            mTipView.setText("位置" + position + "-联盟信息流广告");
        } else if (CtAdTemplateHelper.isThirdUnionAd(mCallerContext.mAdTemplate)) {
            mTipView.setText("位置" + position + "-" + mCallerContext.mAdTemplate.feedAd.thirdUnionFeedAdData.adTypeStr
                    + "信息流广告");
            mDebugViewContainer.setVisibility(View.VISIBLE);
        } else if (CtAdTemplateHelper.isTubeIaaAd(adTemplate)) {
            mTipView.setText("位置" + position + "-IAA短剧广告" + "---集数：" + episodeNumber);
        } else if (CtAdTemplateHelper.isTubeIapAd(adTemplate)) {
            mTipView.setText("位置" + position + "-IAP短剧广告" + "---集数：" + episodeNumber);
        } else {
            mTipView.setText("位置" + position + "-内容短剧---集数：" + episodeNumber);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDebugViewContainer = findViewById(R.id.slide_detail_debug_view);
        mTipView = (TextView) findViewById(R.id.slide_detail_debug_tip);

    }
}
