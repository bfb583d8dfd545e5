/*
 * Tracks video playback for one native ad and forwards video events to a weakly held
 * WMCustomNativeAdData. The adapter drives it through onVideoStart, progress, pause, resume,
 * completed, error and load, and playback state lives in atomic fields. Progress reaches the ad
 * data from one of two sources: positions pushed through onVideoProgressUpdate, or polling an
 * IVideoInfoFormChannel. In both cases a ProgressRunnable on a main-looper Handler does the
 * reporting, reposting itself every progressUpdateInterval while PLAYING. With neither source,
 * pause and resume only forward the event and leave state alone. destroy removes posted work and
 * drops the ad data and channel references.
 */
package com.velrilio.sdk.natives;

import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 监听器状态封装类，用于管理和协调各个视频广告回调事件
 * 
 * 该类作为中间层，管理监听器状态，防止状态冲突，并将事件转发到实际的监听器。
 */
public class WMNativeAdMediaListenerWrapper {
    
    // 视频信息获取接口，完全解除耦合
    public interface IVideoInfoFormChannel {
        /**
         * Polled on each progress tick. A duration of zero or less is ignored, and a negative
         * progress makes that tick report nothing.
         */
        long getVideoDuration();
        long getVideoProgress();
    }

    // 内部状态枚举
    public enum PlayState {
        IDLE,       // 初始状态/停止状态
        PLAYING,    // 播放状态
        PAUSED,     // 暂停状态
        COMPLETED   // 播放完成状态
    }
    
    // 当前播放状态
    public final AtomicReference<PlayState> playState = new AtomicReference<>(PlayState.IDLE);
    
    // 是否已销毁标志
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    
    // 视频总时长（毫秒）
    public final AtomicLong videoDuration = new AtomicLong(-1);
    
    // 当前播放位置（毫秒）
    public final AtomicLong currentPosition = new AtomicLong(0);
    
    // 累计播放时间（毫秒）
    public final AtomicLong playedTime = new AtomicLong(0);
    
    // 累计暂停时间（毫秒）
    public final AtomicLong pausedTime = new AtomicLong(0);
    
    // 开始播放的时间戳
    public final AtomicLong playStartTime = new AtomicLong(0);
    
    // 播放回调接口引用
    public final WeakReference<WMCustomNativeAdData> adDataRef;
    
    // 视频进度更新间隔（毫秒）
    public int progressUpdateInterval = 1000;
    
    // 是否收到过视频进度回调
    public boolean videoProgressReceived = false;
    
    // 视频信息回调接口
    public IVideoInfoFormChannel videoInfoChannel;

    // 声明一个handler
    public final Handler mainHandler;
    // 声明一个进度任务拿到当前广告的进度。
    public ProgressRunnable progressTask;

    // 是否有视频信息回调接口
    public boolean hasVideoInfoChannel = false;

    /**
     * Holds the last position sent through callNativeAdVideoProgressUpdate, and every sender skips
     * a position equal to it, so an unchanged position is reported once. Starting at -1 lets
     * position 0 be reported after a reset.
     */
    public long lastReportedProgress = -1;

    // 本轮播放是否已转发完成回调
    private boolean completedForwarded = false;

    // 自定义Runnable类，只弱引用封装类
    static class ProgressRunnable implements Runnable {
        /**
         * The weak reference means a queued runnable does not keep the wrapper reachable. Once the
         * wrapper is collected, run() does nothing and stops reposting.
         */
        private final WeakReference<WMNativeAdMediaListenerWrapper> wrapperRef;
        
        ProgressRunnable(WMNativeAdMediaListenerWrapper wrapper) {
            this.wrapperRef = new WeakReference<>(wrapper);
        }
        
        /**
         * Reports once per run and reposts itself after the update interval while playing.
         */
        @Override
        public void run() {
            // 每次执行时向主线程获取最新进度。调用封装好的方法更新进度。
            WMNativeAdMediaListenerWrapper wrapper = wrapperRef.get();
            if (wrapper != null) {
                updateVideoProgress(wrapper);
                // Reposting only while PLAYING and not destroyed ends the loop after pause, error,
                // destroy or completion, including the COMPLETED that updateVideoProgress can set
                // itself. scheduleProgressUpdate starts it again.
                if (!wrapper.isDestroyed() && wrapper.playState.get() == PlayState.PLAYING) {
                    wrapper.mainHandler.postDelayed(this, wrapper.progressUpdateInterval);
                }
            }
        }
    }

