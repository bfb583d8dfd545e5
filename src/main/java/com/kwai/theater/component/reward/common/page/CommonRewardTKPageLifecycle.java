package com.kwai.theater.component.reward.common.page;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;

/**
 * The reward card's page lifecycle: the card registers its lifecycle handler while it loads; once
 * it has rendered it is told the page is visible, and when the page goes it is told the page is
 * invisible. A card that failed to render hears nothing more.
 */
public class CommonRewardTKPageLifecycle {
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    private boolean mTkLoaded;

    public void setTKLifeCycleHandler(@Nullable WebCardRegisterLifecycleListenerHandler handler) {
        mTKLifeCycleHandler = handler;
        // A handler that registers after the card has rendered still hears that the page is shown.
        if (mTkLoaded && handler != null) {
            handler.onPageVisiable();
        }
    }

    public void onTkLoadSuccess() {
        mTkLoaded = true;
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onPageVisiable();
        }
    }

    public void onTkLoadFailed() {
        mTkLoaded = false;
        mTKLifeCycleHandler = null;
    }

    public void release() {
        if (mTkLoaded && mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onPageInvisiable();
        }
        mTkLoaded = false;
        mTKLifeCycleHandler = null;
    }
}
