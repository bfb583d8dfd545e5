/*
 * Bridge handler that forwards playable page-status updates from the caller context's playable
 * view helper to the web page under registerPlayableStatusListener. It subscribes to the helper in
 * the constructor and unsubscribes in onDestroy, so a status update reaches setData only between
 * those two points.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.playable.PlayableViewHelper;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardPageStatusHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.reward.reward.RewardCallerContext;

/**
 * 告知 H5 更新 Playable 状态
 */
public class RegisterPlayableStatusHandler extends JsSendDataHandler
        implements WebCardPageStatusHandler.PageStatusListener {

    @Nullable
    private PlayableViewHelper mPlayableViewHelper;

    public RegisterPlayableStatusHandler(RewardCallerContext callerContext) {
        mPlayableViewHelper = callerContext.mPlayableViewHelper;
        // The helper may be null, in which case this handler never receives status updates to
        // forward.
        if (mPlayableViewHelper != null) {
            mPlayableViewHelper.addOuterPageStatusListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayableViewHelper != null) {
            mPlayableViewHelper.removeOuterPageStatusListener(this);
            // Clearing the field after removal makes a second onDestroy do nothing.
            mPlayableViewHelper = null;
        }
    }

    @Override
    public void updatePageStatus(WebCardPageStatusHandler.PageStatus pageStatus) {
        setData(pageStatus);
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerPlayableStatusListener";
    }
}
