/*
 * Shows a label on each slide page with its position and the kind of entry it holds, chosen from
 * the bound DetailInfo in onBind.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;

public class AdLabelPresenter extends SlideDetailPresenter {
    public View adContainerView;
    public TextView adLabelView;

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBind() {
        super.onBind();
        final DetailInfo detailInfo = model.detailInfo;
        DetailInfoHelper.getTubeInfo(detailInfo);
        // This is read before the branch is chosen, so getPhotoInfo(...).tubeEpisode must be
        // non-null for every bound entry, ads included.
        int episodeNumber = DetailInfoHelper.getPhotoInfo(detailInfo).tubeEpisode.episodeNumber;
        // Position is one-based for display, so index 0 is shown as 位置1.
        final int position = model.index + 1;
        adContainerView.setVisibility(View.VISIBLE);
        // The checks run in order and the first match wins, so an entry that passes more than one
        // helper gets the earliest label. An entry that matches none is labelled as content with
        // its episode number.
        if (DetailInfoHelper.isFeedAd(detailInfo)) {
            adLabelView.setText("位置" + position + "-星河信息流广告");
        } else if (DetailInfoHelper.isTubeContent(detailInfo)) {
            adLabelView.setText("位置" + position + "-联盟信息流广告");
        } else if (DetailInfoHelper.isThirdAd(model.detailInfo)) {
            adLabelView.setText("位置" + position + "-" + model.detailInfo.feedAd.mThirdAdInfo.adTypeStr + "信息流广告");
            adContainerView.setVisibility(View.VISIBLE);
        } else if (DetailInfoHelper.isLongVideoAd(detailInfo)) {
            adLabelView.setText("位置" + position + "-IAA短剧广告---集数：" + episodeNumber);
        } else if (DetailInfoHelper.isTubeType2Ad(detailInfo)) {
            adLabelView.setText("位置" + position + "-IAP短剧广告---集数：" + episodeNumber);
        } else {
            adLabelView.setText("位置" + position + "-内容短剧---集数：" + episodeNumber);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // onBind writes to these views, so it relies on onInit having run first.
        adContainerView = findViewById(SlideDetailIds.ad_label_container);
        adLabelView = (TextView) findViewById(SlideDetailIds.ad_label_text);
    }
}
