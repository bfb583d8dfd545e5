package com.kwai.theater.framework.core;

import com.kwai.theater.framework.core.privacy.PrivacyAgreeManager;

/**
 * The framework's side of the privacy consent: once PrivacyManager has stored the consent, the
 * framework's {@link PrivacyAgreeManager} listeners (the start's deferred work) are told.
 */
public final class FrameworkCore {

    private FrameworkCore() {
    }

    public static void init() {
        PrivacyAgreeManager.getInstance().notifyPrivacyAgree();
    }
}
