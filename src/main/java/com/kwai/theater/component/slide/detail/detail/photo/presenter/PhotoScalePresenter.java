/*
 * Shrinks and shifts the detail page's video container while a bottom panel slides over it, so the
 * video stays in the area above the panel, and fades the bottom container, title bar, unlock card
 * and control button out and back in. When the page becomes attached as the selected one, it
 * resets the transforms, listens for video size changes and registers with the DetailPanelNotifier
 * singleton; detaching undoes both registrations. Panel callbacks pass the slide ratio to
 * handleVideoScale, which picks a translate-only path or a scale-and-translate path by
 * mVideoStyle. mVideoStyle is first set from the first-frame size in onBind and later from sizes
 * the player reports. Each method first offers its call to PatchProxy and returns early when that
 * handles it.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.ViewUtils;

public class PhotoScalePresenter extends DetailBasePresenter {
    private View mBottomContentContainer;
    private DetailVideoView mDetailVideoView;
    /**
     * Last height reported by a panel translate callback; getShowAreaHeight subtracts it from the
     * display height.
     */
    private int mDialogHeight;
    private PhotoInfo mPhotoInfo;
    private View mRootView;
    /**
     * Root height cached by a posted read; only the horizontal path uses it, while the vertical
     * path reads the live height.
     */
    private int mRootViewHeight;
    private TubeEpisode mTubeEpisode;
    private View mTubeUnlockContainer;
    private ImageView mVideoControlButton;
    /**
     * Nonzero once the player has reported a size, which makes initParam skip its first-frame
     * estimate; onBind clears it.
     */
    private int mVideoHeight;
    private FragmentPageVisibleHelper mVisibleHelper;
    private ViewGroup mTitleBar;
    /**
     * 0 after a reset or a zero size, 1 when wider than 16:9, 2 when narrower than 3:4; an
     * in-between ratio keeps the previous value.
     */
    private int mVideoStyle;
    private AttachChangedListener mAttachChangedListener;
    private DetailPanelListener mDetailPanelListener;
    private DetailVideoView.OnVideoSizeChangeListener mOnVideoSizeChangeListener;

    public PhotoScalePresenter() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "1")) {
            return;
        }
        mVideoStyle = 0;
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, PhotoScalePresenter$1.class, "1")) return;
                super.becomesAttachedOnPageSelected();
                // Size changes only update the style while this page is the selected one.
                PhotoScalePresenter.this.mDetailVideoView.addVideoSizeChangeListener(PhotoScalePresenter.this.mOnVideoSizeChangeListener);
                PhotoScalePresenter.this.handleTubePanelHide();
                // With ratio 1 and no reverse, both paths reach translation 0 and scale 1, so
                // whichever style the previous item used is undone.
                PhotoScalePresenter.this.handleHorVideoScale(1.0f, false);
                PhotoScalePresenter.this.handleVerVideoScale(1.0f, false);
                DetailPanelNotifier.getInstance().register(PhotoScalePresenter.this.mDetailPanelListener);
            }

            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, PhotoScalePresenter$1.class, "2")) return;
                super.becomesDetachedOnPageSelected();
                PhotoScalePresenter.this.mDetailVideoView.removeVideoSizeChangeListener(PhotoScalePresenter.this.mOnVideoSizeChangeListener);
                DetailPanelNotifier.getInstance().unRegister(PhotoScalePresenter.this.mDetailPanelListener);
            }
        };
        mDetailPanelListener = new DetailPanelListenerAdapter() {
            public void onPanelTranslate(@PanelType int panelType, float ratio, boolean isReverse, BaseKSFragment baseKSFragment, int dialogHeight) {
                if (PatchProxy.isSupport(PhotoScalePresenter$3.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(panelType), Float.valueOf(ratio), Boolean.valueOf(isReverse), baseKSFragment, Integer.valueOf(dialogHeight)}, this, PhotoScalePresenter$3.class, "1")) {
                    return;
                }
                // Stored before the disable check, so later show-area math uses the newest height
                // even when this panel is ignored.
                PhotoScalePresenter.this.mDialogHeight = dialogHeight;
                if (PhotoScalePresenter.this.disableScale(panelType)) {
                    return;
                }
                PhotoScalePresenter.this.handleVideoScale(ratio, isReverse);
            }

            public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment fragment, int dialogHeight) {
                if (PatchProxy.isSupport(PhotoScalePresenter$3.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(panelType), fragment, Integer.valueOf(dialogHeight), this, PhotoScalePresenter$3.class, "2")) {
                    return;
                }
                if (PhotoScalePresenter.this.disableScale(panelType)) {
                    return;
                }
                // Ratio 1 with reverse is the fully shrunk and shifted end state, applied in case
                // the last translate callback stopped short of it.
                PhotoScalePresenter.this.handleVideoScale(1.0f, true);
                PhotoScalePresenter.this.handleTubePanelShow();
            }

            public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment baseKSFragment) {
                if (PatchProxy.applyVoidIntObject(PhotoScalePresenter$3.class, "3", this, panelType, baseKSFragment)) {
                    return;
                }
                if (PhotoScalePresenter.this.disableScale(panelType)) {
                    return;
                }
                PhotoScalePresenter.this.handleVideoScale(1.0f, false);
                PhotoScalePresenter.this.handleTubePanelHide();
                // Playback resumes only for panels that pass disableScale, matching the pause in
                // onHalfToFullEnd.
                PhotoScalePresenter.this.mCallerContext.mDetailPlayModule.resume();
            }

            public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
                if (PatchProxy.applyVoidIntObject(PhotoScalePresenter$3.class, "4", this, panelType, fragment)) {
                    return;
                }
                if (PhotoScalePresenter.this.disableScale(panelType)) {
                    return;
                }
                PhotoScalePresenter.this.mCallerContext.mDetailPlayModule.pause();
            }
        };
        mOnVideoSizeChangeListener = new DetailVideoView.OnVideoSizeChangeListener() {
            @Override // com.kwai.theater.component.base.core.video.DetailVideoView.OnVideoSizeChangeListener
            public void onSizeChange(int width, int height, ImageView.ScaleType scaleType) {
                if (PatchProxy.applyVoidIntIntObject(PhotoScalePresenter$2.class, "1", this, width, height, scaleType)) {
                    return;
                }
                PhotoScalePresenter.this.mVideoHeight = height;
                PhotoScalePresenter.this.getVideoStyle(width, height);
                PhotoScalePresenter.this.mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
            }
        };
    }

    private boolean disableScale(@PanelType int panelType) {
        boolean disabled = false;
        Object applyInt = PatchProxy.applyInt(PhotoScalePresenter.class, "6", this, panelType);
        if (applyInt != PatchProxyResult.class) {
            return ((Boolean) applyInt).booleanValue();
        }
        // Only panel types 0, 1, 6 and 7 may scale the video; any other type is ignored.
        if (panelType != 1 && panelType != 0 && panelType != 6 && panelType != 7) {
            return true;
        }
        // True when the type is not 6 and mVisibleHelper.isPageInVisible() returns true; type 6
        // skips this visibility check.
        if ((panelType == 6 || !this.mVisibleHelper.isPageInVisible()) ? false : true) {
            return true;
        }
        if (DetailInfoHelper.isTubeIap(this.mCallerContext.mAdTemplate)) {
            // For IAP tube content, an episode whose free field is 2 keeps the video unscaled.
            if (2 == this.mTubeEpisode.free) {
                disabled = true;
            }
        }
        return disabled;
    }

    private float getHorTranslateY() {
        Object apply = PatchProxy.apply(this, PhotoScalePresenter.class, "11");
        // Moving up by half the height left over centers the root in the show area. Example: root
        // 2000 and show area 800 give (2000 - 800) / 2 = 600, so the root's center moves from 1000
        // to 400.
        return apply != PatchProxyResult.class ? ((Number) apply).floatValue() : (this.mRootViewHeight - getShowAreaHeight()) / 2.0f;
    }

    private int getShowAreaHeight() {
        Object apply = PatchProxy.apply(this, PhotoScalePresenter.class, "9");
        // Display height minus the panel height, i.e. the visible strip above the panel.
        return apply != PatchProxyResult.class ? ((Number) apply).intValue() : ViewUtils.getDisplayHeight(getActivity()) - this.mDialogHeight;
    }

    // Wider than 16:9 is treated as horizontal, narrower than 3:4 as vertical.
    private void getVideoStyle(int width, int height) {
        // Checked before dividing, so a zero size never yields an Infinity or NaN ratio.
        if (width == 0 || height == 0) {
            this.mVideoStyle = 0;
            return;
        }
        float videoRatio = (width * 1.0f) / height;
        // Example: 2560x1080 gives about 2.37 and style 1, 720x1280 gives 0.5625 and style 2, and
        // 1080x1080 gives 1.0, which leaves the style as it was.
        if (videoRatio > 1.7777778f) {
            this.mVideoStyle = 1;
        } else if (videoRatio < 0.75f) {
            this.mVideoStyle = 2;
        }
    }

    private void handleHorVideoScale(float ratio, boolean isReverse) {
        if (PatchProxy.isSupport(PhotoScalePresenter.class) && PatchProxy.applyVoidTwoRefs(Float.valueOf(ratio), Boolean.valueOf(isReverse), this, PhotoScalePresenter.class, "10")) {
            return;
        }
        // Reverse moves from 0 at ratio 0 up to -T at ratio 1; the other branch moves from -T back
        // to 0, where T comes from getHorTranslateY.
        if (isReverse) {
            this.mRootView.setTranslationY((-1.0f) * getHorTranslateY() * ratio);
            return;
        }
        View view = this.mRootView;
        view.setTranslationY(((-1.0f) * getHorTranslateY()) + (getHorTranslateY() * ratio));
    }

    private void handleTubePanelHide() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "13")) {
            return;
        }
        updateAlpha(this.mBottomContentContainer, true);
        updateAlpha(this.mTitleBar, true);
        updateAlpha(this.mTubeUnlockContainer, true);
        updateAlpha(this.mVideoControlButton, true);
    }

    private void handleTubePanelShow() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "12")) {
            return;
        }
        updateAlpha(this.mBottomContentContainer, false);
        updateAlpha(this.mTitleBar, false);
        updateAlpha(this.mTubeUnlockContainer, false);
        updateAlpha(this.mVideoControlButton, false);
    }

    private void handleVerVideoScale(float ratio, boolean isReverse) {
        if (PatchProxy.isSupport(PhotoScalePresenter.class) && PatchProxy.applyVoidTwoRefs(Float.valueOf(ratio), Boolean.valueOf(isReverse), this, PhotoScalePresenter.class, "8")) {
            return;
        }
        if (this.mRootView != null) {
            // With the pivot at top center, scaling keeps the top edge fixed and shrinks both
            // sides evenly.
            this.mRootView.setPivotX(ViewUtils.getScreenWidth(getContext()) / 2);
            this.mRootView.setPivotY(0.0f);
            float showAreaHeight = getShowAreaHeight();
            // Scale that makes the width three quarters of the show-area height, i.e. a 3:4 frame
            // filling that height.
            float endScale = ((showAreaHeight / 4.0f) * 3.0f) / ViewUtils.getScreenWidth(getContext());
            // Half of how far the scaled root's height exceeds the show area. Example: show 800
            // and width 1080 give endScale 600 / 1080 ≈ 0.556; with root height 2000 this is (1111
            // - 800) / 2 ≈ 155, which puts the scaled center at 555 - 155 = 400.
            int viewTempHeight = (int) (((this.mRootView.getHeight() * endScale) - showAreaHeight) / 2.0f);
            float scale;
            if (isReverse) {
                scale = 1.0f - ((1.0f - endScale) * ratio);
                this.mRootView.setTranslationY((-1) * viewTempHeight * ratio);
            } else {
                scale = ((1.0f - endScale) * ratio) + endScale;
                this.mRootView.setTranslationY(((-1) * viewTempHeight) + (viewTempHeight * ratio));
            }
            // A scale that is zero or below, or above 1 (endScale > 1 on a tall show area), falls
            // back to no scaling.
            if (scale <= 0.0f || scale > 1.0f) {
                scale = 1.0f;
            }
            // Any error while setting the scale leaves the view at its natural size.
            try {
                this.mRootView.setScaleX(scale);
                this.mRootView.setScaleY(scale);
            } catch (Throwable e) {
                this.mRootView.setScaleX(1.0f);
                this.mRootView.setScaleY(1.0f);
            }
        }
    }

    private void handleVideoScale(float ratio, boolean isReverse) {
        if (PatchProxy.isSupport(PhotoScalePresenter.class) && PatchProxy.applyVoidTwoRefs(Float.valueOf(ratio), Boolean.valueOf(isReverse), this, PhotoScalePresenter.class, "7")) {
            return;
        }
        if (this.mRootView != null) {
            int videoStyle = this.mVideoStyle;
            // Styles 0 and 1 both take the translate-only path, style 2 scales, and any other
            // value changes nothing.
            if (videoStyle != 1) {
                if (videoStyle == 0) {
                    handleHorVideoScale(ratio, isReverse);
                    return;
                } else if (videoStyle == 2) {
                    handleVerVideoScale(ratio, isReverse);
                    return;
                } else {
                    return;
                }
            }
            handleHorVideoScale(ratio, isReverse);
        }
    }

    private void initParam() {
        // Skipped when the player has already reported a real size, which is more exact than the
        // first-frame estimate.
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "5") || this.mVideoHeight != 0) {
            return;
        }
        int firstFrameWidth = CtPhotoInfoHelper.getFirstFrameWidth(this.mPhotoInfo);
        int firstFrameHeight = CtPhotoInfoHelper.getFirstFrameHeight(this.mPhotoInfo);
        if (firstFrameWidth == 0 || firstFrameHeight == 0) {
            // With no first-frame size, the screen size stands in; only the ratio matters, so
            // converting to dip keeps it.
            firstFrameWidth = ViewUtils.px2dip(getContext(), ViewUtils.getDisplayWidth(getActivity()));
            firstFrameHeight = ViewUtils.px2dip(getContext(), ViewUtils.getDisplayHeight(getActivity()));
        }
        getVideoStyle(firstFrameWidth, firstFrameHeight);
        // Read on a later main-thread pass, when the root has usually been laid out and has a
        // height.
        this.mRootView.post(() -> mRootViewHeight = mRootView.getHeight());
    }

    private void updateAlpha(View view, boolean isHide) {
        if (PatchProxy.applyVoidObjectBoolean(PhotoScalePresenter.class, "14", this, view, isHide)) {
            return;
        }
        // Hiding the panel fades the view in from 0 to 1 over 100 ms; showing it fades the view
        // out from 1 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, isHide ? 0.0f : 1.0f, isHide ? 1.0f : 0.0f);
        animator.setDuration(100L);
        animator.start();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "3")) {
            return;
        }
        super.onBind();
        ViewGroup viewGroup = this.mCallerContext.mHomePageHelper.mHomeTopTitleContainer;
        this.mTitleBar = viewGroup;
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(this.mCallerContext.mAdTemplate);
        this.mPhotoInfo = photoInfo;
        this.mTubeEpisode = photoInfo.tubeEpisode;
        this.mVisibleHelper = this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // Both are cleared so this item's style comes only from its own first frame and not from
        // the previous item's video.
        this.mVideoHeight = 0;
        this.mVideoStyle = 0;
        initParam();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // initParam in onBind reads mRootView, so these lookups must run before binding.
        this.mRootView = findViewById(R.id.slide_detail_photo_root_container);
        this.mBottomContentContainer = findViewById(R.id.ksad_video_bottom_container);
        this.mVideoControlButton = (ImageView) findViewById(R.id.ksad_video_control_button);
        this.mTubeUnlockContainer = findViewById(R.id.iaa_card_container);
        this.mDetailVideoView = (DetailVideoView) findViewById(R.id.ksad_video_player);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoScalePresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Paired with the add in onBind, so an unbound presenter gets no attach callbacks.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }
}
