/*
 * Builds one page of a vertical slide feed whose player UI comes from a ContextCodeHandler bound
 * into the kcmp_container frame. onViewCreated reads the DetailInfo and pager index from the
 * arguments, fills a SlideVideoPlayerCallerContext, creates the handler, runs the base setup and
 * then binds the handler to the container. onCreateCallerContext packs that state, plus a progress
 * view and swipe controller taken from ancestor fragments, into a DetailCallerContext, while
 * onCreatePresenter picks presenters by slide page. The handler is destroyed with the view, with
 * the fragment, and before a new one replaces it.
 */
package com.kwai.theater.component.slide.detail.detail.photo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.base.core.listener.OnConfigurationChangedListener;
import com.kwai.theater.component.kcmp.codehandler.ContextCodeHandler;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.guide.PhotoGuidePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoChangePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoDanmakuPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoFloatWindowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoPlayNextPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPActorClickPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPCommonInteractionPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPDetailLogPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPLandscapeEntrancePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPLifeCyclePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPLoadingPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoFavoritePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoLikePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoReportPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoScalePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoVideoControlPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoVideoSeekBarPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPTagClickPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.watch.PhotoWatchReportPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailOpenListenerPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.DetailPlaySpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;
import com.kwai.theater.widget.swipControl.SwipeController;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Most methods begin with a PatchProxy call; when it reports the call as handled (true, or a
 * result other than PatchProxyResult.class), the method returns at once and skips its own body.
 */
public final class KCMPDetailPhotoFragment extends DetailBaseFragment {

    /**
     * Set only in onViewCreated when the key_template argument is a DetailInfo; otherwise it stays
     * null and onCreateCallerContext leaves mAdTemplate untouched.
     */
    @Nullable
    private DetailInfo detailInfo;

    /**
     * Pager index from the KEY_INDEX_IN_VIEW_PAGER argument; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int position;

    /**
     * Created anew in each onViewCreated and nulled by destroyContextCodeHandler, so it is null
     * before the view exists and after teardown.
     */
    @Nullable
    private ContextCodeHandler contextCodeHandler;

    /**
     * Assigned in onViewCreated only after the DetailInfo check passes; every read goes through a
     * guard that throws an uninitialized-property exception while it is unset.
     */
    private SlideVideoPlayerCallerContext kcmpCallerContext;

    @NotNull
    private String TAG;

