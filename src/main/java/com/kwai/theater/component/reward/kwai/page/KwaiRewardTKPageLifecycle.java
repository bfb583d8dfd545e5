/*
 * Turns reward page lifecycle events into calls on the TK page's lifecycle handler. Create and
 * resume set a visibility flag, and pause and destroy clear it. The first time the page is visible
 * with a handler present, the show start/end pair is sent once, and later changes go out as
 * visible or invisible notices. Load failure and release both send the hide start/end pair.
 */
package com.kwai.theater.component.reward.kwai.page;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;

public class KwaiRewardTKPageLifecycle
        implements KwaiRewardPageLifeListener {

    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    private boolean mHasCallLifeListenerShow;
    private boolean mVisible;

    /**
     * Called from both onPageResume and onTkLoadSuccess because either may come first. A resume
     * before the handler is registered sends nothing, and the later load success then delivers the
     * first show.
     */
    private void notifyPageVisible() {
        if (mTKLifeCycleHandler != null && mVisible) {
            if (!mHasCallLifeListenerShow) {
                mTKLifeCycleHandler.onShowStart();
                mTKLifeCycleHandler.onShowEnd();
                mHasCallLifeListenerShow = true;
            } else {
                mTKLifeCycleHandler.onPageVisiable();
            }
        }
    }

    public boolean isTKPageVisible() {
        return mVisible;
    }

    /**
     * Marks the page visible without notifying the handler; the first show waits for a resume or a
     * load success.
     */
    @Override
    public void onPageCreate() {
        mVisible = true;
    }

    @Override
    public void onPageDestroy() {
        mVisible = false;
    }

    @Override
    public void onPagePause() {
        mVisible = false;

        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onPageInvisiable();
        }
    }

    @Override
    public void onPageResume() {
        mVisible = true;
        notifyPageVisible();
    }

    public void onTkLoadFailed() {
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
    }

    public void onTkLoadSuccess() {
        notifyPageVisible();
    }

    public void release() {
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
    }

    public void setTKLifeCycleHandler(WebCardRegisterLifecycleListenerHandler tkLifeCycleHandler) {
        mTKLifeCycleHandler = tkLifeCycleHandler;
    }

}
