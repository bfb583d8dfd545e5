package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Layouts of the login pages, by the names their callers use.
 */
public final class ResourceLayouts {
    public static final int backgroundItem = R.layout.background_item;
    public static final int privacyPolicyDialog = R.layout.privacy_policy_dialog;

    private ResourceLayouts() {
    }
}
