/*
 * Listener with a single no-argument callback and no return value.
 */
package com.kwai.video.waynelive.listeners;

/**
 * @Description 直播完成监听器
 */
public interface LiveCompleteListener {

    void onLiveComplete();

}
