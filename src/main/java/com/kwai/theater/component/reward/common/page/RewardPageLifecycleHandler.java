/*
 * Relays page lifecycle events to a web card's CardLifecycleHandler and tracks whether the page is
 * active. tryStartPlay only talks to the handler while one is set and the page is active, so
 * resumePlay can retry the start after setJsHandler supplies a handler late.
 */
package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;

public class RewardPageLifecycleHandler implements PageLifecycleListener {

    /**
     * True after create or resume and false after pause or destroy.
     */
    public boolean pageActive;
    public CardLifecycleHandler jsHandler;
    /**
     * Set once the card has received its create and visible events and never cleared here, so a
     * handler installed later through setJsHandler receives only resume events.
     */
    public boolean initialized;

    @Override
    public void onPageCreate() {
        pageActive = true;
    }

    @Override
    public void onPageDestroy() {
        pageActive = false;
    }

    @Override
    public void onPageResume() {
        pageActive = true;
        tryStartPlay();
    }

    @Override
    public void onPagePause() {
        pageActive = false;
        if (jsHandler != null) {
            jsHandler.notifyPagePause();
        }
    }

    // The first start sends the create and visible events, later starts only resume.
    public final void tryStartPlay() {
        if (jsHandler == null || !pageActive) {
            return;
        }

        if (!initialized) {
            this.jsHandler.notifyPageCreate();
            this.jsHandler.notifyPageVisible();
            initialized = true;
        } else {
            this.jsHandler.notifyPageResume();
        }
    }

    public void releaseJsHandler() {
        if (jsHandler != null) {
            jsHandler.notifyPageInvisible();
            jsHandler.notifyPageDestroy();
        }
    }

    public void resumePlay() {
        tryStartPlay();
    }

    public void resetJsHandler() {
        if (jsHandler != null) {
            jsHandler.notifyPageInvisible();
            jsHandler.notifyPageDestroy();
        }
    }

    public void setJsHandler(CardLifecycleHandler handler) {
        jsHandler = handler;
    }
}
