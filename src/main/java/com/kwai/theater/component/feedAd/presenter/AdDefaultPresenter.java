/*
 * Shows a default-style action bar on a feed ad detail page and reports its render and click
 * events. onCreate finds the bar view, so it must run before onBind. onBind binds ad data to the
 * hidden bar, records a start time and registers an attach listener. When the page becomes
 * selected and the ad info passes the default-ad check, the bar is shown and render success is
 * reported; leaving the page releases the bar. Clicks go first to the monitor and then to the
 * shared ad conversion handler.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.inner.AdDefaultStyleActionBar;
import com.kwai.theater.component.feedAd.listener.IAdActionBarClickListener;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;

public class AdDefaultPresenter extends DetailBasePresenter {
    private AdDefaultStyleActionBar mAdDefaultStyleActionBar;
    private KwaiAdInfo mAdInfo;
    /**
     * Set on every bind, even for templates that are not feed ads, so onUnbind can repeat the same
     * feed-ad check.
     */
    private DetailInfo mAdTemplate;
    /**
     * Taken in onBind, so the render-succeed report covers the whole wait from bind until the page
     * is selected, not just the show call.
     */
    private long mStartTime;

    private final IAdActionBarClickListener mAdActionBarClickListener = new IAdActionBarClickListener() {

        @Override
        public void onAdClick(int i) {
            // The monitor is told first, then the conversion runs with the click type passed
            // through unchanged. The value 3 is the one this presenter passes to every monitor
            // call.
            AdFeedMonitor.reportConvertAdUserClicked(mAdTemplate, 3, true);
            AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(getActivity()).setAdDownloadHelper(new AdDownloadHelper(mAdInfo)).setItemClickType(i).setTubeId(mAdTemplate.tubeInfo.tubeId).setAdInfo(mAdInfo));
        }

        @Override
        public void onAdCloseClick() {
            AdFeedMonitor.reportConvertAdUserClose(mAdTemplate, 3, true);
        }
    };
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            // The listener is registered for every feed ad, so this check decides whether this ad
            // actually gets the default bar.
            if (AdInfo2Helper.isInnerLoopDefaultAd(mAdInfo)) {
                tryShowActionBar();
                AdFeedMonitor.reportActionBarRenderSucceed(mAdTemplate, "", 3, true, mStartTime);
            }
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            resetViewStatus();
        }
    };

    private void resetViewStatus() {
        mAdDefaultStyleActionBar.release();
    }

    private void tryShowActionBar() {
        mAdDefaultStyleActionBar.show();
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        if (!DetailInfoHelper.isKwaiFeedAd(mAdTemplate)) {
            return;
        }
        mAdInfo = DetailInfoHelper.getAdInfo2(mAdTemplate);
        this.mAdDefaultStyleActionBar.bindData(mCallerContext.mAdTemplate, this.mAdActionBarClickListener);
        // The bar stays GONE until the page is selected, because show() is only reached from the
        // attach listener.
        mAdDefaultStyleActionBar.setVisibility(View.GONE);
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mStartTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarRenderStart(mAdTemplate, "", 3, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAdDefaultStyleActionBar = (AdDefaultStyleActionBar) findViewById(R.id.slide_detail_ad_default_bar);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Mirrors the early return in onBind: the listener was only added for feed ads, so only
        // those remove it.
        if (!DetailInfoHelper.isKwaiFeedAd(mAdTemplate)) {
            return;
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
