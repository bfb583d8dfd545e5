package com.kwai.theater.component.base.config;

import com.kwai.theater.framework.config.config.ConfigList;

/**
 * The app's own settings that its screens read by name: the addresses of the two documents that
 * the privacy and visitor dialogs, and the login page, link to (the user agreement and the privacy
 * policy, pages of the app's web host that the web container opens), and how long the home screen
 * shows the splash logo before it goes on.
 */
public class AppConfig {
    private static final String USER_AGREEMENT_URL = "https://pages.example/user-agreement.html";
    private static final String PRIVACY_POLICY_URL = "https://pages.example/privacy-policy.html";

    private AppConfig() {
    }

    public static String getUserAgreementUrl() {
        return USER_AGREEMENT_URL;
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    /** The account logoff page, the remote config's logoff_account_url. */
    public static String getLogoffUrl() {
        return ConfigList.LOGOFF_ACCOUNT_URL.getValue();
    }

    /** The splash logo's time in ms, the remote config's theaterAppEnterTime (1000 by default). */
    public static int getAppEnterTime() {
        return ConfigList.TUBE_APP_ENTER_TIME.getValue();
    }
}
