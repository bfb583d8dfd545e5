package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Animations of the login pages, by the names their callers use.
 */
public final class LoginAnimations {
    public static final int LOADING = R.raw.loading;
    public static final int loading = R.raw.loading;
    public static final int loadingAnimation = R.raw.loading_animation;

    private LoginAnimations() {
    }
}
