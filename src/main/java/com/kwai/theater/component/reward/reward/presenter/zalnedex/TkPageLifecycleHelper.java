/*
 * Tracks whether the play card hosting a TK page is visible and forwards that to an optional
 * WebCardRegisterLifecycleListenerHandler. onBind registers the helper with the
 * RewardCallerContext, whose create, resume, pause and destroy callbacks update the shared
 * mVisible flag. Both onPlayCardResume and onTkLoadSuccess go through notifyPageVisible, so the
 * page is reported visible only when it has loaded and the card is showing. Events reach the
 * handler only after setTKLifeCycleHandler has been called. onUnbind sends a hide start/end pair
 * before removing the listener.
 */
package com.kwai.theater.component.reward.reward.presenter.zalnedex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.reward.reward.RewardCallerContext;

public class TkPageLifecycleHelper implements RewardCallerContext.PlayCardLifeCycleListener {
    /**
     * Set after the first show start/end pair is sent; it is never reset here, so later visible
     * notifications use onPageVisiable instead.
     */
    private boolean mHasCallLifeListenerShow;
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    private boolean mVisible;

    private void notifyPageVisible() {
        // Nothing is sent without a handler or while the card is hidden. For example, a load
        // success during a pause sends nothing, and the following resume sends the show pair.
        if (this.mTKLifeCycleHandler != null && this.mVisible) {
            if (!this.mHasCallLifeListenerShow) {
                this.mTKLifeCycleHandler.onShowStart();
                this.mTKLifeCycleHandler.onShowEnd();
                this.mHasCallLifeListenerShow = true;
                return;
            }
            this.mTKLifeCycleHandler.onPageVisiable();
        }
    }

    public boolean isTKPageVisible() {
        return this.mVisible;
    }

    public void onBind(@NonNull RewardCallerContext rewardCallerContext) {
        rewardCallerContext.addPlayCardLifeCycleListener(this);
    }

    @Override
    public void onPlayCardCreate() {
        // Create only sets the flag and notifies nothing; the show pair waits for load success or
        // resume.
        this.mVisible = true;
    }

    @Override
    public void onPlayCardDestroy() {
        this.mVisible = false;
    }

    @Override
    public void onPlayCardPause() {
        // Invisibility is forwarded immediately, whether or not the show pair was ever sent.
        this.mVisible = false;
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mTKLifeCycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onPageInvisiable();
        }
    }

    @Override
    public void onPlayCardResume() {
        this.mVisible = true;
        notifyPageVisible();
    }

    public void onTkLoadFailed() {
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mTKLifeCycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            // A failed load reports hide start/end regardless of the visible flag.
            webCardRegisterLifecycleListenerHandler.onHideStart();
            this.mTKLifeCycleHandler.onHideEnd();
        }
    }

    public void onTkLoadSuccess() {
        notifyPageVisible();
    }

    public void onUnbind(@NonNull RewardCallerContext rewardCallerContext) {
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mTKLifeCycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onHideStart();
            this.mTKLifeCycleHandler.onHideEnd();
        }
        rewardCallerContext.removePlayCardLifeCycleListener(this);
    }

    public void setTKLifeCycleHandler(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        this.mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
    }
}
