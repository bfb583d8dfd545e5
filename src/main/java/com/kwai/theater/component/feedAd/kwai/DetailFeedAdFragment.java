/*
 * Hosts one feed ad inside a detail ViewPager page, in a landscape or portrait layout chosen by
 * the constructor flag. onViewCreated reads the position and the DetailInfo from the arguments. It
 * then either mounts a third-party live ad's custom player view in the video view or shows the
 * ordinary video. onCreateCallerContext repeats that setup, marks the slot used and builds a
 * DetailCallerContext around a DetailPlayModule. onCreatePresenter assembles the presenter chain
 * for the orientation, gated by config switches, and onDestroyView detaches the custom player
 * view.
 */
package com.kwai.theater.component.feedAd.kwai;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.listener.OnConfigurationChangedListener;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.DetailActionBarPresenter;
import com.kwai.theater.component.feedAd.presenter.AdDebugInfoPresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdPlayPendantUpdatePresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdRewardPendantPresenter;
import com.kwai.theater.component.feedAd.presenter.LandscapeAdOperationBarPresenter;
import com.kwai.theater.component.feedAd.presenter.LandscapeBlurBackgroundPresenter;
import com.kwai.theater.component.feedAd.privacy.FeedAdPrivacyPresenter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.PhotoVerticalSlidePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.log.PhotoLogGroupPresent;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoBottomShadowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoDebugTipPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoFloatWindowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoPlayNextNewPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoPlayNextPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoVideoControlPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.PhotoFeedAdToolbarPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.like.PhotoLikePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailFirstFramePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailOpenListenerPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.AdClearPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotAdBlockPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotRewardAdFreePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.bottom.DetailContentDescriptionPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.bottom.DetailFeedAdTitlePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeSlideLogPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.loading.DetailPlayLoadingPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.DetailPlaySpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;

/**
 * mIsHorizontal is fixed at construction, so one instance never switches between landscape and
 * portrait handling.
 */
public class DetailFeedAdFragment extends DetailBaseFragment {
    private static final String TAG = "DetailFeedAdFragment";

    private boolean mIsHorizontal;
    private DetailVideoView mDetailVideoView;
    /**
     * Filled in onViewCreated from the "key_template" argument; stays null when the arguments are
     * missing or hold another type.
     */
    private DetailInfo mAdTemplate;
    /**
     * Page index taken from the arguments and copied into the caller context.
     */
    private int mPosition;

    public DetailFeedAdFragment(boolean isHorizontal) {
        this.mIsHorizontal = isHorizontal;
    }

