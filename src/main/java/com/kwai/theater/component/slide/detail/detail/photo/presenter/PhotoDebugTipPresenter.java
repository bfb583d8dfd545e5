/*
 * Fills a debug tip on each bind with a one-line description of the current item: its 1-based
 * position plus either ad details or the drama kind and episode count. Views are looked up in
 * onCreate, and the text is rebuilt on bind from the caller context's item and position. Feed ads
 * show their source, ecpm, the first ad's original ecpm and whether client or server inserted
 * them. Other items are labelled IAA, IAP, anime or plain drama, tested in that order, so the
 * first match wins.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

/**
 * 调试提示信息
 */
public class PhotoDebugTipPresenter extends DetailBasePresenter {
    private TextView mTipView;
    private View mDebugViewContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        mDebugViewContainer = findViewById(R.id.slide_detail_debug_view);
        mTipView = (TextView) findViewById(R.id.slide_detail_debug_tip);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        DetailInfo detailInfo = mCallerContext.mAdTemplate;

        // Read before the branch; only the non-ad labels show it.
        int total = DetailInfoHelper.getPhotoInfo(detailInfo).tubeEpisode.episodeNumber;
        // The position is 0-based, so mPosition 4 is shown as "位置5".
        int current = mCallerContext.mPosition + 1;

        mDebugViewContainer.setVisibility(View.VISIBLE);
        if (DetailInfoHelper.isFeedAd(detailInfo)) {
            // Example text: "位置3-快手联盟-ecpm:120-原ecpm:100-客户端插入".
            String info = "位置" + current + "-" + getAdName(detailInfo) +
                    "-ecpm:" + DetailInfoHelper.getEcpm(detailInfo) +
                    "-原ecpm:" + getOriginEcpm(detailInfo) +
                    "-" + getAdForm(detailInfo);
            mTipView.setText(info);
        } else if (DetailInfoHelper.isTubeIaaAd(detailInfo)) {
            mTipView.setText("位置" + current + "-IAA短剧广告" + "---" + "集数：" + total);
        } else if (DetailInfoHelper.isTubeIapAd(detailInfo)) {
            mTipView.setText("位置" + current + "-IAP短剧广告" + "---" + "集数：" + total);
        } else if (DetailInfoHelper.isAnimeTube(detailInfo)) {
            mTipView.setText("位置" + current + "-漫剧" + "---" + "集数：" + total);
        } else {
            mTipView.setText("位置" + current + "-短剧" + "---" + "集数：" + total);
        }
    }

    private String getAdForm(DetailInfo detailInfo) {
        if (detailInfo.mIsClientInsertAd) {
            return "客户端插入";
        } else {
            return "服务端插入";
        }
    }

    private String getAdName(DetailInfo detailInfo) {
        if (DetailInfoHelper.isUnionFeedAd(detailInfo)) {
            return "快手联盟";
        } else if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) {
            // For main-site feed ads the ad type decides the label: third-party API types show
            // "api_" plus their source from ThirdAdHelper, and other types show the main-site
            // label.
            int adType = DetailInfoHelper.getAdInfo2(detailInfo).adBaseInfo.adType;
            if (ThirdAdHelper.isThirdApiAd(adType)) {
                return "api_" + ThirdAdHelper.getAdSource(adType);
            } else {
                return "快手主站";
            }
        } else if (DetailInfoHelper.isThirdUnionAd(detailInfo)) {
            // Third-union ads use the type string carried in their third-party ad info.
            return detailInfo.feedAd.mThirdAdInfo.adTypeStr;
        } else {
            return "未知来源";
        }
    }

    /**
     * Returns the ecpm of the first entry in the feed ad's info list, or 0 when the list is null
     * or empty.
     */
    private long getOriginEcpm(DetailInfo detailInfo) {
        if (detailInfo.feedAd.adInfoList != null && !detailInfo.feedAd.adInfoList.isEmpty()) {
            return detailInfo.feedAd.adInfoList.get(0).adBaseInfo.ecpm;
        }
        return 0;
    }
}
