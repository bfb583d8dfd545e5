/*
 * Contract for a feed ad component, extending Components. Callers pass it Presenters through one
 * append method per screen kind, including one that also takes a slide page. They ask it for ad
 * fragments and for ad position ids and sources by index. They also send it reports on ad loading,
 * showing and action bar rendering, clicks and closes.
 */
package com.kwai.theater.component.api.feedAd;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface SlideFeedAdComponent extends Components {
    void appendAutoPlayPresenter(Presenter presenter);

    void appendFeedAggregationLoadPresenter(@NonNull Presenter presenter);

    void appendLandscapeFeedAdPresenter(Presenter presenter);

    void appendRewardPendantPresenter(Presenter presenter);

    void appendSlideDetailPresenter(Presenter presenter);

    void appendSlideHomePresenter(Presenter presenter, @SlidePage String slidePage);

    void destroyThirdAd(@NonNull DetailInfo detailInfo, boolean flag);

    KSFragment getDetailAdFragment(boolean flag);

    /**
     * Position id and source are looked up by the same int index.
     */
    String getFeedAdPosId(int index);

    String getFeedAdSource(int index);

    void initAdUnion();

    boolean isFeedAd(KSFragment fragment);

    /**
     * Only the failure report carries posId, code and message. The success report carries a
     * duration instead, and the start report carries neither.
     */
    void reportAdActionBarRenderFailed(DetailInfo detailInfo, String source, String posId, int position, boolean flag, int code, String message);

    void reportAdActionBarRenderStart(DetailInfo detailInfo, String source, int position, boolean flag);

    void reportAdActionBarRenderSucceed(DetailInfo detailInfo, String source, int position, boolean flag, long duration);

    void reportAdActionBarUserClicked(DetailInfo detailInfo, int position, boolean flag);

    void reportAdActionBarUserClose(DetailInfo detailInfo, int position, boolean flag);

    void reportAdLoadStart(String source, String posId);

    /**
     * These overloads let a load success, like the show report below, be reported from either a
     * DetailInfo or a TubeInfo.
     */
    void reportAdLoadSuccess(String source, DetailInfo detailInfo);

    void reportAdLoadSuccess(String source, TubeInfo tubeInfo);

    void reportAdShow(DetailInfo detailInfo);

    void reportAdShow(String source, TubeInfo tubeInfo);

    void reportInsertAdShow(@NonNull DetailInfo detailInfo, boolean flag);

    void reportResponeFeedNum(String source, int count);
}
