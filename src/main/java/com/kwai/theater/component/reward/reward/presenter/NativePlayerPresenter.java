/*
 * Sets up native playback for a reward ad. onCreate inflates the player container, finds the video
 * view and installs a play module into the caller context's shared proxy, choosing the module by
 * whether the ad material is an image. A listener registered on that proxy copies each progress
 * tick's play time into the caller context, and onDestroy unregisters it. When the render result
 * is DEFAULT, onCreate also starts the live play module in the play layout. onBind applies the
 * reward video adapt strategy to the view found in onCreate.
 */
package com.kwai.theater.component.reward.reward.presenter;

import android.view.ViewStub;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.RewardRenderResult;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.video.ImagePlayModule;
import com.kwai.theater.component.reward.reward.video.RewardPlayModule;
import com.kwai.theater.component.reward.reward.video.RewardPlayModuleProxy;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.OrientationUtils;

public class NativePlayerPresenter extends RewardBasePresenter {
    private DetailVideoView mDetailVideoView;

    // 记录播放进度
    private VideoPlayStateListenerAdapter mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayProgress(long duration, long playTime) {
            // Only playTime is kept and duration is ignored; each tick overwrites the previous
            // value in the shared context.
            mCallerContext.mPlayTime = playTime;
        }
    };

    /**
     * Sets the fields up front so onCreate can use mCallerContext; the base onBind later reassigns
     * both from getCallerContext.
     */
    public NativePlayerPresenter(RewardCallerContext callerContext) {
        mCallerContext = callerContext;
        mAdTemplate = callerContext.mAdTemplate;
    }

    private void createPlayModuleProxy(RewardCallerContext callerContext) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mAdTemplate);

        // The proxy is dereferenced here without a null check, so it must already exist in the
        // caller context when onCreate runs.
        RewardPlayModuleProxy rewardPlayModuleProxy = callerContext.mRewardPlayModuleProxy;
        boolean isImageMaterial = AdInfoHelper.isImageMaterial(adInfo);
        // Video material goes under key 1 and image material under key 3, and both kinds of module
        // join the play-card lifecycle listeners.
        if (!isImageMaterial) {
            RewardPlayModule rewardPlayModule = new RewardPlayModule(callerContext, mDetailVideoView);
            rewardPlayModuleProxy.setPlayModule(1, rewardPlayModule);

            // 加入播放卡片生命周期管理
            callerContext.addPlayCardLifeCycleListener(rewardPlayModule);
        } else {
            ImagePlayModule imagePlayModule = new ImagePlayModule(mAdTemplate, true);
            rewardPlayModuleProxy.setPlayModule(3, imagePlayModule);
            // 加入播放卡片生命周期管理
            callerContext.addPlayCardLifeCycleListener(imagePlayModule);
        }

        // 注册播放监听器，记录播放进度
        rewardPlayModuleProxy.registerPlayStateListener(mVideoPlayStateListener);
    }

    public boolean isRewardLandPageOpenTask() {
        return AdTemplateHelper.isRewardLandPageOpenTask(mAdTemplate);
    }

    /**
     * Reads the isEcAdEnable config flag for this ad's info and passes it to the launch-app task
     * check.
     */
    public boolean isRewardLaunchAppTask() {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mAdTemplate);
        boolean isEcAd = AdRewardConfigManager.isEcAdEnable(adInfo);
        return AdTemplateHelper.isRewardLaunchAppTask(mAdTemplate, isEcAd);
    }


    @Override
    public void onBind() {
        super.onBind();

        OrientationUtils.isOrientationPortrait(getContext());
        // Depends on onCreate having already assigned mDetailVideoView; the strategy comes from
        // the SDK config.
        mDetailVideoView.setAdaptStrategy(true, SdkConfigManager.getRewardVideoAdaptStrategy());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final ViewStub viewStub = (ViewStub) findViewById(R.id_2.ksad_native_container_stub);
        // The stub is inflated only if it is still present. After an earlier inflate it is no
        // longer in the hierarchy, and the player is found directly by its id.
        if (viewStub != null) {
            viewStub.inflate();
        }
        mDetailVideoView = (DetailVideoView) findViewById(R.id_2.ksad_video_player);

        // 创建Proxy以及对应的播放模块
        createPlayModuleProxy(mCallerContext);

        // 直播的播放模块
        if (RewardRenderResult.DEFAULT.equals(mCallerContext.getRenderResult())) {
            FrameLayout livePlayModuleLayout = (FrameLayout) findViewById(R.id_2.ksad_reward_play_layout);
            RewardCallerContext.initNativeLivePlayModule(getContext(), mCallerContext, livePlayModuleLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the progress listener so the proxy stops writing play time into the shared
        // context once this presenter is destroyed.
        RewardPlayModuleProxy rewardPlayModuleProxy = mCallerContext.mRewardPlayModuleProxy;
        if (rewardPlayModuleProxy != null) {
            rewardPlayModuleProxy.unregisterPlayStateListener(mVideoPlayStateListener);
        }
    }
}
