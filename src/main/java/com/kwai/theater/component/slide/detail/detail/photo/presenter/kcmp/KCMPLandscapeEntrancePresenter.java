/*
 * Opens a landscape player for the current tube when the KCMP layer reports a landscape click.
 * onBind caches the tube from mCallerContext.mAdTemplate, finds the kcmp_container layout and
 * registers the click listener, which onUnbind removes again. On a click the listener captures the
 * current video frame into BitmapHelper and builds a SlideHomeParam with tube id, episode, play
 * position, speed and a list of upcoming tubes. It then launches LandscapeSlideHomeActivity and
 * reports a FULL_SCREEN_VIEWING click. A click must not arrive before onBind, because mTubeInfo is
 * only set there.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.utils.BitmapHelper;
import com.kwai.theater.component.slide.detail.landscape.LandscapeSlideHomeActivity;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPLandscapeEntrancePresenter extends DetailBasePresenter {

    @NotNull
    private static final String TAG = "KCMPLandscapeEntrancePresenter";

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Stays null until onBind looks up kcmp_container; while it is null the click skips frame
     * capture and still launches.
     */
    @Nullable
    private FrameLayout rootView;

    /**
     * Every read goes through a null check that throws UninitializedPropertyAccessException, so
     * touching it before onBind fails loudly instead of passing null on.
     */
    private TubeInfo mTubeInfo;

    /**
     * The same instance is added in onBind and removed in onUnbind, so the removal is given the
     * object that was registered.
     */
    @NotNull
    private SlideVideoInteractionListenerWrapper mInteractionListener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public KCMPLandscapeEntrancePresenter() {
        // When PatchProxy.applyVoid returns true the constructor returns at once and
        // mInteractionListener is not assigned.
        if (PatchProxy.applyVoid(this, KCMPLandscapeEntrancePresenter.class, "1")) {
            return;
        }
        this.mInteractionListener = new SlideVideoInteractionListenerWrapper() {
            @Override
            public void onLandscapeClick() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The wrapper's own handling runs before this presenter builds and launches the
                // landscape page.
                super.onLandscapeClick();
                StringBuilder sb = new StringBuilder();
                sb.append("点击横屏入口 tubeId=");
                TubeInfo tubeInfo = KCMPLandscapeEntrancePresenter.this.mTubeInfo;
                // throwUninitializedPropertyAccessException always throws, so the null assignment
                // after it is never reached.
                if (tubeInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo = null;
                }
                sb.append(tubeInfo.tubeId);
                sb.append(" episodeNum=");
                sb.append(KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber);
                sb.append(" resumePosition=");
                sb.append(KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate.mCurPlayTime);
                Logger.d("KCMPLandscapeEntrancePresenter", sb.toString());
                // Snapshot the current video frame so the landscape page can show it while loading
                if (KCMPLandscapeEntrancePresenter.this.rootView != null) {
                    KCMPLandscapeEntrancePresenter kCMPLandscapeEntrancePresenter = KCMPLandscapeEntrancePresenter.this;
                    FrameLayout frameLayout = kCMPLandscapeEntrancePresenter.rootView;
                    Bitmap findDetailVideoViewAndCaptureBitmap = kCMPLandscapeEntrancePresenter.findDetailVideoViewAndCaptureBitmap(frameLayout);
                    // Capture yields null when no DetailVideoView with a TextureView is found;
                    // BitmapHelper then keeps whatever bitmap it held before.
                    if (findDetailVideoViewAndCaptureBitmap != null) {
                        BitmapHelper.Companion.setBitmap(findDetailVideoViewAndCaptureBitmap);
                    }
                }
                Activity activity = KCMPLandscapeEntrancePresenter.this.getActivity();
                SlideHomeParam playletExtParams = SlideHomeParam.obtain().setClickSource(ClickSource.FAVORITE_PAGE).setPlayletExtParams(KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate.playletExtParams);
                TubeInfo tubeInfo2 = KCMPLandscapeEntrancePresenter.this.mTubeInfo;
                if (tubeInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo2 = null;
                }
                // The current tube bounds load-more, the preload list comes from the pager, and
                // landscape opens on the episode being watched.
                SlideHomeParam firstShowEpisodeNum = playletExtParams.setLoadMorePositionLimit(tubeInfo2).setLoadMoreTubeList(KCMPLandscapeEntrancePresenter.this.getPreloadMoreTubeList()).setFirstShowEpisodeNum(KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber);
                TubeInfo tubeInfo3 = KCMPLandscapeEntrancePresenter.this.mTubeInfo;
                if (tubeInfo3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo3 = null;
                }
                // isFromRecSlide is true only when mSlidePage equals "REC_SLIDE"; areEqual also
                // treats a null page as not equal.
                SlideHomeParam isFromRecSlide = firstShowEpisodeNum.setExcitingClipsList(tubeInfo3.excitingClipsList).setIsFromRecSlide(Intrinsics.areEqual(KCMPLandscapeEntrancePresenter.this.mCallerContext.mSlidePage, "REC_SLIDE"));
                TubeInfo tubeInfo4 = KCMPLandscapeEntrancePresenter.this.mTubeInfo;
                if (tubeInfo4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo4 = null;
                }
                SlideHomeParam tubeId = isFromRecSlide.setTubeId(tubeInfo4.tubeId);
                PlaySpeedManager companion = PlaySpeedManager.Companion.getInstance();
                DetailInfo mAdTemplate = KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate;
                // Throws if mAdTemplate is null, before PlaySpeedManager reads the speed for it.
                Intrinsics.checkNotNullExpressionValue(mAdTemplate, "mCallerContext.mAdTemplate");
                // Passing mCurPlayTime lets the landscape page continue at the same point; for
                // example a play time of 42000 is handed on unchanged.
                LandscapeSlideHomeActivity.launch(activity, tubeId.setSpeed(companion.getSpeed(mAdTemplate)).setResumePlayPosition(KCMPLandscapeEntrancePresenter.this.mCallerContext.mAdTemplate.mCurPlayTime));
                // The click is reported only after launch has been called.
                KCMPLandscapeEntrancePresenter.this.logClick();
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPLandscapeEntrancePresenter.class, "2")) {
            return;
        }
        super.onBind();
        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        // Throws if the template has no tubeInfo, so a bound presenter always holds a non-null
        // tube.
        Intrinsics.checkNotNullExpressionValue(tubeInfo, "mCallerContext.mAdTemplate.tubeInfo");
        this.mTubeInfo = tubeInfo;
        this.mCallerContext.mKCMPCallerContext.addInteractionListener(this.mInteractionListener);
        // The lookup runs after the listener is registered; a click cannot use rootView until this
        // assignment.
        this.rootView = (FrameLayout) findViewById(R.id.kcmp_container);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPLandscapeEntrancePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // rootView and mTubeInfo keep their values after unbind.
        this.mCallerContext.mKCMPCallerContext.removeInteractionListener(this.mInteractionListener);
    }

    // Current tube first, then the distinct non-ad tubes of the next four pager items
    private final List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, KCMPLandscapeEntrancePresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList<LoadMoreTubeInfo> arrayList = new ArrayList<>();
        // data may be null, in which case only the current tube is returned.
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        TubeInfo tubeInfo = this.mTubeInfo;
        if (tubeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo = null;
        }
        String tubeId = tubeInfo.tubeId;
        TubeInfo tubeInfo2 = this.mTubeInfo;
        if (tubeInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo2 = null;
        }
        // The current tube is always the first entry, with its total episode count.
        arrayList.add(new LoadMoreTubeInfo(tubeId, tubeInfo2.totalEpisodeCount));
        // Looks ahead four items: with showPosition 3 and 6 items, offsets 1 to 4 give positions
        // 4, 5, 6, 7, and only 4 and 5 are in range.
        for (int offset = 1; offset < 5; offset++) {
            int showPosition = this.mCallerContext.mAdTemplate.getShowPosition() + offset;
            TubeInfo tubeInfo3 = null;
            DetailInfo detailInfo;
            // Out-of-range or negative positions, null items and feed ads are skipped and add
            // nothing.
            if (data != null && showPosition >= 0 && showPosition < data.size() && (detailInfo = data.get(showPosition)) != null && !DetailInfoHelper.isFeedAd(detailInfo)) {
                tubeInfo3 = DetailInfoHelper.getTubeInfo(detailInfo);
            }
            if (tubeInfo3 != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo3.tubeId, tubeInfo3.totalEpisodeCount);
                // contains relies on LoadMoreTubeInfo.equals, so a tube matching one already
                // listed, including the current one, is left out.
                if (!arrayList.contains(loadMoreTubeInfo)) {
                    arrayList.add(loadMoreTubeInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Searches the view tree depth-first in child order and returns the first non-null frame.
     */
    private final Bitmap findDetailVideoViewAndCaptureBitmap(ViewGroup viewGroup) {
        Object result = PatchProxy.applyOneRefs(viewGroup, this, KCMPLandscapeEntrancePresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof DetailVideoView) {
                // A DetailVideoView without a TextureView is not a match; if it is also a
                // ViewGroup, its children are searched next.
                TextureView textureView = ((DetailVideoView) childAt).mTextureView;
                if (textureView != null) {
                    // TextureView.getBitmap returns null when its surface is not available, and
                    // that null is returned without searching further.
                    return textureView.getBitmap();
                }
            }
            if (childAt instanceof ViewGroup) {
                Bitmap findDetailVideoViewAndCaptureBitmap = findDetailVideoViewAndCaptureBitmap((ViewGroup) childAt);
                if (findDetailVideoViewAndCaptureBitmap != null) {
                    return findDetailVideoViewAndCaptureBitmap;
                }
            }
        }
        // Reached when no child in this subtree produced a frame.
        return null;
    }

    private final void logClick() {
        if (PatchProxy.applyVoid(this, KCMPLandscapeEntrancePresenter.class, "6")) {
            return;
        }
        // Reports the click with isFullScreen false, the page name from SlideLogHelper, and the
        // tag fields and template of the current DetailInfo.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("FULL_SCREEN_VIEWING").setElementParams(ConanLogExpParam.obtain().setIsFullScreen(false).setHotListTagName(DetailInfoHelper.getHotListTagName(this.mCallerContext.mAdTemplate)).setScoreTagName(DetailInfoHelper.getScoreTagName(this.mCallerContext.mAdTemplate)).setActorTagName(DetailInfoHelper.getActorTagName(this.mCallerContext.mAdTemplate)).setTagName(DetailInfoHelper.getTagName(this.mCallerContext.mAdTemplate)).setTagId(DetailInfoHelper.getTagId(this.mCallerContext.mAdTemplate)).setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(this.mCallerContext.mAdTemplate)).setClassificationTagName(DetailInfoHelper.getClassificationTagName(this.mCallerContext.mAdTemplate)).setCtAdTemplate(this.mCallerContext.mAdTemplate).build()));
    }
}
