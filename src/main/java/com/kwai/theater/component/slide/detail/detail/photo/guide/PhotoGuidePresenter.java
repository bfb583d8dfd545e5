/*
 * Decides which guide animations a detail page gets and shows at most one of them. Each time the
 * page becomes attached on selection, it registers on EventBus and creates an animation for every
 * guide whose stored flag and config bit are both on. When the page is detached, it unregisters
 * and releases them all. Animations post a PhotoGuideEvent when their own condition is met.
 * onGuideEvent then runs on the main thread and calls show() on a matching animation, and the
 * first one that returns true blocks all later events for this presenter.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoGuidePresenter extends DetailBasePresenter {
    // Bits of the theaterGuideSwitch config
    private static final int SLIDE_LEFT_GUIDE_SWITCH = 1;
    /**
     * Each flag is tested with a bitwise AND, so every guide has its own bit; for example, a
     * config value of 6 enables speed and collect but not slide-left.
     */
    private static final int SPEED_GUIDE_SWITCH = 2;
    private static final int COLLECT_GUIDE_SWITCH = 4;

    /**
     * Set by the first successful show and never cleared here, so each presenter instance shows at
     * most one guide.
     */
    private boolean mHasShown;
    /**
     * Rebuilt on each attach and emptied on detach; animations are held by identity.
     */
    public Set<AbstractPhotoGuideAnimation> mAbstractPhotoGuideAnimationSet;
    private AttachChangedListener mAttachChangedListener;

    public PhotoGuidePresenter() {
        this.mAbstractPhotoGuideAnimationSet = new HashSet<>();
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected();
                PhotoGuidePresenter.this.addPhotoGuideAnimations();
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected();
                PhotoGuidePresenter.this.releasePhotoGuideAnimations();
            }
        };
    }

    private void addPhotoGuideAnimations() {
        // EventBus rejects registering the same subscriber twice, so this check keeps repeated
        // attaches from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        /**
         * 左滑指示器：只沉浸页、左滑指示器功能开关、在选集最后一集
         */
        if ("REC_SLIDE".equals(this.mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene) && KvUtils.isShowSlideLeftGuider(this.getContext()) && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & SLIDE_LEFT_GUIDE_SWITCH) != 0) {
            boolean showAnim = this.isSlideLastPhoto();
            if (showAnim) {
                this.mAbstractPhotoGuideAnimationSet.add(new PhotoGuideSlideLeftAnimation(this.mCallerContext, this.getRootView()));
            }
        }
        // Each guide is checked on its own, so several can be created at once even though only one
        // will show.
        if (KvUtils.isShowSpeedGuider(this.getContext()) && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & SPEED_GUIDE_SWITCH) != 0) {
            this.mAbstractPhotoGuideAnimationSet.add(new PhotoGuideSpeedAnimation(this.mCallerContext, this.getRootView()));
        }
        if (KvUtils.isShowCollectGuider(this.getContext()) && (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & COLLECT_GUIDE_SWITCH) != 0) {
            this.mAbstractPhotoGuideAnimationSet.add(new PhotoGuideCollectAnimation(this.mCallerContext, this.getRootView()));
        }
    }

    private boolean isSlideLastPhoto() {
        // Looks up the feed list for this tube; a missing or empty list leaves showAnim true.
        List<DetailInfo> detailInfoList = DrawFeedDataSlidePlayManager.INSTANCE.getDrawFeedData(DetailInfoHelper.getTubeId(this.mCallerContext.mAdTemplate));
        boolean showAnim = true;
        if (detailInfoList != null && !detailInfoList.isEmpty()) {
            DetailInfo item = detailInfoList.get(detailInfoList.size() - 1);
            // A null last entry is also treated as the last photo, so the guide is allowed.
            if (item == null) {
                return showAnim;
            }
            int episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(item);
            // Compares episode numbers: for example, current 12 with last 12 keeps true, while
            // current 11 gives false.
            if (DetailInfoHelper.getPhotoInfoEpisodeNumber(this.mCallerContext.mAdTemplate) != episodeNumber) {
                showAnim = false;
            }
        }
        return showAnim;
    }

    private void releasePhotoGuideAnimations() {
        // Unregistering first stops events from reaching animations that are being released.
        EventBus.getDefault().unregister(this);
        for (AbstractPhotoGuideAnimation abstractPhotoGuideAnimation : this.mAbstractPhotoGuideAnimationSet) {
            abstractPhotoGuideAnimation.release();
        }
        // Cleared so the next attach builds fresh instances instead of reusing released ones.
        this.mAbstractPhotoGuideAnimationSet.clear();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The attach listener is added here and removed in onUnbind, so guides are only built and
        // released while the presenter is bound.
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(PhotoGuideEvent event) {
        if (mHasShown) {
            return;
        }
        Iterator<AbstractPhotoGuideAnimation> iterator = this.mAbstractPhotoGuideAnimationSet.iterator();
        while (iterator.hasNext()) {
            AbstractPhotoGuideAnimation abstractPhotoGuideAnimation = iterator.next();
            // Only animations whose type matches the event are tried; if one returns false (page
            // hidden, already showing or disabled), the loop moves on to the rest.
            if (event.guideType.equals(abstractPhotoGuideAnimation.getGuideType())) {
                if (abstractPhotoGuideAnimation.show()) {
                    this.mHasShown = true;
                    break;
                }
            }
        }
    }
}
