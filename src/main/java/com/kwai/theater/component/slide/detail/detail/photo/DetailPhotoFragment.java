/*
 * Shows one DetailInfo episode as a page in a pager, in a portrait or landscape form that is fixed
 * when the fragment is constructed. onViewCreated reads the page index and the DetailInfo from the
 * arguments, binds the video view to the episode's video info, and only then hands over to the
 * base fragment. onCreatePresenter assembles one composite presenter whose children depend on
 * orientation, the slide page type in mHomePageHelper, teenage mode, host API version and config
 * switches. onCreateCallerContext packs the fragment, pager, template, position, progress view,
 * swipe controller and a DetailPlayModule into a DetailCallerContext. onConfigurationChanged
 * forwards configuration changes to the listeners registered on that context.
 */
package com.kwai.theater.component.slide.detail.detail.photo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.api.pay.PayComponent;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.listener.OnConfigurationChangedListener;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.iaa.PhotoTubeUnlockPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.guide.PhotoGuidePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.log.PhotoLogGroupPresent;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.LandscapePhotoScalePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoBottomShadowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoChangePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoDanmakuPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoDebugInfoPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoDebugTipPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoEpisodeHorizonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoEpisodeSwitchPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoExcitingSlidePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoFilingMaskPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoFloatWindowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoLandscapeEntrancePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoPlayNextPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoScaleNewPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSeekBarPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoTubeRecommendPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoVideoControlPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.PhotoOpenSelectionPanelPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.PhotoToolbarPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite.PhotoFavoriteIconPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.like.PhotoLikePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.more.PhotoToolbarReportPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.watch.PhotoWatchReportPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailFirstFramePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailOpenListenerPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailSnapPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.SharedFrameCoverPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.bottom.DetailAuthorNamePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.bottom.DetailBottomAreaPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.bottom.DetailContentDescriptionPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.color.DetailMagicColorPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeDanmakuPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeDanmakuSettingPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeOperationBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapePhotoVideoControlPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeSlideLogPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeSlideUpGuidePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeSpeedGuidePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.landscape.LandscapeSpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.loading.DetailPlayLoadingPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.DetailPlaySpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;
import com.kwai.theater.widget.swipControl.SwipeController;

/**
 * Page fragment for a single episode. The orientation flag passed to the constructor decides the
 * layout and the presenter set for the whole life of the instance, because nothing else assigns
 * it.
 */
public class DetailPhotoFragment extends DetailBaseFragment {

    private static final String TAG = "DetailPhotoFragment";

    /**
     * Set only by the constructor. getLayoutResId, onCreatePresenter and onCreateCallerContext
     * read it, and it is also pushed to the progress view.
     */
    private boolean mIsLandscape;
    /**
     * Looked up from the container view in onViewCreated, so it stays null when onViewCreated
     * returns early.
     */
    private DetailVideoView mDetailVideoView;
    /**
     * Episode data taken from the key_template argument; its photoInfo and tubeInfo are read
     * during view creation.
     */
    private DetailInfo mAdTemplate;
    /**
     * Index of this page in the pager, read from KEY_INDEX_IN_VIEW_PAGER; Bundle.getInt gives 0
     * when the key is absent.
     */
    private int mPosition;

    public DetailPhotoFragment(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
    }

    /**
     * Walks from the given fragment up through getParentFragment to the root, remembering any
     * progress view and swipe controller it finds. A later match overwrites an earlier one, so the
     * outermost match wins: if this fragment and its grandparent both implement SwipeController,
     * the grandparent is kept. The same holds for MilanoProgressGetter, even when the outer getter
     * returns a null view. Returns null only for a null start; otherwise it returns a Pair whose
     * members are null when no fragment in the chain supplies them.
     */
    private Pair<IProgressView, SwipeController> findMilanoProgressView(KSFragment ksFragment) {
        if (ksFragment == null) {
            return null;
        }
        IProgressView progressView = null;
        SwipeController swipeController = null;
        while (ksFragment != null) {
            if (ksFragment instanceof MilanoProgressGetter) {
                progressView = ((MilanoProgressGetter) ksFragment).getMilanoProgressView();
            }
            if (ksFragment instanceof SwipeController) {
                swipeController = (SwipeController) ksFragment;
            }
            ksFragment = ksFragment.getParentFragment();
        }
        return new Pair<>(progressView, swipeController);
    }