    /**
     * The Handler is bound to the main looper, so ticks and the callbacks they trigger run on the
     * main thread whatever thread builds the wrapper.
     */
    public WMNativeAdMediaListenerWrapper(WMCustomNativeAdData adData) {
        this.adDataRef = new WeakReference<>(adData);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.progressTask =  new ProgressRunnable(this);
    }

    /**
     * The channel is set first, so hasVideoInfoChannel is already true for a non-null callback and
     * start, pause and resume take the state-tracking path.
     */
    public WMNativeAdMediaListenerWrapper(WMCustomNativeAdData adData, IVideoInfoFormChannel callback) {
        setVideoInfoFormChannel(callback);
        this.adDataRef = new WeakReference<>(adData);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.progressTask =  new ProgressRunnable(this);
    }
    
    /**
     * 设置视频信息获取回调接口
     * @param callback 回调接口实现
     */
    public void setVideoInfoFormChannel(IVideoInfoFormChannel callback) {
        // hasVideoInfoChannel mirrors whether the callback is non-null, so passing null switches
        // back to the mode where only pushed progress enables state tracking.
        this.hasVideoInfoChannel = callback != null;
        this.videoInfoChannel = callback;
    }
    
    /**
     * 设置视频进度更新间隔（毫秒）
     * @param intervalMs 更新间隔，毫秒为单位
     */
    public void setVideoProgressUpdateInterval(int intervalMs) {
        // 确保间隔不小于500毫秒
        this.progressUpdateInterval = intervalMs <= 500 ? 500 : intervalMs;
    }

    
    // ===== 以下是公共方法，供广告适配器调用 =====
    
    public boolean isDestroyed() {
        return destroyed.get();
    }
    
    public void destroy() {
        // compareAndSet lets teardown run once even with repeated or concurrent calls; later calls
        // do nothing.
        if (destroyed.compareAndSet(false, true)) {
            // The task is removed while it is still referenced, before it is nulled below.
            // removeCallbacksAndMessages(null) then also drops anything else posted on this
            // Handler.
            mainHandler.removeCallbacks(progressTask);
            // After clearing, every event method finds no ad data and forwards nothing.
            adDataRef.clear();
            mainHandler.removeCallbacksAndMessages(null);
            progressTask = null;
            videoInfoChannel = null;
        }
    }

    
    public void onVideoStart(long duration) {

        // This state snapshot is taken before any reset and decides the branch further down, even
        // after state is set to IDLE.
        PlayState currentState = playState.get();

        // 如果处于初始或完成状态，则重置播放信息
        if(currentState == PlayState.IDLE || currentState == PlayState.COMPLETED) {
            // A fresh play after idle or completion clears position, counters and the dedupe
            // markers, so position 0 can be reported and the next onVideoCompleted forwards again.
            // A start while PLAYING or PAUSED keeps them.
            currentPosition.set(0);
            playedTime.set(0);
            pausedTime.set(0);
            playState.set(PlayState.IDLE);
            videoDuration.set(-1);
            lastReportedProgress = -1;
            completedForwarded = false;
        }


        // The duration must be set before scheduleProgressUpdate, which posts nothing for a value
        // of zero or less; for example, onVideoStart(0) never starts ticking.
        videoDuration.set(duration);
        WMCustomNativeAdData adData = adDataRef.get();



        if (adData != null) {
            // The start event is forwarded on every call, including repeated starts, before any
            // state change.
            adData.callNativeAdVideoStart();
        }
        
        // 根据不同回调实现设置播放状态
        if (videoProgressReceived || hasVideoInfoChannel) {

            //  设置普通状态为播放状态
            playState.set(PlayState.PLAYING);
            // With a progress source, state is always forced to PLAYING and the tick restarts.
            // scheduleProgressUpdate drops any tick already queued.
            scheduleProgressUpdate();
        } else {
            // 普通情况下，只有在非播放状态下才更新状态
            if (currentState != PlayState.PLAYING) {
                // A start arriving in PAUSED is handed to onVideoResume, which forwards a resume
                // event as well as the start already sent.
                if(currentState == PlayState.PAUSED) {
                    onVideoResume();
                    return; // 直接返回，避免重复设置状态
                }
                playState.set(PlayState.PLAYING);
                // The start timestamp is recorded only on this sourceless path.
                playStartTime.set(System.currentTimeMillis());
                scheduleProgressUpdate();            
            }
        }
    }
    
