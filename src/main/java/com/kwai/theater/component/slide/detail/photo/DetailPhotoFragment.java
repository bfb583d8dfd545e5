/*
 * Builds and configures one detail page for a slide of short-drama photos in a view pager.
 * onViewCreated reads the pager index and the CtAdTemplate from the arguments and hands the
 * template's video info to the player view. onCreateCallerContext packs that state into a
 * DetailCallerContext, together with a DetailPlayModule and the progress view and swipe controller
 * found among the ancestor fragments. onCreatePresenter assembles the child presenters, choosing
 * them by the slide page kind, build flags, teenage mode and remote config. onConfigurationChanged
 * forwards each configuration change to the listeners held in that context.
 */
package com.kwai.theater.component.slide.detail.photo;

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
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.BuildConfig;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.iaa.PhotoTubeUnlockPresenter;
import com.kwai.theater.component.slide.detail.photo.guide.PhotoGuidePresenter;
import com.kwai.theater.component.slide.detail.photo.log.PhotoLogGroupPresent;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoBottomShadowPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoChangePresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoClearScreenPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoDanmakuPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoDebugInfoPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoDebugTipPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoExcitingSlidePresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoLastWatchToastPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoPlayNextPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoScalePresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoSeekBarPresenter;
import com.kwai.theater.component.slide.detail.photo.presenter.PhotoVideoControlPresenter;
import com.kwai.theater.component.slide.detail.photo.toolbar.PhotoToolbarPresenter;
import com.kwai.theater.component.slide.detail.photo.watch.PhotoWatchReportPresenter;
import com.kwai.theater.component.slide.detail.presenter.DetailFirstFramePresenter;
import com.kwai.theater.component.slide.detail.presenter.DetailOpenListenerPresenter;
import com.kwai.theater.component.slide.detail.presenter.DetailSnapPresenter;
import com.kwai.theater.component.slide.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.presenter.HomeClearScreenPresenter;
import com.kwai.theater.component.slide.detail.presenter.bottom.DetailAuthorNamePresenter;
import com.kwai.theater.component.slide.detail.presenter.bottom.DetailBottomAreaPresenter;
import com.kwai.theater.component.slide.detail.presenter.bottom.DetailContentDescriptionPresenter;
import com.kwai.theater.component.slide.detail.presenter.loading.DetailPlayLoadingPresenter;
import com.kwai.theater.component.slide.detail.presenter.speed.DetailPlaySpeedNewPresenter;
import com.kwai.theater.component.slide.detail.video.DetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;
import com.kwai.theater.widget.swipControl.SwipeController;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Objects;

/**
 * Detail fragment for a single photo item; the caller context it builds is shared with every
 * presenter added in onCreatePresenter.
 */
public class DetailPhotoFragment extends DetailBaseFragment {
    private static final String TAG = "DetailPhotoFragment";
    /**
     * Set only when the arguments carry a CtAdTemplate under "key_template"; it stays null if
     * onViewCreated returns early.
     */
    private CtAdTemplate mAdTemplate;
    /**
     * Index of this page in the view pager, read from the "KEY_INDEX_IN_VIEW_PAGER" argument.
     */
    private int mPosition;

    /**
     * Player view looked up in the container; it receives the template's video info before the
     * base view setup runs.
     */
    private DetailVideoView mDetailVideoView;