    @Override
    public int getLayoutResId() {
        // The layout follows the constructor flag, so a page cannot switch layouts after it is
        // created.
        return mIsLandscape ? R.layout.landscape_play_detail_photo_layout : R.layout.play_detail_photo_layout;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments there is no page data, so setup stops here and super.onViewCreated is
        // not reached.
        if (arguments == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }

        // Applied before the data checks, so the pager setting takes effect even when this page
        // then fails to load.
        if (mViewPager != null) {
            mViewPager.setMaxSettleDuration(400);
        }

        mPosition = arguments.getInt("KEY_INDEX_IN_VIEW_PAGER");
        // getSerializable returns null for a missing key; null fails the instanceof test and takes
        // the same early exit as a value of the wrong type.
        Object data = getArguments().getSerializable("key_template");
        if (!(data instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof CtAdTemplate:" + data);
            return;
        }

        mAdTemplate = (DetailInfo) data;

        // Binds the player view to this episode's video; mAdTemplate.photoInfo must be non-null at
        // this point.
        mDetailVideoView = (DetailVideoView) mContainerView.findViewById(R.id.ksad_video_player);
        mDetailVideoView.setVideoInfo(mAdTemplate.photoInfo.videoInfo);

        // mHomePageHelper is null-checked only for this log line; tubeInfo is dereferenced and
        // must be present.
        Logger.i(TAG, "DetailPhotoFragment item创建成功 position=" + mPosition + " tubeId=" + mAdTemplate.tubeInfo.tubeId + " episodeNum=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate) + " slidePage=" + (mHomePageHelper != null ? mHomePageHelper.mSlidePage : "null"));

        // The base call comes last, after mAdTemplate and mDetailVideoView are set;
        // onCreateCallerContext passes both on to the context and to the play module.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Logs the same position as the creation log, so that creation and destruction of a page
        // can be matched.
        Logger.i(TAG, "item销毁 position=" + mPosition);
        super.onDestroyView();
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Base handling runs first, and then each listener on the caller context receives the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        // Listeners are called in registration order.
        for (OnConfigurationChangedListener listener : mCallerContext.mOnConfigurationChangedListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Builds one root Presenter and adds its children in a fixed order. Landscape pages get a set
     * that depends only on two config switches. Portrait pages get a common head, then a block
     * chosen by the slide page type, then a common tail that depends on teenage mode, host API
     * version and config switches.
     */
    @NonNull
    @Override
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        // Checked before the orientation split, so both layouts get the snap presenter whenever
        // enableForbidRecordScreen is on.
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableForbidRecordScreen)) {
            presenter.addPresenter(new DetailSnapPresenter());
        }
        // The landscape set never reads mHomePageHelper, teenage mode or the host API version.
        if (mIsLandscape) {
            presenter.addPresenter(new DetailOpenListenerPresenter());
            presenter.addPresenter(new PhotoLogGroupPresent());
            presenter.addPresenter(new PhotoPlayNextPresenter());
            presenter.addPresenter(new DetailFirstFramePresenter());
            presenter.addPresenter(new DetailPlayLoadingPresenter());
            presenter.addPresenter(new PhotoSeekBarPresenter());
            presenter.addPresenter(new PhotoWatchReportPresenter());
            presenter.addPresenter(new PhotoExcitingSlidePresenter());
            presenter.addPresenter(new PhotoOpenSelectionPanelPresenter());
            // 收藏
            presenter.addPresenter(new PhotoFavoriteIconPresenter());
            // 点赞
            presenter.addPresenter(new PhotoLikePresenter());
            //举报
            presenter.addPresenter(new PhotoToolbarReportPresenter());
            // Hands the tree to the feed-ad component at this point in the order, between the
            // report presenter and the landscape operation bar.
            ComponentsManager.get(SlideFeedAdComponent.class).appendSlideDetailPresenter(presenter);
            // 操作条
            presenter.addPresenter(new LandscapeOperationBarPresenter());
            presenter.addPresenter(new LandscapePhotoVideoControlPresenter());
            presenter.addPresenter(new LandscapeDanmakuPresenter());
            presenter.addPresenter(new LandscapeDanmakuSettingPresenter());
            presenter.addPresenter(new LandscapeSpeedPresenter());
            //上滑引导
            presenter.addPresenter(new LandscapeSlideUpGuidePresenter());
            //全屏播放提示
            presenter.addPresenter(new LandscapeSpeedGuidePresenter());
            //全屏操作缩放控制
            presenter.addPresenter(new LandscapePhotoScalePresenter());
            //全屏日志
            presenter.addPresenter(new LandscapeSlideLogPresenter());
            // The float window presenter is added only when enableFloatWindow is on; the
            // EPISODE_SLIDE portrait block repeats the same check.
            if (ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
                presenter.addPresenter(new PhotoFloatWindowPresenter());
            }
        } else {
            // mHomePageHelper is read without a null check from here on, so portrait pages need a
            // helper to be set.
            presenter.addPresenter(new DetailOpenListenerPresenter());
            // LogGroup
            presenter.addPresenter(new PhotoLogGroupPresent());
            presenter.addPresenter(new PhotoPlayNextPresenter());
            // first frame
            presenter.addPresenter(new DetailFirstFramePresenter());
            presenter.addPresenter(new SharedFrameCoverPresenter());
            // 播放控制：暂停、开始
            presenter.addPresenter(new PhotoVideoControlPresenter());
            presenter.addPresenter(new DetailPlayLoadingPresenter());
            presenter.addPresenter(new PhotoSeekBarPresenter());
            // The debug info and debug tip presenters come as a pair, and only when the
            // slideDebugTip develop flag is set.
            if (DevelopHelper.getDevelopConfig("slideDebugTip")) {
                presenter.addPresenter(new PhotoDebugInfoPresenter());
                presenter.addPresenter(new PhotoDebugTipPresenter());
            }
            // TitleBar
            if (!"DRAMA_LIST_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                // The title bar is left off on DRAMA_LIST_SLIDE pages and added for every other
                // slide page value.
                presenter.addPresenter(new DetailTitleBarPresenter());
            }
            // 观看上报
            presenter.addPresenter(new PhotoWatchReportPresenter());
            // 工具栏
            if (!KvUtils.isOpenTeenageMode() && !"PREVIEW_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                // The toolbar is left out in teenage mode and on PREVIEW_SLIDE pages.
                presenter.addPresenter(new PhotoToolbarPresenter());
            }
            // 上滑
            presenter.addPresenter(new PhotoVerticalSlidePresenter());

            // 底部Bar
            presenter.addPresenter(new DetailBottomAreaPresenter());
            presenter.addPresenter(new PhotoScaleNewPresenter());

            // Slide page block: EPISODE_SLIDE gets the largest set, REC_SLIDE and DRAMA_LIST_SLIDE
            // pass the tree to the rec-slide component, PREVIEW_SLIDE adds speed and clear-screen
            // presenters, and any other value adds nothing here. For example, a REC_SLIDE page
            // gets the rec-slide component's presenters first, then horizontal episode, episode
            // switch and clear screen, and finally the feed-ad hook.
            if ("EPISODE_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                presenter.addPresenter(new PhotoTubeUnlockPresenter());
                // Danmaku needs both the app setting on and teenage mode off.
                if (AppConfig.isShowDanmaku() && !KvUtils.isOpenTeenageMode()) {
                    presenter.addPresenter(new PhotoDanmakuPresenter());
                }
                presenter.addPresenter(new PhotoExcitingSlidePresenter());
                presenter.addPresenter(new DetailPlaySpeedPresenter());
                presenter.addPresenter(new PhotoOpenSelectionPanelPresenter());
                // DetailClearScreenPresenter is added only when the banner ad request type is
                // above zero, while PhotoClearScreenPresenter follows in every case.
                if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
                    presenter.addPresenter(new DetailClearScreenPresenter());
                }
                presenter.addPresenter(new PhotoClearScreenPresenter());
                // PhotoChangePresenter depends on the enableRecommend switch.
                if (ConfigManagerSingle.Companion.getInstance().enableRecommend()) {
                    presenter.addPresenter(new PhotoChangePresenter());
                }
                // The pay component and then the feed-ad component receive the tree after the
                // episode presenters above, in that order.
                ComponentsManager.get(PayComponent.class).onSlideDetailCreatePresenter(presenter);
                ComponentsManager.get(SlideFeedAdComponent.class).appendSlideDetailPresenter(presenter);
                if (ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
                    presenter.addPresenter(new PhotoFloatWindowPresenter());
                }
            } else if ("REC_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                // The rec-slide component adds its presenters before the episode presenters of
                // this block.
                ComponentsManager.get(RecSlideComponent.class).onDetailPhotoFragmentCreatePresenter(presenter);
                presenter.addPresenter(new PhotoEpisodeHorizonPresenter());
                presenter.addPresenter(new PhotoEpisodeSwitchPresenter());
                presenter.addPresenter(new PhotoClearScreenPresenter());
                ComponentsManager.get(SlideFeedAdComponent.class).appendSlideDetailPresenter(presenter);
            } else if ("PREVIEW_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                presenter.addPresenter(new DetailPlaySpeedPresenter());
                // Same banner rule as on episode pages: the detail clear-screen presenter needs a
                // positive request type, and the photo one is always added.
                if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
                    presenter.addPresenter(new DetailClearScreenPresenter());
                }
                presenter.addPresenter(new PhotoClearScreenPresenter());

            } else if ("DRAMA_LIST_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                // Drama list pages share the rec-slide hook with REC_SLIDE but add only the
                // clear-screen presenter after it.
                ComponentsManager.get(RecSlideComponent.class).onDetailPhotoFragmentCreatePresenter(presenter);
                presenter.addPresenter(new PhotoClearScreenPresenter());
            }

            // Added only when the host API version is at least 18; the landscape entrance below
            // uses a separate threshold of 27.
            if (AppEnv.HOST_API_VERSION >= 18) {
                presenter.addPresenter(new DetailMagicColorPresenter());
            }
            // Teenage mode drops the tube recommendation presenter, as it drops the toolbar and
            // danmaku.
            if (!KvUtils.isOpenTeenageMode()) {
                presenter.addPresenter(new PhotoTubeRecommendPresenter());
            }
            // Author name, content description and bottom shadow are added for every portrait
            // page, whatever the slide page type.
            presenter.addPresenter(new DetailAuthorNamePresenter());
            presenter.addPresenter(new DetailContentDescriptionPresenter());
            presenter.addPresenter(new PhotoBottomShadowPresenter());
            // The filing mask needs its config switch on and is left off on EPISODE_SLIDE pages.
            if (ConfigManagerSingle.Companion.getInstance().filingMaskShowSwitch() && !mIsLandscape && !"EPISODE_SLIDE".equals(mHomePageHelper.mSlidePage)) {
                presenter.addPresenter(new PhotoFilingMaskPresenter());
            }
            if (AppEnv.HOST_API_VERSION >= 27) {
                presenter.addPresenter(new PhotoLandscapeEntrancePresenter());
            }
            // The guide presenter needs the theater guide switch above zero and at least one of
            // the slide-left, speed or collect guides still due; with all three shown it is not
            // added.
            if (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch).intValue() > 0) {
                if (KvUtils.isShowSlideLeftGuider(getContext()) || KvUtils.isShowSpeedGuider(getContext()) || KvUtils.isShowCollectGuider(getContext())) {
                    presenter.addPresenter(new PhotoGuidePresenter());
                }
            }
        }
        return presenter;
    }

    /**
     * Builds the shared context from fields set in onViewCreated, so it relies on mAdTemplate,
     * mDetailVideoView and mPosition already being filled. The slide page is copied from
     * mHomePageHelper, which therefore must be non-null here.
     */
    @Override
    public DetailCallerContext onCreateCallerContext() {
        DetailCallerContext detailCallerContext = new DetailCallerContext();
        detailCallerContext.mKsFragment = this;
        detailCallerContext.mHomePageHelper = mHomePageHelper;
        detailCallerContext.mSlidePage = detailCallerContext.mHomePageHelper.mSlidePage;
        detailCallerContext.mViewPager = mViewPager;
        detailCallerContext.mAdTemplate = mAdTemplate;
        detailCallerContext.mPosition = mPosition;
        // The search starts at this fragment itself, so a progress getter or swipe controller on
        // this fragment counts as well as one on any ancestor.
        Pair<IProgressView, SwipeController> progressViewSwipeControllerPair = findMilanoProgressView(this);
        if (progressViewSwipeControllerPair != null) {
            detailCallerContext.mMilanoProgressView = progressViewSwipeControllerPair.first;
            // Tells the progress view found in the chain which orientation this page uses.
            detailCallerContext.mMilanoProgressView.setIsLandscape(mIsLandscape);
            detailCallerContext.mSwipeController = progressViewSwipeControllerPair.second;
        }
        // Each page gets its own play module, built from the pager, the video view, the template
        // and the helper. It is registered as an attach-changed listener, its slide fragment
        // listener joins the detail fragment listeners, and it is also stored directly on the
        // context.
        DetailPlayModule detailPlayModule = new DetailPlayModule(this, mViewPager, mDetailVideoView, mAdTemplate, mHomePageHelper);
        detailCallerContext.mAttachChangedListeners.add(detailPlayModule);
        detailCallerContext.mDetailFragmentListeners.add(detailPlayModule.getSlideFragmentListener());
        detailCallerContext.mDetailPlayModule = detailPlayModule;
        detailCallerContext.mIsLandscape = mIsLandscape;
        return detailCallerContext;
    }
}