    public KCMPDetailPhotoFragment() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "1")) {
            return;
        }
        TAG = "KCMPDetailPhotoFragment";
    }

    /**
     * Calling onDestroy on the current handler and then dropping it makes repeat calls harmless:
     * onDestroyView followed by onDestroy destroys the handler once, and the second call finds
     * null.
     */
    public final void destroyContextCodeHandler() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "8")) {
            return;
        }
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        if (contextCodeHandler != null) {
            contextCodeHandler.onDestroy();
        }
        this.contextCodeHandler = null;
    }

    @Override
    public void becomesAttachedOnPageSelected() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "3")) {
            return;
        }
        super.becomesAttachedOnPageSelected();
    }

    @Override
    public void becomesDetachedOnPageSelected() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "4")) {
            return;
        }
        super.becomesDetachedOnPageSelected();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void detachedOnScrollEnd() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "5")) {
            return;
        }
        super.detachedOnScrollEnd();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.kcmp_play_detail_photo_layout;
    }

    /**
     * Walks from the given fragment itself up through getParentFragment; each match overwrites the
     * earlier one, so the outermost fragment implementing MilanoProgressGetter or SwipeController
     * wins. For example, if both the parent and the grandparent are SwipeControllers, the
     * grandparent is returned. Returns null only for a null fragment; otherwise the Pair may hold
     * nulls.
     */
    private final Pair<IProgressView, SwipeController> findMilanoProgressView(KSFragment fragment) {
        Object result = PatchProxy.applyOneRefs(fragment, this, KCMPDetailPhotoFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (Pair) result;
        }
        if (fragment == null) {
            return null;
        }
        KSFragment current = fragment;
        SwipeController swipeController = null;
        IProgressView iProgressView = null;
        // Walk up the parent chain collecting the progress view and swipe controller
        while (current != null) {
            if (current instanceof MilanoProgressGetter) {
                iProgressView = ((MilanoProgressGetter) current).getMilanoProgressView();
            }
            if (current instanceof SwipeController) {
                swipeController = (SwipeController) current;
            }
            current = current.getParentFragment();
        }
        return new Pair<>(iProgressView, swipeController);
    }

    /**
     * Runs the base handling first, then forwards the configuration to every listener registered
     * on the DetailCallerContext, in list order.
     */
    @Override
    public void onConfigurationChanged(@Nullable Configuration configuration) {
        if (PatchProxy.applyVoidOneRefs(configuration, this, KCMPDetailPhotoFragment.class, "12")) {
            return;
        }
        super.onConfigurationChanged(configuration);
        Iterator<OnConfigurationChangedListener> it = ((DetailCallerContext) this.mCallerContext).mOnConfigurationChangedListeners.iterator();
        while (it.hasNext()) {
            it.next().onConfigurationChanged(configuration);
        }
    }

    /**
     * Presenters are added in a fixed order: four shared ones, then scene-specific ones, then the
     * KCMP presenters, and the guide last. On EPISODE_SLIDE the speed, clear-screen, danmaku and
     * change presenters are added here; on REC_SLIDE the RecSlideComponent adds its own to the
     * same presenter; any other page gets neither group.
     */
    @Override
    @NotNull
    public Presenter onCreatePresenter() {
        Object result = PatchProxy.apply(this, KCMPDetailPhotoFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailOpenListenerPresenter());
        presenter.addPresenter(new PhotoPlayNextPresenter());
        presenter.addPresenter(new DetailTitleBarPresenter());
        presenter.addPresenter(new PhotoWatchReportPresenter());
        // Intrinsics.areEqual tolerates null, so a null mSlidePage matches neither branch instead
        // of throwing.
        if (Intrinsics.areEqual("EPISODE_SLIDE", this.mHomePageHelper.mSlidePage)) {
            presenter.addPresenter(new DetailPlaySpeedPresenter());
            presenter.addPresenter(new DetailClearScreenPresenter());
            presenter.addPresenter(new PhotoDanmakuPresenter());
            presenter.addPresenter(new PhotoChangePresenter());
            presenter.addPresenter(new KCMPPhotoClearScreenPresenter());
            // The float-window presenter joins only when the config singleton enables float
            // windows.
            if (ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
                presenter.addPresenter(new PhotoFloatWindowPresenter());
            }
        } else if (Intrinsics.areEqual("REC_SLIDE", this.mHomePageHelper.mSlidePage)) {
            ComponentsManager.get(RecSlideComponent.class).onKCMPDetailPhotoFragmentCreatePresenter(presenter);
        }
        presenter.addPresenter(new KCMPLifeCyclePresenter());
        presenter.addPresenter(new KCMPCommonInteractionPresenter());
        presenter.addPresenter(new KCMPActorClickPresenter());
        presenter.addPresenter(new KCMPLandscapeEntrancePresenter());
        presenter.addPresenter(new KCMPPhotoVideoControlPresenter());
        presenter.addPresenter(new KCMPPhotoVideoSeekBarPresenter());
        presenter.addPresenter(new KCMPLoadingPresenter());
        presenter.addPresenter(new KCMPPhotoReportPresenter());
        presenter.addPresenter(new KCMPDetailLogPresenter());
        presenter.addPresenter(new KCMPPhotoFavoritePresenter());
        presenter.addPresenter(new KCMPPhotoLikePresenter());
        presenter.addPresenter(new KCMPTagClickPresenter());
        presenter.addPresenter(new KCMPPhotoScalePresenter());
        Object config = SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch);
        Intrinsics.checkNotNullExpressionValue(config, "getConfig(ConfigList.theaterGuideSwitch)");
        // The guide is added only when theaterGuideSwitch is positive and at least one of the
        // three guides is still due; for example a switch of 1 with only the speed guide pending
        // adds it, while a switch of 0 never does.
        if (((Number) config).intValue() > 0 && (KvUtils.isShowSlideLeftGuider(this.mContext) || KvUtils.isShowSpeedGuider(this.mContext) || KvUtils.isShowCollectGuider(this.mContext))) {
            presenter.addPresenter(new PhotoGuidePresenter());
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "7")) {
            return;
        }
        super.onDestroy();
        destroyContextCodeHandler();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, KCMPDetailPhotoFragment.class, "6")) {
            return;
        }
        super.onDestroyView();
        destroyContextCodeHandler();
    }

    @Override
    public void onMainStart() {
    }

    /**
     * Arguments must be present, since a missing Bundle fails the not-null check. If key_template
     * is not a DetailInfo the method logs and returns before kcmpCallerContext, the handler or the
     * base onViewCreated are set up.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, KCMPDetailPhotoFragment.class, "2")) {
            return;
        }
        Serializable serializable;
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle arguments = getArguments();
        Intrinsics.checkNotNullExpressionValue(arguments, "getArguments()");
        VerticalViewPager verticalViewPager = this.mViewPager;
        if (verticalViewPager != null && verticalViewPager != null) {
            verticalViewPager.setMaxSettleDuration(400);
        }
        this.position = arguments.getInt("KEY_INDEX_IN_VIEW_PAGER");
        Bundle arguments2 = getArguments();
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext = null;
        if (arguments2 != null) {
            serializable = arguments2.getSerializable("key_template");
        } else {
            serializable = null;
        }
        if (!(serializable instanceof DetailInfo)) {
            Logger.e(this.TAG, "data is not instanceof CtAdTemplate:" + serializable);
            return;
        }
        DetailInfo info = (DetailInfo) serializable;
        this.detailInfo = info;
        String str = this.TAG;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("item\u521b\u5efa\u6210\u529f position=");
        sb2.append(this.position);
        sb2.append(" tubeId=");
        TubeInfo tubeInfo = info.tubeInfo;
        sb2.append(tubeInfo != null ? tubeInfo.tubeId : null);
        sb2.append(" episodeNum=");
        sb2.append(DetailInfoHelper.getPhotoInfoEpisodeNumber(info));
        sb2.append(" slidePage=");
        SlideLocalScene slideLocalScene = info.mSlideLocalScene;
        sb2.append(slideLocalScene != null ? slideLocalScene.mSlideScene : null);
        sb2.append(" isKCMP=true");
        Logger.i(str, sb2.toString());
        // A fresh caller context per created view carries the DetailInfo, start position, index
        // and home-page flags to the handler through bindView.
        this.kcmpCallerContext = new SlideVideoPlayerCallerContext();
        this.kcmpCallerContext.setDetailInfo(this.detailInfo);
        DetailInfo detailInfo4 = this.detailInfo;
        if (detailInfo4 != null) {
            boolean isRecOrDramaList;
            // Recommendation and drama-list scenes are flagged so the resume lookup can treat them
            // differently; a missing mSlideLocalScene counts as neither.
            if (detailInfo4.mSlideLocalScene == null || (!Intrinsics.areEqual("REC_SLIDE", detailInfo4.mSlideLocalScene.mSlideScene) && !Intrinsics.areEqual("DRAMA_LIST_SLIDE", detailInfo4.mSlideLocalScene.mSlideScene))) {
                isRecOrDramaList = false;
            } else {
                isRecOrDramaList = true;
            }
            SlideVideoPlayerCallerContext slideVideoPlayerCallerContext2 = this.kcmpCallerContext;
            if (slideVideoPlayerCallerContext2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
                slideVideoPlayerCallerContext2 = null;
            }
            // A negative mCurPlayTime skips the resume lookup: for -1 the player starts at 0,
            // while 0 or more asks VideoResumeManager for a saved position, passing the
            // rec/drama-list flag.
            if (detailInfo4.mCurPlayTime >= 0) {
                slideVideoPlayerCallerContext2.setInitialPlayPosition(VideoResumeManager.getInstance().getVideoPlayPosition(detailInfo4, isRecOrDramaList));
            } else {
                slideVideoPlayerCallerContext2.setInitialPlayPosition(0L);
            }
            String str2 = this.TAG;
            StringBuilder sb3 = new StringBuilder();
            sb3.append("initial play position is:");
            SlideVideoPlayerCallerContext slideVideoPlayerCallerContext3 = this.kcmpCallerContext;
            if (slideVideoPlayerCallerContext3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
                slideVideoPlayerCallerContext3 = null;
            }
            sb3.append(slideVideoPlayerCallerContext3.getInitialPlayPosition());
            Logger.d(str2, sb3.toString());
        }
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext4 = this.kcmpCallerContext;
        if (slideVideoPlayerCallerContext4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            slideVideoPlayerCallerContext4 = null;
        }
        // Index, refresh flag and continue-watch value are read from their sources at this moment
        // of view creation.
        slideVideoPlayerCallerContext4.setPosition(this.position);
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext5 = this.kcmpCallerContext;
        if (slideVideoPlayerCallerContext5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            slideVideoPlayerCallerContext5 = null;
        }
        slideVideoPlayerCallerContext5.setPullOrBackRefreshed(this.mHomePageHelper.mPullOrBackRefreshed);
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext6 = this.kcmpCallerContext;
        if (slideVideoPlayerCallerContext6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            slideVideoPlayerCallerContext6 = null;
        }
        slideVideoPlayerCallerContext6.setContinueWatchTube(this.mHomePageHelper.mContinueWatchTube);
        // Any handler left from an earlier view creation is destroyed before being replaced.
        destroyContextCodeHandler();
        Context mContext = this.mContext;
        Intrinsics.checkNotNullExpressionValue(mContext, "this.mContext");
        this.contextCodeHandler = new ContextCodeHandler(mContext, "SlideVideoPlayerPage", false, 4, null);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.kcmp_container);
        frameLayout.setEnabled(false);
        // An empty map is passed as the bind context.
        LinkedHashMap bindContext = new LinkedHashMap<>();
        // Everything onCreateCallerContext reads (detailInfo, position, contextCodeHandler and
        // kcmpCallerContext) is assigned above this call, and binding into the container comes
        // after it.
        super.onViewCreated(view, bundle);
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        // The null check means binding is skipped if the handler was cleared during the base setup
        // above.
        if (contextCodeHandler != null) {
            Intrinsics.checkNotNullExpressionValue(frameLayout, "container");
            SlideVideoPlayerCallerContext slideVideoPlayerCallerContext7 = this.kcmpCallerContext;
            if (slideVideoPlayerCallerContext7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            } else {
                slideVideoPlayerCallerContext = slideVideoPlayerCallerContext7;
            }
            contextCodeHandler.bindView(frameLayout, slideVideoPlayerCallerContext, bindContext);
        }
        Logger.i(this.TAG, "KCMPDetailPhotoFragment item\u521b\u5efa\u6210\u529f");
    }

    /**
     * Requires kcmpCallerContext to be set, so it throws if called before onViewCreated passed its
     * DetailInfo check. The page source handed to the KCMP caller context is the home-page
     * helper's slide page, which must be non-null or the check below fails.
     */
    @Override
    @NotNull
    public DetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, KCMPDetailPhotoFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (DetailCallerContext) result;
        }
        DetailCallerContext callerContext = new DetailCallerContext();
        callerContext.mKsFragment = this;
        callerContext.mHomePageHelper = this.mHomePageHelper;
        callerContext.mSlidePage = callerContext.mHomePageHelper.mSlidePage;
        callerContext.mViewPager = this.mViewPager;
        DetailInfo detailInfo = this.detailInfo;
        if (detailInfo != null) {
            callerContext.mAdTemplate = detailInfo;
        }
        callerContext.mPosition = this.position;
        // Progress view and swipe controller come from this fragment or its ancestors; either may
        // be null when no fragment in the chain implements the interface.
        Pair<IProgressView, SwipeController> findMilanoProgressView = findMilanoProgressView(this);
        if (findMilanoProgressView != null) {
            callerContext.mMilanoProgressView = findMilanoProgressView.first;
            callerContext.mSwipeController = findMilanoProgressView.second;
        }
        // Shares the handler instance that onViewCreated binds, so it is null if this runs before
        // that creation or after teardown.
        callerContext.mContextCodeHandler = this.contextCodeHandler;
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext = this.kcmpCallerContext;
        if (slideVideoPlayerCallerContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            slideVideoPlayerCallerContext = null;
        }
        callerContext.mKCMPCallerContext = slideVideoPlayerCallerContext;
        SlideVideoPlayerCallerContext slideVideoPlayerCallerContext2 = this.kcmpCallerContext;
        if (slideVideoPlayerCallerContext2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kcmpCallerContext");
            slideVideoPlayerCallerContext2 = null;
        }
        String str = callerContext.mSlidePage;
        Intrinsics.checkNotNullExpressionValue(str, "callerContext.mSlidePage");
        slideVideoPlayerCallerContext2.setPageSource(str);
        return callerContext;
    }
}
