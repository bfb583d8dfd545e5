/*
 * Shows a button over the video of a wider-than-tall item that opens the landscape slide screen,
 * and logs its show and click events. onBind attaches a layout listener to the active video view
 * and registers a panel listener; both route to updateHorBtnPosition, which puts the button below
 * the video or hides it while a panel is showing. onCreate wires the click handler, which saves a
 * frame of the texture view, builds the launch parameters and logs the click. onUnbind detaches
 * both listeners.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.utils.BitmapHelper;
import com.kwai.theater.component.slide.detail.landscape.LandscapeSlideHomeActivity;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoLandscapeEntrancePresenter extends DetailBasePresenter {

    /**
     * Hides the button when a panel starts showing and re-places it once the panel has finished
     * hiding.
     */
    @NotNull
    private DetailPanelListenerAdapter mDetailPanelListener;
    private TubeInfo mTubeInfo;
    /**
     * The button container found in onCreate; the listeners and onBind use it, so onCreate must
     * run first.
     */
    private KSFrameLayout mHorBtn;
    /**
     * Set between a panel's show start and hide end; while true, updateHorBtnPosition keeps the
     * button hidden.
     */
    private boolean mIsPanelShowing;

    /**
     * Re-places the button each time the active video view is laid out again.
     */
    @NotNull
    private View.OnLayoutChangeListener mLayoutChangeListener;

    public PhotoLandscapeEntrancePresenter() {
    mDetailPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelShowStart(int transactionId, @Nullable BaseKSFragment fragment) {
                PhotoLandscapeEntrancePresenter.this.mIsPanelShowing = true;
                PhotoLandscapeEntrancePresenter.this.mHorBtn.setVisibility(View.GONE);
            }

            @Override
            public void onPanelHideEnd(int transactionId, @Nullable BaseKSFragment fragment) {
                PhotoLandscapeEntrancePresenter.this.mIsPanelShowing = false;
                PhotoLandscapeEntrancePresenter.this.updateHorBtnPosition();
            }
        };
        mLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateHorBtnPosition();
        };
    }

    /**
     * The first entry is always the current tube. Then up to four following positions are checked.
     * Example: show position 3 and 6 items give checks at 4 and 5; 6 and 7 are out of range and
     * add nothing. Feed ads, null items and entries already in the list (by equals) are skipped.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        List<DetailInfo> data = mCallerContext.mViewPager.getData();
        list.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        DetailInfo adScene;
        // Collect the tubes of the next few non-ad items after the current position
        for (int i = 1; i < 5; i++) {
            // The index is relative to the current item's show position, so it advances as the
            // user slides.
            int pos = mCallerContext.mAdTemplate.getShowPosition() + i;
            TubeInfo tubeInfo2 = (
                data != null &&
                pos >= 0 &&
                pos < data.size() &&
                    (adScene = data.get(pos)) != null && 
                    !DetailInfoHelper.isFeedAd(adScene)

                )

                    ? 
                        DetailInfoHelper.getTubeInfo(adScene)
                    : null ;

            if (tubeInfo2 != null) {
                LoadMoreTubeInfo tubeInfo3 = new LoadMoreTubeInfo(tubeInfo2.tubeId, tubeInfo2.totalEpisodeCount);
                if (!list.contains(tubeInfo3)) {
                    list.add(tubeInfo3);
                }
            }
        }


        return list;
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("FULL_SCREEN_VIEWING")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setIsFullScreen(false)
                        .setHotListTagName(DetailInfoHelper.getHotListTagName(mCallerContext.mAdTemplate))
                        .setScoreTagName(DetailInfoHelper.getScoreTagName(mCallerContext.mAdTemplate))
                        .setActorTagName(DetailInfoHelper.getActorTagName(mCallerContext.mAdTemplate))
                        .setTagName(DetailInfoHelper.getTagName(mCallerContext.mAdTemplate))
                        .setTagId(DetailInfoHelper.getTagId(mCallerContext.mAdTemplate))
                        .setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(mCallerContext.mAdTemplate))
                        .setClassificationTagName(DetailInfoHelper.getClassificationTagName(mCallerContext.mAdTemplate))
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .build()
                )
            
        );
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("FULL_SCREEN_VIEWING")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setIsFullScreen(false)
                        .build()
                )
        );
    }

    /**
     * Places the button 12dp below the bottom edge of the video. Example: container height 1920
     * and video bottom 1080 give topMargin = 1080 + dip2px(12), centred horizontally.
     */
    private void updateHorBtnPosition() {
        // An open panel wins over layout changes, so a relayout during a panel cannot bring the
        // button back.
        if (mIsPanelShowing) {
        mHorBtn.setVisibility(View.GONE);
            return;
        }

        DetailVideoView playableContainer = mCallerContext.mDetailPlayModule.mDetailVideoView;
        View videoView = playableContainer.getActiveVideoView();
        // With no active video view there is nothing to measure against, so the button keeps its
        // current state.
        if (videoView == null) {
            return;
        }

        ViewGroup.LayoutParams horBtnParams = mHorBtn.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = null ;
        if (horBtnParams instanceof FrameLayout.LayoutParams) {
            layoutParams = (FrameLayout.LayoutParams) horBtnParams;
        }

        // The margins and gravity below only apply to a FrameLayout parent, so any other layout is
        // left untouched.
        if (layoutParams == null) {
            return;
        }

        int height = playableContainer.getHeight();
        int bottom = videoView.getBottom();
        // Place the button just below the video when the video does not fill the container
        if (1 <= bottom && bottom < height) {
            // A bottom of 0 or one equal to the container height skips this branch and leaves the
            // visibility unchanged. After onBind the button is GONE, so it stays hidden when the
            // video fills the container.
            layoutParams.topMargin = bottom + ViewUtils.dip2px(getContext(), 12.0f);
            layoutParams.leftMargin = 0;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mHorBtn.setLayoutParams(layoutParams);
            mHorBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo;
        // With contentType 4 no listener is attached and the button is not touched; onUnbind
        // checks the same condition.
        if (mCallerContext.mAdTemplate.contentType != 4) {
            PhotoInfo.VideoInfo videoInfo = mCallerContext.mAdTemplate.photoInfo.videoInfo;
            // Only wider-than-tall videos follow the video layout to show the entrance
            if (videoInfo != null && videoInfo.videoRatio > 1.0d) {
                View videoView = mCallerContext.mDetailPlayModule.mDetailVideoView.getActiveVideoView();
                if (videoView != null) {
                    // Removing before adding keeps a rebind from attaching the same listener
                    // twice.
                    videoView.removeOnLayoutChangeListener(mLayoutChangeListener);
                }

                if (videoView != null) {
                    videoView.addOnLayoutChangeListener(mLayoutChangeListener);
                }

                DetailPanelNotifier.getInstance().register(mDetailPanelListener);
            }
            // Starts hidden for every item that gets past the contentType check; only a later
            // layout pass can show it.
            mHorBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast assumes the container is a KSFrameLayout, which setViewVisibleListener below
        // relies on.
        mHorBtn = (KSFrameLayout)findViewById(R.id.hor_screen_btn_container);

        mHorBtn.setOnClickListener(new DuplicatedClickListener(v -> {
            // The current frame is stored through BitmapHelper before launch, and null is stored
            // when no texture view exists.
            TextureView textureView = mCallerContext.mDetailPlayModule.mDetailVideoView.mTextureView;
            BitmapHelper.Companion.setBitmap(textureView != null ? textureView.getBitmap() : null);
            // The current tube, the preloaded tube list, the episode number, speed and play time
            // go along so the landscape screen can continue from this point.
            LandscapeSlideHomeActivity.launch(
                    getActivity(),
                    SlideHomeParam
                            .obtain()
                            .setClickSource(ClickSource.FAVORITE_PAGE)
                            .setPlayletExtParams(mCallerContext.mAdTemplate.playletExtParams)
                            .setLoadMorePositionLimit(mTubeInfo)
                            .setLoadMoreTubeList(getPreloadMoreTubeList())
                            .setFirstShowEpisodeNum(mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber)
                            .setExcitingClipsList(mTubeInfo.excitingClipsList)
                            .setIsFromRecSlide(Objects.equals(mCallerContext.mSlidePage, "REC_SLIDE"))
                            .setTubeId(mTubeInfo.tubeId)
                            .setSpeed(mCallerContext.mDetailPlayModule.getCurrentSpeed())
                            .setResumePlayPosition(mCallerContext.mAdTemplate.mCurPlayTime)
            );
            logClick();
        }));


        // The show event is logged only when the view reports visibility while the button is
        // really VISIBLE.
        mHorBtn.setViewVisibleListener(v -> {
            if (mHorBtn.getVisibility() == View.VISIBLE) {
                logShow();
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Mirrors the contentType check in onBind, but unregisters the panel listener whatever the
        // video ratio.
        if (mCallerContext.mAdTemplate.contentType != 4) {
            View videoView = mCallerContext.mDetailPlayModule.mDetailVideoView.getActiveVideoView();
            if (videoView != null) {
                videoView.removeOnLayoutChangeListener(mLayoutChangeListener);
            }
            DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
        }
    }
}
