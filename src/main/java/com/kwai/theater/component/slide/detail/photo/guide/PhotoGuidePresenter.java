/*
 * Builds the first-use guide animations a detail page may show, and shows at most one of them when
 * asked. When the page becomes attached on selection, it registers with the default EventBus and
 * creates one animation for each guide that passes both its KvUtils check and its bit in the
 * theaterGuideSwitch config. On detachment it unregisters and releases them. Each animation posts
 * a PhotoGuideEvent when its trigger fires, and onGuideEvent routes that event back to the
 * animation with the matching guide type.
 */
package com.kwai.theater.component.slide.detail.photo.guide;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoGuidePresenter extends DetailBasePresenter {
    /**
     * Bit flags tested against the theaterGuideSwitch config value. A value of 5 (binary 101)
     * enables the slide-left and collect guides and leaves the speed guide off.
     */
    private static final int SLIDE_LEFT_GUIDE_SWITCH = 1;
    private static final int SPEED_GUIDE_SWITCH = 2;
    private static final int COLLECT_GUIDE_SWITCH = 4;

    /**
     * Rebuilt on each attach and emptied on each detach; onGuideEvent searches it for the
     * animation whose type matches an event.
     */
    public Set<AbstractPhotoGuideAnimation> mAbstractPhotoGuideAnimationSet = new HashSet<>();

    /**
     * Set by the first successful show and not reset anywhere here, so one presenter shows at most
     * one guide.
     */
    private boolean mHasShown;
    private final AttachChangedListener mAttachChangedListener =
            new AttachChangedListenerAdapter() {
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    addPhotoGuideAnimations();
                }

                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    releasePhotoGuideAnimations();
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    private void addPhotoGuideAnimations() {
        // EventBus throws if the same subscriber registers twice, so a repeated attach must check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the slide-left guide depends on the REC_SLIDE scene; the other two guides have no
        // scene condition.
        if ("REC_SLIDE".equals(mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)
                && KvUtils.isShowSlideLeftGuider(getContext())
                && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & SLIDE_LEFT_GUIDE_SWITCH)
                != 0) {
            mAbstractPhotoGuideAnimationSet.add(
                    new PhotoGuideSlideLeftAnimation(mCallerContext, getRootView()));
        }

        if (KvUtils.isShowSpeedGuider(getContext())
                && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & SPEED_GUIDE_SWITCH)
                != 0) {
            mAbstractPhotoGuideAnimationSet.add(
                    new PhotoGuideSpeedAnimation(mCallerContext, getRootView()));
        }

        if (KvUtils.isShowCollectGuider(getContext())
                && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & COLLECT_GUIDE_SWITCH)
                != 0) {
            mAbstractPhotoGuideAnimationSet.add(
                    new PhotoGuideCollectAnimation(mCallerContext, getRootView()));
        }
    }

    private void releasePhotoGuideAnimations() {
        // Unregistering before release keeps events from reaching an animation that is being torn
        // down. Clearing the set lets the next attach start from empty.
        EventBus.getDefault().unregister(this);
        for (AbstractPhotoGuideAnimation guideAnimation : mAbstractPhotoGuideAnimationSet) {
            guideAnimation.release();
        }
        mAbstractPhotoGuideAnimationSet.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(PhotoGuideEvent photoGuideEvent) {
        if (mHasShown) {
            return;
        }
        for (AbstractPhotoGuideAnimation guideAnimation : mAbstractPhotoGuideAnimationSet) {
            // If a matching animation's show returns false, for example because its stub was
            // already inflated, the loop keeps looking and mHasShown stays false.
            if (photoGuideEvent.guideType.equals(guideAnimation.getGuideType())) {
                boolean showRet = guideAnimation.show();
                if (showRet) {
                    mHasShown = true;
                    break;
                }
            }
        }
    }
}