    /**
     * Stores a pushed position without forwarding it; the next tick sends it. Setting
     * videoProgressReceived makes every later tick use these stored values instead of polling the
     * channel.
     */
    public void onVideoProgressUpdate(long position, long duration) {
        // 如果时长有变化，更新总时长
        if (videoDuration.get() != duration) {
            // A changed duration restarts ticking, so progress(1000, 30000) after onVideoStart(0)
            // starts the loop that start could not.
            videoDuration.set(duration);
            scheduleProgressUpdate();
        }
        
        // 更新当前位置
        currentPosition.set(position);
        
        // 确保状态为播放中
        playState.set(PlayState.PLAYING);
        
        // 标记已收到过进度回调
        videoProgressReceived = true;
    }
    
    public void onVideoPause() {
        WMCustomNativeAdData adData = adDataRef.get();
        
        if (adData != null) {
            // The pause is always forwarded, even when state tracking is off.
            adData.callNativeAdVideoPause();
        }
        
        // 未收到进度回调且没有视频信息接口时不更新状态
        if (!videoProgressReceived && !hasVideoInfoChannel) {
            // With no progress source, state and the running tick are left untouched.
            return;
        }

        // 设置普通状态为暂停状态
        playState.set(PlayState.PAUSED);
        
        // 移除定时任务
        mainHandler.removeCallbacks(progressTask);
    }
    
    /**
     * Mirrors onVideoPause. The tick restarts only if duration is already positive.
     */
    public void onVideoResume() {
        WMCustomNativeAdData adData = adDataRef.get();
        
        if (adData != null) {
            adData.callNativeAdVideoResume();
        }
        
        // 未收到进度回调且没有视频信息接口时不更新状态
        if (!videoProgressReceived && !hasVideoInfoChannel) {
            return;
        }

        
        // 设置普通状态为播放状态
        playState.set(PlayState.PLAYING);
        
        // 重新调度定时任务
        scheduleProgressUpdate();
    }
    
    public void onVideoCompleted() {
        // 避免重复处理完成事件
        if (playState.get() == PlayState.COMPLETED && completedForwarded) {
            return;
        }
        completedForwarded = true;
        
        // 更新状态为完成
        playState.set(PlayState.COMPLETED);
        
        // 移除任何定时任务
        mainHandler.removeCallbacks(progressTask);
        
        // 更新视频进度（确保完成状态的进度被正确记录）
        if (currentPosition.get() != videoDuration.get()) {
            // Position is snapped to duration and sent directly because the tick was just removed;
            // for example, position 29500 with duration 30000 reports 30000 once.
            currentPosition.set(videoDuration.get());
            
            // 手动触发一次进度更新（因为已经移除了定时任务）
            long position = currentPosition.get();
            long duration = videoDuration.get();
            WMCustomNativeAdData adData = adDataRef.get();

            if (adData != null && position != lastReportedProgress) {
                lastReportedProgress = position;
                adData.callNativeAdVideoProgressUpdate(position, duration);
            }
        }
        
        // 通知原始监听器
        WMCustomNativeAdData adData = adDataRef.get();
        if (adData != null) {
            // Completion is forwarded after the final progress, so the listener sees progress
            // reach duration first.
            adData.callNativeAdVideoCompleted();
        }
    }
    
    public void onVideoError(WMAdapterError adapterError) {
        WMCustomNativeAdData adData = adDataRef.get();
        if (adData != null) {
            // Forwarding comes before the state change. Setting IDLE makes the next onVideoStart
            // take the reset branch.
            adData.callNativeAdVideoError(adapterError);
        }
        
        // 设置状态为停止状态
        playState.set(PlayState.IDLE);
        
        // 移除任何定时任务
        mainHandler.removeCallbacks(progressTask);
    }
    
