package com.kwai.theater.component.base.config;

import com.kwai.theater.framework.config.config.ConfigList;

/**
 * The app's own settings that its screens read by name: the addresses of the documents that
 * the privacy and visitor dialogs, the login page and the settings pages link to (the user
 * agreement, the privacy policy and the list of what third parties collect and share, pages of the
 * app's web host that the web container opens), and how long the home screen
 * shows the splash logo before it goes on.
 */
public class AppConfig {
    private static final String USER_AGREEMENT_URL = "https://pages.example/user-agreement.html";
    private static final String PRIVACY_POLICY_URL = "https://pages.example/privacy-policy.html";
    private static final String THIRD_SHARE_URL = "https://pages.example/third-share-list.html";
    private static final String USER_INFO_COLLECT_URL = "https://pages.example/user-info-collect-list.html";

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

    /** The market page of the Kwai app, the remote config's thKwaiMarketUrl (empty by default). */
    public static String getKwaiMarketUrl() {
        return ConfigList.theaterKwaiMarketUrl.getValue();
    }

    /** Where the Kwai app's package downloads from, the remote config's thKwaiDownloadUrl (empty by default). */
    public static String getKwaiDownloadUrl() {
        return ConfigList.theaterKwaiDownloadUrl.getValue();
    }

    /** The third-party collection and sharing list that the settings' "thirdShare" page opens. */
    public static String getThirdShareUrl() {
        return THIRD_SHARE_URL;
    }

    /** The list of the personal information the app collects, the settings' "USER_INFO_COLLECT" page. */
    public static String getUserInfoCollectUrl() {
        return USER_INFO_COLLECT_URL;
    }

    /** How many tags the search result page's tag filter lets be picked at once (theaterSearchTagFilterMaxCount, 3). */
    public static int getTubeSearchTagFilterMaxCount() {
        return ConfigList.TUBE_SEARCH_TAG_FILTER_MAX_COUNT.getValue();
    }

    /** The splash logo's time in ms, the remote config's theaterAppEnterTime (1000 by default). */
    public static int getAppEnterTime() {
        return ConfigList.TUBE_APP_ENTER_TIME.getValue();
    }

    /** How many items before a feed's end the next page is asked for (theaterHomeLoadMoreLastIndex). */
    public static int getTubeHomeLoadMoreLastIndex() {
        return ConfigList.TUBE_HOME_LOAD_MORE_LAST_INDEX.getValue();
    }

    /** After how many ms the big last-watch view closes itself; not above zero: it stays. */
    public static int getTubeLastWatchAutoCloseTime() {
        return ConfigList.LAST_WATCH_AUTO_CLOSE_TIME.getValue();
    }

    /** How long in ms the horizontal last-watch view shows. */
    public static int getTubeLastWatchHorStyleShowTime() {
        return ConfigList.LAST_WATCH_HOR_STYLE_SHOW_TIME.getValue();
    }

    /** Whether bullet comments are offered on the episode page (danmakuShowSwitch, on by default). */
    public static boolean isShowDanmaku() {
        return ConfigList.danmakuShowSwitch.getValue();
    }

    /** Whether bullet comments follow the play speed (danmakuSpeedChangeSwitch, on by default). */
    public static boolean isDanmakuSpeedChangeOpen() {
        return ConfigList.danmakuSpeedChangeSwitch.getValue();
    }

    /** Whether the inner episode page's clear screen hides bullet comments too (off by default). */
    public static boolean isDanmakuInternalScreenCleanHide() {
        return ConfigList.danmakuInternalScreenCleanHide.getValue();
    }

    /** How long in ms an episode plays before the add-to-favorites hint shows (10 s by default). */
    public static long getFavoriteDialogAppearanceTime() {
        return ConfigList.theaterFavoriteDialogAppearanceTime.getValue();
    }

    /** How long an episode unlock waits for the server before it gives up, in ms (theaterUnlockTimeOut, 8000). */
    public static long getTheaterUnlockTimeOut() {
        return ConfigList.theaterUnlockTimeOut.getValue();
    }

    /** How many server failures after a watched ad are retried before the episodes are granted free (theaterRequestFreeCount, 2). */
    public static int getTheaterRequestFreeCount() {
        return ConfigList.theaterRequestFreeCount.getValue();
    }
}
