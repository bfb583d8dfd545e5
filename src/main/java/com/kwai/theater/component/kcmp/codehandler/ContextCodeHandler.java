package com.kwai.theater.component.kcmp.codehandler;

/**
 * The handle of one KCMP page that a fragment or activity hosts (KCMPDetailPhotoFragment,
 * KCMPActivity): the page runs while its host is resumed, and stops when it is paused.
 */
public class ContextCodeHandler {

    private boolean mActive;

    public void onResume() {
        mActive = true;
    }

    public void onPause() {
        mActive = false;
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return mActive;
    }
}
