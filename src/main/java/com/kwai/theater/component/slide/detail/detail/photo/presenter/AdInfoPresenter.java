/*
 * Fills a small label on each detail page with the page's position and what the page holds: an ad
 * with its type name and ecpm, or a drama with its episode number. onCreate looks up the container
 * and text views once, and onBind rebuilds the text from model.detailInfo each time the presenter
 * is bound.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.base.ad.union.monitor.model.AdMonitorHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;

public class AdInfoPresenter extends DetailPresenter {
    public View adInfoContainer;
    public TextView adInfoText;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        DetailInfo item = model.detailInfo;
        DetailInfoHelper.checkDetailInfo(item);
        // Read before the branches even though only the drama branches print it.
        int i = DetailInfoHelper.getPhotoInfo(item).tubeEpisode.episodeNumber;
        // pageIndex counts from zero, so the first page (pageIndex 0) is shown as position 1.
        int j = model.pageIndex + 1;
        adInfoContainer.setVisibility(View.VISIBLE);
        // Branches are tried in order and the first match wins, so an item that passes more than
        // one check is labelled by the earliest.
        if (DetailInfoHelper.isKwaiAd(item)) {
            // A known ad type is printed by its name; any other type falls back to a fixed label.
            if (AdMonitorHelper.isKnownAdType(DetailInfoHelper.getAdInfo(item).adBaseInfo.adType)) {
                adInfoText.setText("位置" + j + "-" + AdMonitorHelper.getAdTypeName(DetailInfoHelper.getAdInfo(item).adBaseInfo.adType) + "信息流广告-ecpm:" + DetailInfoHelper.getEcpm(item));
            } else {
                adInfoText.setText("位置" + j + "-快手信息流广告-ecpm:" + DetailInfoHelper.getEcpm(item));
            }
        } else if (DetailInfoHelper.isUnionAd(item)) {
            adInfoText.setText("位置" + j + "-联盟信息流广告-ecpm:" + DetailInfoHelper.getEcpm(item));
        } else if (DetailInfoHelper.isThirdPartyAd(model.detailInfo)) {
            // Stays 0 when feedAd or its adInfoList is null or empty; otherwise only the first
            // entry's ecpm is shown.
            long adOriginEcpm = 0L;
            if (item.feedAd != null && item.feedAd.adInfoList != null && !item.feedAd.adInfoList.isEmpty()) {
                adOriginEcpm = item.feedAd.adInfoList.get(0).adBaseInfo.ecpm;
            }
            adInfoText.setText("位置" + j + "-" + model.detailInfo.feedAd.mThirdAdInfo.adTypeStr + "信息流广告-ecpm:" + DetailInfoHelper.getEcpm(item) + " 原ecpm:" + adOriginEcpm);
            adInfoContainer.setVisibility(View.VISIBLE);
        } else if (DetailInfoHelper.isIaaDrama(item)) {
            adInfoText.setText("位置" + j + "-IAA短剧广告---集数：" + i);
        } else if (DetailInfoHelper.isIapDrama(item)) {
            adInfoText.setText("位置" + j + "-IAP短剧广告---集数：" + i);
        } else {
            adInfoText.setText("位置" + j + "-内容短剧---集数：" + i);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onBind, which writes to both views without null checks.
        adInfoContainer = findViewById(SlideDetailResourceIds.ad_info_container);
        adInfoText = (TextView) findViewById(SlideDetailResourceIds.ad_info_text);
    }
}