    /**
     * Marks the ad slot as used, then applies the same player setup as onViewCreated. Whichever
     * branch runs, mDetailVideoView is prepared before the caller context hands it to the play
     * module.
     */
    @SuppressLint("WrongConstant")
    private void restoreAdIfNeed() {
        mAdTemplate.mSlotHasUsed = true; // 标记该广告已经被使用过了
        // The live branch needs all five checks: a third-party union ad, host API 22 support,
        // adType equal to 5, isLiveAd set and a non-null custom player view. If any check fails,
        // the normal video path runs.
        if (DetailInfoHelper.isThirdUnionAd(mAdTemplate)
                && AppEnv.isHostApiSupport(22)
                && mAdTemplate.feedAd.mThirdAdInfo.adType == 5
                && mAdTemplate.feedAd.mThirdAdInfo.isLiveAd
                && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null) {
            // 如果是直播广告
            try {
                // An Android view accepts only one parent, and addView throws on a view that
                // already has one, so the player view is first removed from wherever it sits.
                if (mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent() != null) {
                    ViewGroup viewGroup =
                            (ViewGroup)
                                    mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent();
                    viewGroup.removeView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
                }
                // The built-in video is hidden so that the custom player view added next is what
                // shows.
                mDetailVideoView.hideVideo(); //如果是直播广告，则需要隐藏视频播放
                mDetailVideoView.addView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
            } catch (Throwable e) {
                // Errors are reported rather than thrown, so a failed mount leaves the fragment
                // running, possibly with the video hidden and no player view added.
                ServiceProvider.reportSdkCaughtException(e);
            }
        } else {
            // 不是，则正常初始化
            try {
                // On the normal path, a custom player view still attached anywhere is pulled out
                // before the regular video is shown.
                if (AppEnv.isHostApiSupport(22)
                        && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null
                        && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent() != null) {
                    ViewGroup viewGroup =
                            (ViewGroup)
                                    mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent();
                    viewGroup.removeView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
            // These two calls sit outside the try, so an exception from them propagates to the
            // caller.
            mDetailVideoView.showVideo();
            mDetailVideoView.setVideoInfo(mAdTemplate.photoInfo.videoInfo);
        }
    }

    @Override
    public int getLayoutResId() {
        // Both layouts must contain the ksad_video_player view that onViewCreated casts to
        // DetailVideoView.
        return mIsHorizontal
                ? R.layout.landscape_play_detail_feedad_layout
                : R.layout.play_detail_feedad_layout;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super runs first, then each listener registered in the caller context gets the new
        // configuration in list order.
        super.onConfigurationChanged(newConfig);
        for (OnConfigurationChangedListener l :
                mCallerContext.mOnConfigurationChangedListeners) {
            l.onConfigurationChanged(newConfig);
        }
    }

    @Override
    @NonNull
    public Presenter onCreatePresenter() {
        // Presenters are added in order; the landscape and portrait branches differ in which
        // presenters they include and which config switches gate them.
        Presenter presenter = new Presenter();
        if (mIsHorizontal) {
            // 横版组件
            presenter.addPresenter(new DetailOpenListenerPresenter());
            presenter.addPresenter(new PhotoLogGroupPresent());
            //自动播放下一条
            presenter.addPresenter(new PhotoPlayNextPresenter());
            presenter.addPresenter(new DetailFirstFramePresenter());
            // loading提示
            presenter.addPresenter(new DetailPlayLoadingPresenter());
            presenter.addPresenter(new PhotoVerticalSlidePresenter());
            // The debug tip and ad debug info presenters are added only when the develop flag
            // slideDebugTip is on.
            if (DevelopHelper.getDevelopConfig("slideDebugTip")) {
                presenter.addPresenter(new PhotoDebugTipPresenter());
                presenter.addPresenter(new AdDebugInfoPresenter());
            }
            // 广告隐私说明
            presenter.addPresenter(new FeedAdPrivacyPresenter());
            // 行动条
            presenter.addPresenter(new DetailActionBarPresenter());
            presenter.addPresenter(new PhotoLikePresenter());
            // The client strategy presenter is included only when the remote config enables it.
            if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy()) {
                // 信息流广告客户端策略
                presenter.addPresenter(new AdClearPresenter());
            }
            // 广告操作条
            presenter.addPresenter(new LandscapeAdOperationBarPresenter());
            // 模糊背景
            presenter.addPresenter(new LandscapeBlurBackgroundPresenter());
            presenter.addPresenter(new LandscapeSlideLogPresenter());
            // In landscape the float window presenter depends only on the config switch; the
            // portrait branch also requires the EPISODE_SLIDE page.
            if (ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
                // 浮窗组件设置
                presenter.addPresenter(new PhotoFloatWindowPresenter());
            }
        } else {
            // 竖版组件
            presenter.addPresenter(new DetailOpenListenerPresenter());
            presenter.addPresenter(new PhotoLogGroupPresent());
            // The switch picks between the two play-next presenters; exactly one of them is added.
            if (ConfigManagerSingle.Companion.getInstance().feedAdAutoPlaySwitch()) {
                //自动播放下一条
                presenter.addPresenter(new PhotoPlayNextNewPresenter());
            } else {
                //自动播放下一条
                presenter.addPresenter(new PhotoPlayNextPresenter());
            }
            presenter.addPresenter(new DetailFirstFramePresenter());

            //视频播放控制
            presenter.addPresenter(new PhotoVideoControlPresenter());
            // loading提示
            presenter.addPresenter(new DetailPlayLoadingPresenter());
            // 顶部标题.
            presenter.addPresenter(new DetailTitleBarPresenter());
            // 播放倍速显示
            presenter.addPresenter(new DetailPlaySpeedPresenter());
            presenter.addPresenter(new PhotoFeedAdToolbarPresenter());
            presenter.addPresenter(new PhotoVerticalSlidePresenter());
            if (DevelopHelper.getDevelopConfig("slideDebugTip")) {
                presenter.addPresenter(new PhotoDebugTipPresenter());
                presenter.addPresenter(new AdDebugInfoPresenter());
            }
            // 广告隐私说明
            presenter.addPresenter(new FeedAdPrivacyPresenter());
            // 行动条
            presenter.addPresenter(new DetailActionBarPresenter());
            // The page name comes from mAdTemplate; when it equals "TUBE_HOT", the hot-page block
            // and reward-ad-free presenters are added.
            if (TextUtils.equals(SlideLogHelper.getPageName(mAdTemplate), "TUBE_HOT")) {
                // 热点页的广告处理
                presenter.addPresenter(new HotAdBlockPresenter());
                presenter.addPresenter(new HotRewardAdFreePresenter());
            }
            // 标题展示
            presenter.addPresenter(new DetailFeedAdTitlePresenter());
            // 广告描述展示
            presenter.addPresenter(new DetailContentDescriptionPresenter());
            // 底部阴影
            presenter.addPresenter(new PhotoBottomShadowPresenter());
            if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy()) {
                // 信息流广告客户端策略
                presenter.addPresenter(new AdClearPresenter());
            }
            // The float window presenter needs both mHomePageHelper.mSlidePage equal to
            // "EPISODE_SLIDE" and the float window switch on.
            if ("EPISODE_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                if (ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
                    // 浮窗组件设置
                    presenter.addPresenter(new PhotoFloatWindowPresenter());
                }
            }
            // Pendant style 2 adds the reward pendant and style 1 adds the play pendant updater.
            // Any other value adds neither, and the config is read once per comparison.
            if (ConfigManagerSingle.Companion.getInstance().feedAdRewardPendantStyle() == 2) {
                presenter.addPresenter(new FeedAdRewardPendantPresenter());
            } else if (ConfigManagerSingle.Companion.getInstance().feedAdRewardPendantStyle() == 1) {
                presenter.addPresenter(new FeedAdPlayPendantUpdatePresenter());
            }
        }
        return presenter;
    }

    @Override
    public void onDestroyView() {
        // The custom player view is detached before super tears down the view tree, so it leaves
        // this fragment without a parent.
        try {
            if (AppEnv.isHostApiSupport(22)
                    && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null
                    && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent() != null) {
                ViewGroup viewGroup =
                        (ViewGroup) mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent();
                viewGroup.removeView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
            }
        } catch (Throwable e) {
            // Failures are reported and swallowed so super.onDestroyView still runs.
            ServiceProvider.reportSdkCaughtException(e);
        }
        super.onDestroyView();
    }

    @Override
    public void onMainStart() {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments, or with a template that is not a DetailInfo, the method returns
        // before super.onViewCreated, so the base class's view setup is skipped for this page.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }
        // Bundle.getInt returns 0 when the key is absent.
        mPosition = bundle.getInt("KEY_INDEX_IN_VIEW_PAGER");

        // instanceof also rejects null, which covers a missing key.
        Serializable object = getArguments().getSerializable("key_template");
        if (!(object instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof CtAdTemplate:" + object);
            return;
        }
        mAdTemplate = (DetailInfo) object;
        // mContainerView comes from the base class; the cast expects the layout's
        // ksad_video_player to be a DetailVideoView.
        mDetailVideoView = (DetailVideoView) mContainerView.findViewById(R.id.ksad_video_player);

        // Same branch as restoreAdIfNeed: a third-party live ad gets its custom player view
        // mounted, and every other ad gets the regular video.
        if (DetailInfoHelper.isThirdUnionAd(mAdTemplate)
                && AppEnv.isHostApiSupport(22)
                && mAdTemplate.feedAd.mThirdAdInfo.adType == 5
                && mAdTemplate.feedAd.mThirdAdInfo.isLiveAd
                && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null) {
            // 如果是直播广告
            try {
                if (mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent() != null) {
                    ViewGroup viewGroup =
                            (ViewGroup)
                                    mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent();
                    viewGroup.removeView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
                }
                mDetailVideoView.hideVideo(); //如果是直播广告，则需要隐藏视频播放
                mDetailVideoView.addView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        } else {
            // 不是，则正常初始化
            try {
                if (AppEnv.isHostApiSupport(22)
                        && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView != null
                        && mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent() != null) {
                    ViewGroup viewGroup =
                            (ViewGroup)
                                    mAdTemplate.feedAd.mThirdAdInfo.customPlayerView.getParent();
                    viewGroup.removeView(mAdTemplate.feedAd.mThirdAdInfo.customPlayerView);
                }
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
            mDetailVideoView.showVideo();
            mDetailVideoView.setVideoInfo(mAdTemplate.photoInfo.videoInfo);
        }
        // super runs last, after mAdTemplate and mDetailVideoView have been set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public DetailCallerContext onCreateCallerContext() {
        // restoreAdIfNeed runs first, so the slot is marked used and the video view is prepared
        // before DetailPlayModule receives it.
        restoreAdIfNeed();

        // Copies this fragment's pager, home page helper, ad and position into a new context.
        DetailCallerContext callerContext = new DetailCallerContext();
        callerContext.mKsFragment = this;
        callerContext.mHomePageHelper = mHomePageHelper;
        callerContext.mSlidePage = mHomePageHelper.mSlidePage;
        callerContext.mViewPager = mViewPager;
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mPosition = mPosition;
        // The play module is registered both as an attach-change listener and through its slide
        // fragment listener, and it is kept on the context as mDetailPlayModule.
        DetailPlayModule photoPlayModule =
                new DetailPlayModule(
                        this, mViewPager, mDetailVideoView, mAdTemplate, mHomePageHelper);
        callerContext.mAttachChangedListeners.add(photoPlayModule);
        callerContext.mDetailFragmentListeners.add(photoPlayModule.getSlideFragmentListener());
        callerContext.mDetailPlayModule = photoPlayModule;
        // The landscape flag mirrors the constructor choice.
        callerContext.mIsLandscape = mIsHorizontal;
        return callerContext;
    }
}
