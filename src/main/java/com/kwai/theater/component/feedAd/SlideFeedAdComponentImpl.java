/*
 * Connects the feed-ad module to the host's component interface: it hands out the feed-ad detail
 * fragment, adds feed-ad child presenters to host presenters, and forwards ad events to
 * AdFeedMonitor and ad-union calls to ThirdUnionFeedAdUtils. Most methods first offer the call to
 * PatchProxy and return its result, or return early, when it handles the call; otherwise they run
 * the plain logic. Several presenter hooks read ConfigManagerSingle at call time, so which
 * presenters get added depends on the config when the host builds its tree. The action-bar report
 * methods drop any item that DetailInfoHelper does not mark as a feed ad.
 */
package com.kwai.theater.component.feedAd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.feedAd.home.FeedAggregationLoadPresenter;
import com.kwai.theater.component.feedAd.kwai.DetailFeedAdFragment;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.feedAd.presenter.DetailAdStrategyPresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdPlayPendantUpdatePresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdRewardPendantPresenter;
import com.kwai.theater.component.feedAd.presenter.LandscapeAdOperationBarPresenter;
import com.kwai.theater.component.feedAd.presenter.LandscapeBlurBackgroundPresenter;
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoPlayNextNewPresenter;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SlideFeedAdComponentImpl extends DefaultComponents implements SlideFeedAdComponent {
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<?> getComponentsType() {
        // The host uses this interface class as the key when it looks up this component, so it
        // must stay the implemented interface.
        return SlideFeedAdComponent.class;
    }

    @Override
    public KSFragment getDetailAdFragment(boolean newTwoCard) {
        // A non-sentinel PatchProxy result replaces the normal fragment; otherwise a new
        // DetailFeedAdFragment is built on every call, so callers own each instance.
        Object result = PatchProxy.applyBoolean(SlideFeedAdComponentImpl.class, "1", this, newTwoCard);
        if (result != PatchProxyResult.class) {
            return (KSFragment) result;
        }
        return new DetailFeedAdFragment(newTwoCard);
    }

    @Override
    public void appendFeedAggregationLoadPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, SlideFeedAdComponentImpl.class, "2")) {
            return;
        }
        presenter.addPresenter(new FeedAggregationLoadPresenter());
    }

    @Override
    public void appendSlideDetailPresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, SlideFeedAdComponentImpl.class, "3")) {
            return;
        }
        // The strategy presenter is only added while the client-strategy switch is on when the
        // host builds its presenter tree; turning it on later does not reach trees already built.
        if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy()) {
            presenter.addPresenter(new DetailAdStrategyPresenter());
        }
    }

    @Override
    public void appendLandscapeFeedAdPresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, SlideFeedAdComponentImpl.class, "4")) {
            return;
        }
        // Both landscape presenters are always added together, operation bar first, so they are
        // created and bound in that order.
        presenter.addPresenter(new LandscapeAdOperationBarPresenter());
        presenter.addPresenter(new LandscapeBlurBackgroundPresenter());
    }

    @Override
    public void appendSlideHomePresenter(Presenter presenter, @SlidePage String slidePage) {
    }

    @Override
    public void reportAdActionBarRenderFailed(DetailInfo detailInfo, String position, String adSource, int style, boolean isAd, int httpCode, String errorMsg) {
        // PatchProxy.isSupport is tested first, so the boxed argument array is only built when a
        // patch can apply.
        if (PatchProxy.isSupport(SlideFeedAdComponentImpl.class) && PatchProxy.applyVoid(new Object[]{detailInfo, position, adSource, Integer.valueOf(style), Boolean.valueOf(isAd), Integer.valueOf(httpCode), errorMsg}, this, SlideFeedAdComponentImpl.class, "7")) {
            return;
        }
        // Non-feed-ad items are dropped here, so the monitor only receives render failures for
        // feed ads; the start, succeed, click and close reports below use the same filter.
        if (!DetailInfoHelper.isFeedAd(detailInfo)) {
            return;
        }
        AdFeedMonitor.reportActionBarRenderFailed(detailInfo, position, adSource, style, isAd, httpCode, errorMsg);
    }

    @Override
    public void reportAdActionBarRenderStart(DetailInfo detailInfo, String position, int style, boolean isAd) {
        if (PatchProxy.isSupport(SlideFeedAdComponentImpl.class) && PatchProxy.applyVoidFourRefs(detailInfo, position, Integer.valueOf(style), Boolean.valueOf(isAd), this, SlideFeedAdComponentImpl.class, "5")) {
            return;
        }
        if (!DetailInfoHelper.isFeedAd(detailInfo)) {
            return;
        }
        AdFeedMonitor.reportActionBarRenderStart(detailInfo, position, style, isAd);
    }

    @Override
    public void reportAdActionBarRenderSucceed(DetailInfo detailInfo, String position, int style, boolean isAd, long renderDuration) {
        if (PatchProxy.isSupport(SlideFeedAdComponentImpl.class) && PatchProxy.applyVoid(new Object[]{detailInfo, position, Integer.valueOf(style), Boolean.valueOf(isAd), Long.valueOf(renderDuration)}, this, SlideFeedAdComponentImpl.class, "6")) {
            return;
        }
        if (!DetailInfoHelper.isFeedAd(detailInfo)) {
            return;
        }
        AdFeedMonitor.reportActionBarRenderSucceed(detailInfo, position, style, isAd, renderDuration);
    }

    @Override
    public void reportAdActionBarUserClicked(DetailInfo detailInfo, int style, boolean isAd) {
        // The object-int-boolean PatchProxy variant takes the primitives directly, so nothing is
        // boxed for this check.
        if (PatchProxy.applyVoidObjectIntBoolean(SlideFeedAdComponentImpl.class, "8", this, detailInfo, style, isAd)) {
            return;
        }
        if (!DetailInfoHelper.isFeedAd(detailInfo)) {
            return;
        }
        AdFeedMonitor.reportConvertAdUserClicked(detailInfo, style, isAd);
    }

    @Override
    public void reportAdActionBarUserClose(DetailInfo detailInfo, int style, boolean isAd) {
        if (PatchProxy.applyVoidObjectIntBoolean(SlideFeedAdComponentImpl.class, "9", this, detailInfo, style, isAd)) {
            return;
        }
        if (!DetailInfoHelper.isFeedAd(detailInfo)) {
            return;
        }
        AdFeedMonitor.reportConvertAdUserClose(detailInfo, style, isAd);
    }

    @Override
    public void initAdUnion() {
        if (PatchProxy.applyVoid(this, SlideFeedAdComponentImpl.class, "10")) {
            return;
        }
        ThirdUnionFeedAdUtils.Companion.initAdUnion();
    }

    @Override
    public String getFeedAdSource(int style) {
        Object result = PatchProxy.applyInt(SlideFeedAdComponentImpl.class, "11", this, style);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The source string comes from the ad-union helper for the given style, with no feed-ad
        // check or caching here.
        return ThirdUnionFeedAdUtils.Companion.getAdSource(style);
    }

    @Override
    public String getFeedAdPosId(int style) {
        Object result = PatchProxy.applyInt(SlideFeedAdComponentImpl.class, "12", this, style);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ThirdUnionFeedAdUtils.Companion.getFeedPosId(style);
    }

    @Override
    public void reportAdShow(DetailInfo adTemplate) {
        // Unlike the action-bar reports, both reportAdShow overloads forward without checking that
        // the item is a feed ad.
        if (PatchProxy.applyVoidOneRefs(adTemplate, this, SlideFeedAdComponentImpl.class, "13")) {
            return;
        }
        AdFeedMonitor.reportAdRealShow(adTemplate);
    }

    @Override
    public void reportAdShow(String pageScene, TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidTwoRefs(pageScene, tubeInfo, this, SlideFeedAdComponentImpl.class, "14")) {
            return;
        }
        AdFeedMonitor.reportAdRealShow(pageScene, tubeInfo);
    }

    @Override
    public void reportAdLoadStart(String pageScene, String subPos) {
        if (PatchProxy.applyVoidTwoRefs(pageScene, subPos, this, SlideFeedAdComponentImpl.class, "15")) {
            return;
        }
        // Only pageScene reaches the monitor; the second argument is always an empty string.
        AdFeedMonitor.reportServerLoadStart(pageScene, "");
    }

    @Override
    public void reportAdLoadSuccess(String pageScene, DetailInfo detailInfo) {
        if (PatchProxy.applyVoidTwoRefs(pageScene, detailInfo, this, SlideFeedAdComponentImpl.class, "16")) {
            return;
        }
        AdFeedMonitor.reportServerLoadSuccess(pageScene, detailInfo);
    }

    @Override
    public void reportAdLoadSuccess(String pageScene, TubeInfo tubeEpisode) {
        if (PatchProxy.applyVoidTwoRefs(pageScene, tubeEpisode, this, SlideFeedAdComponentImpl.class, "17")) {
            return;
        }
        AdFeedMonitor.reportServerLoadSuccess(pageScene, tubeEpisode);
    }

    @Override
    public void reportResponeFeedNum(String pageScene, int feedNum) {
        if (PatchProxy.applyVoidObjectInt(SlideFeedAdComponentImpl.class, "18", this, pageScene, feedNum)) {
            return;
        }
        AdFeedMonitor.reportServerResponeFeedNum(pageScene, feedNum);
    }

    @Override
    public void reportInsertAdShow(@NonNull DetailInfo mAdTemplate, boolean isFloat) {
        if (PatchProxy.applyVoidObjectBoolean(SlideFeedAdComponentImpl.class, "19", this, mAdTemplate, isFloat)) {
            return;
        }
        // The monitor receives a fixed code of 4 together with the float flag for every insert-ad
        // show.
        AdFeedMonitor.reportClientInsertAd(mAdTemplate, 4, isFloat);
    }

    @Override
    public void destroyThirdAd(@NonNull DetailInfo mAdTemplate, boolean feedAggregation) {
        if (PatchProxy.applyVoidObjectBoolean(SlideFeedAdComponentImpl.class, "20", this, mAdTemplate, feedAggregation)) {
            return;
        }
        ThirdUnionFeedAdUtils.Companion companion = ThirdUnionFeedAdUtils.Companion;
        ConfigManagerSingle.Companion companion2 = ConfigManagerSingle.Companion;
        // The destroy flag is true only when both real-time config switches are on; for example,
        // if feedRealTimeNotRestore is false the ad is destroyed with false even when the other
        // switch is true.
        companion.destroyAd(mAdTemplate, companion2.getInstance().feedRealTimeRequestWithoutKwai() && companion2.getInstance().feedRealTimeNotRestore());
    }

    @Override
    public void appendRewardPendantPresenter(Presenter mPresenter) {
        if (PatchProxy.applyVoidOneRefs(mPresenter, this, SlideFeedAdComponentImpl.class, "21")) {
            return;
        }
        // Style 2 adds the reward pendant and style 1 the play-pendant updater; any other value
        // adds nothing. The config is read again in the else branch, so both reads are assumed to
        // return the same value.
        if (ConfigManagerSingle.Companion.getInstance().feedAdRewardPendantStyle() == 2) {
            mPresenter.addPresenter(new FeedAdRewardPendantPresenter());
        } else if (ConfigManagerSingle.Companion.getInstance().feedAdRewardPendantStyle() == 1) {
            mPresenter.addPresenter(new FeedAdPlayPendantUpdatePresenter());
        }
    }

    @Override
    public void appendAutoPlayPresenter(Presenter mPresenter) {
        if (PatchProxy.applyVoidOneRefs(mPresenter, this, SlideFeedAdComponentImpl.class, "22")) {
            return;
        }
        // The auto-play presenter is added only while the switch is on; otherwise no auto-play
        // behaviour is attached to this tree.
        if (ConfigManagerSingle.Companion.getInstance().feedAdAutoPlaySwitch()) {
            mPresenter.addPresenter(new PhotoPlayNextNewPresenter());
        }
    }

    @Override
    public boolean isFeedAd(KSFragment fragment) {
        // No PatchProxy hook here; a null fragment or any other fragment type gives false.
        return fragment instanceof DetailFeedAdFragment;
    }
}
