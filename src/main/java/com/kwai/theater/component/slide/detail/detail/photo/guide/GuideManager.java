/*
 * On each page enter, this presenter builds the guides allowed by the local shown-flags and the
 * theaterGuideSwitch bitmask, and subscribes to GuideEvents on the main thread. Guides post events
 * by name. onGuideEvent hands each event to the guides with that name and stops at the first whose
 * tryTrigger succeeds; after that, no further guide fires. Page leave unregisters, releases and
 * empties the set. onBind and onUnbind attach and detach the page listener that drives this cycle.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.utils.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideManager extends DetailPresenter {
    public Set<PhotoGuide> guides = new HashSet<>();

    public final PageListener lifecycleListener = new BaseSlideListener() {
        @Override
        public void onPageEnter() {
            super.onPageEnter();
            setupGuides();
        }

        @Override
        public void onPageLeave() {
            super.onPageLeave();
            releaseGuides();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        model.pageListeners.add(lifecycleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.pageListeners.remove(lifecycleListener);
    }

    public final void setupGuides() {
        // The check keeps a repeated page enter from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each guide has its own bit: 0b0001 for slide-left, 0b0010 for speed and 0b0100 for
        // collect. For example, a switch value of 5 (0b0101) enables slide-left and collect only.
        if ("REC_SLIDE".equals(model.detailInfo.mSlideLocalScene.mSlideScene)
                && AppUtils.canShowSlideLeftGuide(getContext())
                && (SdkConfigManager.getIntConfig(ConfigList.theaterGuideSwitch) & 0b0001) != 0
                // 如果是不同类型的列表，不显示引导
                && isSameSceneAsPrevious()
                ) {
            guides.add(new SlideLeftGuide(model, getRootView()));
        }

        if (AppUtils.canShowSpeedGuide(getContext())
          && (SdkConfigManager.getIntConfig(ConfigList.theaterGuideSwitch) & 0b0010) != 0) {
            guides.add(new SpeedGuide(model, getRootView()));
        }

        if (AppUtils.canShowCollectGuide(getContext())
          && (SdkConfigManager.getIntConfig(ConfigList.theaterGuideSwitch) & 0b0100) != 0) {
            guides.add(new CollectGuide(model, getRootView()));
        }
    }

    public final boolean isSameSceneAsPrevious() {
        // 1.获取playables
        List<DetailInfo> playables = DetailPlayableHelper.INSTANCE.getPlayableList(DetailInfoHelper.getPlayableKey(model.detailInfo));
        // A missing history counts as the same scene, so the slide-left guide is not suppressed.
        if (playables == null || playables.isEmpty()) {
          return true;
        }

        // 2.比较prev与当前的来源场景id
        DetailInfo previousItem = playables.get(playables.size() - 1);
        if (previousItem == null) {
          return true;
        }

        int previousSceneId = DetailInfoHelper.getSceneId(previousItem);
        int currentSceneId = DetailInfoHelper.getSceneId(model.detailInfo);
        return currentSceneId == previousSceneId;
    }

    public final void releaseGuides() {
        EventBus.getDefault().unregister(this);
        // Each guide's release removes its listeners and its pending delayed task before the set
        // is cleared.
        for (PhotoGuide guide : guides) {
            guide.release();
        }
        guides.clear();
    }

    /**
     * Latches after the first successful trigger; releaseGuides leaves it set.
     */
    public boolean guideTriggered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(GuideEvent event) {
        if (guideTriggered) {
            return;
        }

        for (PhotoGuide guide : guides) {
            if (event.eventName.equals(guide.getEventName())) {
                // A false return, for example from a hidden guide, lets the loop try the next
                // guide with the same name.
                if (guide.tryTrigger()) {
                    guideTriggered = true;
                    break;
                }
            }
        }
    }
}
