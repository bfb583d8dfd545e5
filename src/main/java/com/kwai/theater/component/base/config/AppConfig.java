package com.kwai.theater.component.base.config;

/**
 * The app's own settings that its screens read by name. So far the addresses of the two
 * documents that the privacy and visitor dialogs, and the login page, link to: the user
 * agreement and the privacy policy, pages of the app's web host that the web container opens.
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
}