    public void onVideoLoad() {
        WMCustomNativeAdData adData = adDataRef.get();
        if (adData != null) {
            // Forwarded only; load changes no playback state.
            adData.callNativeAdVideoLoad();
        }
    }
    
    /**
     * 获取视频总时长（毫秒）
     * @return 视频总时长，如果未知则返回-1
     */
    public long getVideoDuration() {
        return videoDuration.get();
    }
    
    /**
     * 获取当前播放位置（毫秒）
     * @return 当前播放位置
     */
    public long getCurrentPosition() {
        return currentPosition.get();
    }
    
    /**
     * 判断视频是否正在播放
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return playState.get() == PlayState.PLAYING;
    }
    
    /**
     * 判断视频是否已暂停
     * @return 是否已暂停
     */
    public boolean isPaused() {
        return playState.get() == PlayState.PAUSED;
    }
    
    /**
     * 判断视频是否已完成
     * @return 是否已完成
     */
    public boolean isCompleted() {
        return playState.get() == PlayState.COMPLETED;
    }
    
    // ===== 以下是内部方法 =====
    

    
    /**
     * 由进度任务调用，将最新进度回调给广告数据
     */
    public static void updateVideoProgress(WMNativeAdMediaListenerWrapper wrapper) {
        PlayState playState = wrapper.playState.get();
        long position = wrapper.currentPosition.get();
        long duration = wrapper.videoDuration.get();

        // Pushed positions take priority. videoProgressReceived is never cleared, so after one
        // onVideoProgressUpdate the channel is never polled again for this wrapper.
        if(wrapper.videoProgressReceived){
            position = wrapper.currentPosition.get();
            duration = wrapper.videoDuration.get();
            WMCustomNativeAdData adData = wrapper.adDataRef.get();

            // Ticks with an unchanged position send nothing, so a paused player does not repeat
            // the same report.
            if (adData != null && position != wrapper.lastReportedProgress) {
                wrapper.lastReportedProgress = position;
                adData.callNativeAdVideoProgressUpdate(position, duration);
            }
        }else{
             duration = wrapper.videoDuration.get();
            // 通过视频信息获取接口播放进度。

            IVideoInfoFormChannel callback = wrapper.videoInfoChannel;
            if (callback != null) {

                long _duration = callback.getVideoDuration();

                // Only a positive channel duration replaces the stored one; otherwise the stored
                // duration is used for this report.
                if(_duration > 0){
                    // 时长有效时更新总时长
                    wrapper.videoDuration.set(_duration);
                    duration = _duration;
                }

                long _position = wrapper.videoInfoChannel.getVideoProgress();

                if(_position >= 0 ){
                   
                    // 位置有效时更新当前位置
                    wrapper.currentPosition.set(_position);
                    position = _position;

                    // Reaching duration marks COMPLETED without forwarding completion, which stops
                    // reposting in run(); for example, position 30000 with duration 30000 does
                    // this.
                    if(position >= duration){
                        wrapper.playState.set(PlayState.COMPLETED);
                    }
                    // 回调进度更新
                    WMCustomNativeAdData adData = wrapper.adDataRef.get();
                    // Dedupe, as on the pushed path; the position is still stored even when the
                    // report is skipped.
                    if (adData != null && position != wrapper.lastReportedProgress) {
                        wrapper.lastReportedProgress = position;
                        adData.callNativeAdVideoProgressUpdate(position, duration);
                    }
                }
           
            }

        }

        
       
    }


    
    /**
     * 安排定时更新视频进度任务
     */
    public final void scheduleProgressUpdate() {
        // 只有在视频时长大于0时才调度定时任务
        if (videoDuration.get() <= 0) {
            // With an unknown or zero duration no tick is posted. Otherwise any pending tick is
            // removed before posting, so repeated calls never start parallel loops, and the first
            // tick runs on the next main-loop pass rather than after a full interval.
            return;
        }
        
        // 移除任何现有的定时任务
        mainHandler.removeCallbacks(progressTask);
        // 启动定时任务
         mainHandler.post(progressTask);
    }
}
