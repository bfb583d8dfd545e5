/*
 * Plugs the feed-ad feature into the component framework. It supplies the ad fragment and the home
 * and detail presenters, answers third-party page and source names through ThirdUnionAdUtils, and
 * relays ad lifecycle events to AdMonitor. The detail-show, play, play-end, click and start
 * methods drop their DetailInfo unless DetailInfoHelper.isAdEntry accepts it. The tube,
 * page-change, detail-loaded, event and play-start callbacks forward without that check.
 * Third-party state lives in the shared ThirdUnionAdUtils.Companion, whose initialized flag
 * decides whether the third-party home presenter is added.
 */
package com.kwai.theater.component.feedAd;

import android.content.Context;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.feedAd.FeedAdView;
import com.kwai.theater.component.feedAd.home.FeedAdHomePresenter;
import com.kwai.theater.component.feedAd.home.ThirdAdHomePresenter;
import com.kwai.theater.component.feedAd.kwai.FeedAdFragment;
import com.kwai.theater.component.feedAd.monitor.AdMonitor;
import com.kwai.theater.component.feedAd.presenter.DetailAdGapPresenter;
import com.kwai.theater.component.feedAd.util.ThirdUnionAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class FeedAdComponent extends BaseComponent implements FeedAdView {
    /**
     * Does nothing with the Context, and none of the other methods here depend on init having run.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * 判断是哪个Fragment
     */
    @Override
    public boolean isFragmentAttached(KSFragment fragment) {
        // Matches by type alone, so any FeedAdFragment instance counts, including the ones built
        // by getFragment.
        return fragment instanceof FeedAdFragment;
    }

    @Override
    public KSFragment getFragment() {
        // A new fragment is created on every call, and nothing is cached on the component.
        return new FeedAdFragment();
    }

    @Override
    public void onAdDetailShow(DetailInfo detailInfo, String str, int i, boolean z, long j) {
        // Entries that are not ads return silently, so only ad entries ever reach the detail-show
        // report.
        if (!DetailInfoHelper.isAdEntry(detailInfo)) {
            return;
        }
        AdMonitor.reportDetailShow(detailInfo, str, i, z, j);
    }

    /**
     * 添加 ThirdAdHomePresenter 和 FeedAdHomePresenter
     */
    @Override
    public void attachPresenter(Presenter presenter) {
        // The third-party home presenter is added only when the union helper reports initialized.
        // It is added ahead of FeedAdHomePresenter, so it comes first in the child order.
        if (ThirdUnionAdUtils.Companion.getInitialized()) {
            presenter.addPresenter(new ThirdAdHomePresenter());
        }
        presenter.addPresenter(new FeedAdHomePresenter());
    }

    @Override
    public Class<?> getApiClass() {
        // Names FeedAdView, the interface this class implements, as its API type.
        return FeedAdView.class;
    }

    /**
     * 分别获取pageName和source，用于第三方广告
     */
    @Override
    public String getPageName(int i) {
        // The page-name and source-name lookups both delegate to ThirdUnionAdUtils with the same
        // int, so both names for a given value come from one place.
        return ThirdUnionAdUtils.Companion.getPageName(i);
    }

    @Override
    public String getSourceName(int i) {
        return ThirdUnionAdUtils.Companion.getSourceName(i);
    }

    @Override
    public void onTubeInfo(String pageName, TubeInfo tubeInfo) {
        AdMonitor.reportTubeInfo(pageName, tubeInfo);
    }

    @Override
    public void handleAdPlay(DetailInfo detailInfo, int i, boolean z) {
        if (!DetailInfoHelper.isAdEntry(detailInfo)) {
            return;
        }
        AdMonitor.reportPlay(detailInfo, i, z);
    }

    @Override
    public void onAdPlayEnd(DetailInfo detailInfo, int i, boolean z) {
        if (!DetailInfoHelper.isAdEntry(detailInfo)) {
            return;
        }
        AdMonitor.reportPlayEnd(detailInfo, i, z);
    }

    @Override
    public void onAdPlayStart(String str, DetailInfo detailInfo) {
        // Unlike play and play-end, play start is forwarded without the isAdEntry check.
        AdMonitor.reportPlayStart(str, detailInfo);
    }

    @Override
    public void onTubeSelected(String str, TubeInfo tubeInfo) {
        AdMonitor.reportTubeSelected(str, tubeInfo);
    }

    @Override
    public void onAdDetailLoaded(DetailInfo detailInfo) {
        AdMonitor.reportDetailLoaded(detailInfo);
    }

    /**
     * 重置第三方广告
     */
    @Override
    public void reset() {
        // Delegates entirely to the companion object, so the reset is shared by all component
        // instances rather than tied to this one.
        ThirdUnionAdUtils.Companion.reset();
    }

    @Override
    public void onPageChanged(String str, int i) {
        AdMonitor.reportPageChanged(str, i);
    }

    @Override
    public void reportEvent(String str, String str2) {
        // The second argument reaches AdMonitor as the caller passed it in.
        AdMonitor.reportEvent(str, str2);
    }

    @Override
    public void reportAdClick(DetailInfo detailInfo, String str, String str2, int i, boolean z,
                              int i2, String str3) {
        // Clicks on entries that are not ads are dropped before any of the seven arguments are
        // reported.
        if (!DetailInfoHelper.isAdEntry(detailInfo)) {
            return;
        }
        AdMonitor.reportClick(detailInfo, str, str2, i, z, i2, str3);
    }

    @Override
    public void onAdStart(DetailInfo detailInfo, String str, int i, boolean z) {
        if (!DetailInfoHelper.isAdEntry(detailInfo)) {
            return;
        }
        AdMonitor.reportStart(detailInfo, str, i, z);
    }

    /**
     * 添加 DetailAdGapPresenter
     */
    @Override
    public void detachPresenter(Presenter presenter) {
        // Each call appends a fresh DetailAdGapPresenter to the given presenter, and nothing is
        // removed here.
        presenter.addPresenter(new DetailAdGapPresenter());
    }
}