    @NonNull
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailOpenListenerPresenter());
        presenter.addPresenter(new PhotoLogGroupPresent());
        presenter.addPresenter(new PhotoPlayNextPresenter());
        presenter.addPresenter(new DetailFirstFramePresenter());
        presenter.addPresenter(new PhotoVideoControlPresenter());
        presenter.addPresenter(new DetailPlayLoadingPresenter());
        // The snap presenter is left out of builds that have the develop flag on.
        if (!BuildConfig.isDevelopEnable) {
            presenter.addPresenter(new DetailSnapPresenter());
        }
        presenter.addPresenter(new PhotoSeekBarPresenter());
        // The debug info overlay depends only on the local develop switch "showPlayerDebugView".
        if (DevelopHelper.getDevelopConfig("showPlayerDebugView")) {
            presenter.addPresenter(new PhotoDebugInfoPresenter());
        }

        // The drama list slide gets no title bar; every other page kind gets one.
        if (!"DRAMA_LIST_SLIDE".equals(this.mHomePageHelper.mSlidePage)) {
            presenter.addPresenter(new DetailTitleBarPresenter());
        }

        presenter.addPresenter(new PhotoWatchReportPresenter());

        // The toolbar is hidden both in teenage mode and on the preview slide.
        if (!KvUtils.isOpenTeenageMode() && !"PREVIEW_SLIDE".equals(mHomePageHelper.mSlidePage)) {
            presenter.addPresenter(new PhotoToolbarPresenter());
        }
        presenter.addPresenter(new PhotoVerticalSlidePresenter());
        presenter.addPresenter(new DetailBottomAreaPresenter());
        presenter.addPresenter(new PhotoScalePresenter());
        // Episode slide: adds unlock, exciting-slide and speed presenters, and the danmaku
        // presenter only when app config allows danmaku and teenage mode is off.
        if ("EPISODE_SLIDE".equals(mHomePageHelper.mSlidePage)) {
            presenter.addPresenter(new PhotoTubeUnlockPresenter());
            boolean showDanmaku = AppConfig.isShowDanmaku() && !KvUtils.isOpenTeenageMode();
            if (showDanmaku) {
                presenter.addPresenter(new PhotoDanmakuPresenter());
            }
            presenter.addPresenter(new PhotoExcitingSlidePresenter());
            presenter.addPresenter(new DetailPlaySpeedNewPresenter());

            // The home clear-screen presenter needs both clear-screen style 2 and a banner ad
            // request type above 0; the preview branch applies the same test.
            if (ConfigManagerSingle.Companion.getInstance().getClearScreenStyle() == 2 && ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
                presenter.addPresenter(new HomeClearScreenPresenter());
            }
            presenter.addPresenter(new PhotoClearScreenPresenter());

            if (ConfigManagerSingle.Companion.getInstance().enableRecommend()) {
                presenter.addPresenter(new PhotoChangePresenter());
            }
            // The pay component is optional; when one is returned, it may append its own
            // presenters to this tree.
            PayComponent payComponent = ComponentsManager.get(PayComponent.class);
            if (payComponent != null) {
                payComponent.onSlideDetailCreatePresenter(presenter);
            }
            SlideFeedAdComponent component = ComponentsManager.get(SlideFeedAdComponent.class);
            // Unlike the pay component, a null feed-ad component is not skipped: requireNonNull
            // throws NullPointerException and presenter creation fails.
            Objects.requireNonNull(component);
            component.appendSlideDetailPresenter(presenter);
        } else if ("REC_SLIDE".equals(mHomePageHelper.mSlidePage)) {
            boolean recHotShowLastWatchToast = SdkConfigManager.getBooleanConfig(ConfigList.recHotShowLastWatchToast);
            if (recHotShowLastWatchToast) {
                presenter.addPresenter(new PhotoLastWatchToastPresenter());
            }
            boolean hotTabShowDanmaku = AppConfig.isHotTabShowDanmaku() && !KvUtils.isOpenTeenageMode();
            if (hotTabShowDanmaku) {
                presenter.addPresenter(new PhotoDanmakuPresenter());
            }
            // The debug tip is added only when the develop switch "slideDebugTip" is on.
            if (DevelopHelper.getDevelopConfig("slideDebugTip")) {
                presenter.addPresenter(new PhotoDebugTipPresenter());
            }
            // The rec-slide component, if present, adds its presenters before the clear-screen
            // presenter is appended.
            RecSlideComponent component = ComponentsManager.get(RecSlideComponent.class);
            if (component != null) {
                component.onDetailPhotoFragmentCreatePresenter(presenter);
            }
            presenter.addPresenter(new PhotoClearScreenPresenter());
        } else if ("PREVIEW_SLIDE".equals(mHomePageHelper.mSlidePage)) {
            presenter.addPresenter(new DetailPlaySpeedNewPresenter());
            if (ConfigManagerSingle.Companion.getInstance().getClearScreenStyle() == 2 && ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
                presenter.addPresenter(new HomeClearScreenPresenter());
            }
            presenter.addPresenter(new PhotoClearScreenPresenter());
        } else if ("DRAMA_LIST_SLIDE".equals(mHomePageHelper.mSlidePage)) {
            RecSlideComponent component = ComponentsManager.get(RecSlideComponent.class);
            if (component != null) {
                component.onDetailPhotoFragmentCreatePresenter(presenter);
            }
            presenter.addPresenter(new PhotoClearScreenPresenter());
        }

        // Common tail: author name and description are always added; the bottom shadow depends on
        // the player UI experiment flag.
        presenter.addPresenter(new DetailAuthorNamePresenter());
        presenter.addPresenter(new DetailContentDescriptionPresenter());
        if (SdkConfigManager.getBooleanConfig(ConfigList.playerUIExpStyle)) {
            presenter.addPresenter(new PhotoBottomShadowPresenter());
        }

        // The guide presenter needs the guide switch above 0 and at least one of the left-slide,
        // speed or collect guides still pending for this context.
        if (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) > 0) {
            if (KvUtils.isShowSlideLeftGuider(getContext()) || KvUtils.isShowSpeedGuider(getContext()) || KvUtils.isShowCollectGuider(getContext())) {
                presenter.addPresenter(new PhotoGuidePresenter());
            }
        }
        return presenter;
    }


    /**
     * After the base handling, the new configuration is passed to every listener registered in the
     * caller context's list. The cast relies on mCallerContext being the DetailCallerContext built
     * in onCreateCallerContext.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Iterator onConfigurationChangedListener = ((DetailCallerContext) this.mCallerContext).mOnConfigurationChangedListeners.iterator();
        while (onConfigurationChangedListener.hasNext()) {
            ((OnConfigurationChangedListener) onConfigurationChangedListener.next()).onConfigurationChanged(newConfig);
        }

    }

    /**
     * Walks from this fragment up through its parents, so the fragment itself is checked too. Each
     * match overwrites the last, so the outermost ancestor implementing each interface wins: if
     * both the parent and the grandparent are SwipeControllers, the grandparent is kept. It
     * returns null only for null input; otherwise either half of the pair may be null.
     */
    private Pair<IProgressView, SwipeController> findMilanoProgressView(KSFragment fragment) {
        if (fragment == null) {
            return null;
        }
        IProgressView progressBar = null;
        SwipeController swipeController = null;
        KSFragment tmpFragment = fragment;
        while (tmpFragment != null) {
            if (tmpFragment instanceof MilanoProgressGetter) {
                progressBar = ((MilanoProgressGetter) tmpFragment).getMilanoProgressView();
            }
            if (tmpFragment instanceof SwipeController) {
                swipeController = (SwipeController) tmpFragment;
            }
            tmpFragment = tmpFragment.getParentFragment();
        }
        return new Pair<>(progressBar, swipeController);
    }

    public void onMainStart() {
    }

    public int getLayoutResId() {
        return R.layout.play_detail_photo_layout;
    }

    /**
     * Arguments are read before the base call because onCreateCallerContext reads mPosition,
     * mAdTemplate and mDetailVideoView. A missing bundle or template logs an error and returns
     * before the base onViewCreated.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle tempBundle = getArguments();
        if (tempBundle == null) {
            Logger.e("DetailPhotoFragment", "bundle is null");
            return;
        }
        // Bundle.getInt gives 0 when the key is absent.
        mPosition = tempBundle.getInt("KEY_INDEX_IN_VIEW_PAGER");
        Serializable templateObj = getArguments().getSerializable("key_template");
        // instanceof is false for null, so a missing template takes this exit as well.
        if (!(templateObj instanceof CtAdTemplate)) {
            Logger.e("DetailPhotoFragment", "data is not instanceof CtAdTemplate:" + templateObj);
            return;
        }
        mAdTemplate = (CtAdTemplate) templateObj;
        mDetailVideoView = mContainerView.findViewById(R.id.ksad_video_player);
        // The template must carry photoInfo and its videoInfo, which are dereferenced without
        // checks.
        mDetailVideoView.setVideoInfo(mAdTemplate.photoInfo.videoInfo);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gathers the fragment state into a fresh context that the presenters read through
     * mCallerContext.
     */
    public DetailCallerContext onCreateCallerContext() {
        DetailCallerContext callerContext = new DetailCallerContext();
        callerContext.mKsFragment = DetailPhotoFragment.this;
        callerContext.mHomePageHelper = mHomePageHelper;
        // The slide page kind is copied from the helper, so presenters can read it straight from
        // the context.
        callerContext.mSlidePage = callerContext.mHomePageHelper.mSlidePage;
        callerContext.mViewPager = mViewPager;
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mPosition = mPosition;
        Pair<IProgressView, SwipeController> pair = findMilanoProgressView(DetailPhotoFragment.this);
        // Always non-null here because this fragment is passed in, but either the progress view or
        // the swipe controller may still be null.
        if (pair != null) {
            callerContext.mMilanoProgressView = pair.first;
            callerContext.mSwipeController = pair.second;
        }
        // One play module per page; it is registered both as an attach listener and through its
        // fragment listener, and kept in the context so presenters can reach it.
        DetailPlayModule detailPlayModule = new DetailPlayModule(DetailPhotoFragment.this, mViewPager, mDetailVideoView, mAdTemplate, mHomePageHelper);
        callerContext.mAttachChangedListeners.add(detailPlayModule);
        callerContext.mDetailFragmentListeners.add(detailPlayModule.getSlideFragmentListener());
        callerContext.mDetailPlayModule = detailPlayModule;
        return callerContext;
    }

    public boolean enableLazy() {
        return false;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

}
