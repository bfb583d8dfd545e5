/*
 * Component contract for live-stream ads and live playback. It hands out the live ad and live play
 * fragments and identifies them. It also opens the live detail page from a SlideHomeParam, reports
 * ad clicks and appends presenters to the slide home. Live task listeners are added and removed
 * together with a String token, and rewards reach them through onRewardSuccess.
 */
package com.kwai.theater.component.api.liveAd;

import android.app.Activity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

import io.reactivex.annotations.NonNull;

public interface LiveAdComponent extends Components {
    void testLiveAd(Activity activity, boolean isLive);
    /**
     * 是否开启直播广告
     */
    boolean isEnableLiveDetail();

    /**
     * 获取直播广告播放fragment
     */
    KSFragment getDetailLiveAdFragment(boolean isDouble);

    /**
     * 获取直播短剧播放fragment
     */
    KSFragment getDetailLivePlayFragment();

    /**
     * 判断是否是直播广告fragment
     */
    boolean isLiveAd(KSFragment fragment);

    boolean isLiveDetailFragment(KSFragment fragment);

    IPlayerReconnect getPlayerReconnect(String videoSdkId);

    void openLiveDetailPage(Activity context, SlideHomeParam slideParam);

    /**
     * Both arguments carry RxJava's NonNull annotation, so callers are expected to pass non-null
     * ad and live info.
     */
    void reportLiveAdClick(@NonNull KwaiAdInfo kwaiAdInfo, @NonNull LiveDetailInfo liveDetailInfo);

    void appendSlideHomePresenter(Presenter presenter);

    void addLiveTaskListener(String token, LiveTaskListener liveTaskListener);

    void removeLiveTaskListener(String token, LiveTaskListener liveTaskListener);


}
