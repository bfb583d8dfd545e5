/*
 * Drives the two sound toggle buttons on the reward video page, where a selected button means
 * sound is on. onCreate finds both buttons and makes this presenter their click listener. onBind
 * registers for play-module init and audio-conflict events, then picks which button is visible.
 * The buttons' starting state is set only when the play module reports init, and onUnbind removes
 * both listeners. Clicks flip a button and pass the new value to the play module, and losing audio
 * focus to another player mutes the ordinary button unless config forces audio focus.
 */
package com.kwai.theater.component.reward.reward.presenter.platdetail.toptoolbar;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.utils.AdAudioFocusHelper;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.video.OnRewardPlayModuleListener;
import com.kwai.theater.framework.core.api.KsVideoPlayConfig;
import com.kwai.theater.utility.AudioFocusManager;

public class RewardDetailSoundPresenter extends RewardBasePresenter implements View.OnClickListener {

    private ImageView mSoundBtn;
    private ImageView mDeepTaskSoundBtn;

    /**
     * Reacts only to focus being taken; onAudioBeReleased does nothing, so sound is not restored
     * automatically when focus comes back.
     */
    private AudioFocusManager.OnAudioConflictListener mAudioConflictListener = new AudioFocusManager.OnAudioConflictListener() {
        @Override
        public void onAudioBeReleased() {

        }

        @Override
        public void onAudioBeOccupied() {
            // The null check covers a conflict reported before onCreate has found the button.
            if (mSoundBtn == null || AdRewardConfigManager.isForceGetAudioFocus()) {
                return;
            }
            // The update is posted to the button's message queue rather than applied directly
            // inside the audio callback.
            mSoundBtn.post(new Runnable() {
                @Override
                public void run() {
                    mSoundBtn.setSelected(false);
                    // The second argument is false here, as in initSoundBtnState, while user
                    // clicks pass true.
                    mCallerContext.mRewardPlayModuleProxy.setAudioEnabled(false, false);
                }
            });
        }
    };

    /**
     * 对外页面：在player播放器初始化完成后初始化声音按钮状态；
     */
    private OnRewardPlayModuleListener mOnRewardPlayModuleListener = new OnRewardPlayModuleListener() {
        @Override
        public void onPlayModuleInit() {
            initSoundBtnState();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // Both registrations are undone in onUnbind; leaving one in place would keep calling this
        // presenter after unbind.
        mCallerContext.addOnRewardPlayModuleListener(mOnRewardPlayModuleListener);
        mCallerContext.mRewardPlayModuleProxy.addOnAudioConflictListener(mAudioConflictListener);
        bindAction();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initSoundBtn dereferences both results, so the layout must contain both ids.
        mSoundBtn = ((ImageView) findViewById(R.id_2.ksad_video_sound_switch));
        mDeepTaskSoundBtn = ((ImageView) findViewById(R.id_2.ksad_reward_deep_task_sound_switch));
        initSoundBtn();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mRewardPlayModuleProxy.removeOnAudioConflictListener(mAudioConflictListener);
        mCallerContext.removeOnRewardPlayModuleListener(mOnRewardPlayModuleListener);
    }

    @Override
    public void onClick(View v) {
        // The new sound state is the negation of the current selection, read before setSelected
        // flips it: a selected (sound on) button sends setAudioEnabled(false, true) and then
        // becomes unselected.
        if (v == mSoundBtn) {
            mCallerContext.mRewardPlayModuleProxy.setAudioEnabled(!mSoundBtn.isSelected(), true);
            mSoundBtn.setSelected(!mSoundBtn.isSelected());
        } else if (v == mDeepTaskSoundBtn) {
            mCallerContext.mRewardPlayModuleProxy.setAudioEnabled(!mDeepTaskSoundBtn.isSelected(), true);
            mDeepTaskSoundBtn.setSelected(!mDeepTaskSoundBtn.isSelected());
        }
    }

    private void initSoundBtn() {
        mSoundBtn.setOnClickListener(this);
        mDeepTaskSoundBtn.setOnClickListener(this);
    }

    /**
     * Three cases set the state. A non-content reward that has lost ad audio focus starts muted.
     * Otherwise the play config's isVideoSoundEnable decides. With no config, sound starts on. The
     * deep-task button and live audio are set inside each branch.
     */
    private void initSoundBtnState() {
        boolean soundEnabled = true;
        KsVideoPlayConfig videoPlayConfig = mCallerContext.mVideoPlayConfig;
        boolean isContenReward = mCallerContext.contentReward;
        // Content rewards skip the focus check and go straight to the config or the default.
        if (!isContenReward && AdAudioFocusHelper.getInstance(getContext()).isHasLoseAdAudioFocus()) {
            // 本次无音频播放权限时，默认为静音状态
            mDeepTaskSoundBtn.setSelected(false);
            mCallerContext.setLiveAudioEnabled(false, false);
            soundEnabled = false;
        } else if (videoPlayConfig != null) {
            soundEnabled = videoPlayConfig.isVideoSoundEnable();
            mDeepTaskSoundBtn.setSelected(videoPlayConfig.isVideoSoundEnable());
            mCallerContext.setLiveAudioEnabled(videoPlayConfig.isVideoSoundEnable(), videoPlayConfig.isVideoSoundEnable());
        } else {
            mDeepTaskSoundBtn.setSelected(true);
            mCallerContext.setLiveAudioEnabled(true, true);
        }
        // The ordinary button and the player always end up with soundEnabled, for example false in
        // the lost-focus branch even when the config would allow sound.
        mSoundBtn.setSelected(soundEnabled);
        mCallerContext.mRewardPlayModuleProxy.setAudioEnabled(soundEnabled, false);
    }

    /**
     * Image material hides both buttons. Otherwise exactly one is visible: the deep-task button
     * for deep tasks, the ordinary one for all other ads.
     */
    private void bindAction() {
        if (isImageMaterial()) {
            mSoundBtn.setVisibility(View.GONE);
            mDeepTaskSoundBtn.setVisibility(View.GONE);
        } else {
            mSoundBtn.setVisibility(RewardCallerContext.isDeepTask(mAdTemplate) ? View.GONE : View.VISIBLE);
            mDeepTaskSoundBtn.setVisibility(RewardCallerContext.isDeepTask(mAdTemplate) ? View.VISIBLE : View.GONE);
        }
    }

}
