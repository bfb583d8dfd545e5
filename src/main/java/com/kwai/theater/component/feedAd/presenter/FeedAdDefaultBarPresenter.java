/*
 * Binds a default-style ad action bar to a feed detail page when the bound detail is an ad. On
 * bind it hands the bar adEventListener, hides the bar, registers visibilityListener with the
 * model's page listeners and stamps startTime. Page resume and pause then resume or pause the bar,
 * and unbind unregisters the listener. Clicks that the bar reports through onAdStatusChanged start
 * the ad conversion flow.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;

import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.component.feedAd.actionbar.inner.AdDefaultStyleActionBar;
import com.kwai.theater.component.feedAd.listener.AdEventListener;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;

public class FeedAdDefaultBarPresenter extends DetailPresenter {
    /**
     * Elapsed-realtime stamp taken at bind; onPageResume reports the action bar duration measured
     * from it.
     */
    public long startTime;
    public DetailInfo detailInfo;
    public KwaiAdInfo adInfo;
    public AdDefaultStyleActionBar actionBar;

    public final AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onAdShown() {
            AdFeedMonitor.reportActionBarRenderFailed(detailInfo, 3, true);
        }

        @Override
        public void onAdStatusChanged(int clickArea) {
            AdFeedMonitor.reportActionBarLoadFailed(detailInfo, 3, true);
            // The click area reported by the bar becomes the conversion's Y offset, and the tube
            // id of the bound detail tags the source.
            AdConvertHandler.convert(
                    ConvertBuilder.create(getActivity())
                            .setDownloadInfo(new AdDownloadHelper(adInfo))
                            .setOffsetY(clickArea)
                            .setSourceTag(detailInfo.tubeInfo.tubeId)
                            .setAdInfo(adInfo));
        }
    };


    public final PageListener visibilityListener = new BaseSlideListener() {
        @Override
        public void onPageResume() {
            super.onPageResume();
            // Only ads whose action bar type tests as unknown get resumed and timed here, while
            // onPagePause below pauses the bar for every ad that registered this listener.
            if (AdInfoHelper.isActionbarTypeUnknown(adInfo)) {
                resumeActionBar();
                AdFeedMonitor.reportActionBarDuration(detailInfo, "", 3, true, startTime);
            }
        }

        @Override
        public void onPagePause() {
            super.onPagePause();
            pauseActionBar();
        }
    };

    public final void pauseActionBar() {
        actionBar.pause();
    }

    public final void resumeActionBar() {
        actionBar.resume();
    }

    @Override
    public void onInit() {
        super.onInit();
        actionBar = (AdDefaultStyleActionBar) findView(FeedAdResIds.defaultStyleActionBar);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.detailInfo = model.detailInfo;
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        this.adInfo = DetailInfoHelper.getAdInfo(detailInfo);
        actionBar.bindData(model.detailInfo, adEventListener);
        // Each bind starts with the bar GONE; after this, the presenter only calls resume and
        // pause on it.
        actionBar.setVisibility(View.GONE);
        model.pageListeners.add(visibilityListener);
        startTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarApm(detailInfo, "", 3, true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Checks the detail kept from the last bind, so the listener is removed only when onBind
        // added it.
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        model.pageListeners.remove(visibilityListener);
    }
}
