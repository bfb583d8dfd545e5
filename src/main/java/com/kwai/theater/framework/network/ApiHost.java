/*
 * Builds the absolute request URLs the app's network layer calls, by joining a resolved base host
 * with a fixed REST path. Almost every method first calls PatchProxy with the owning class and its
 * own string key. It returns that value when it is anything other than the PatchProxyResult.class
 * sentinel, and only otherwise builds the URL itself. Base hosts come from getCurrHostByType,
 * which either returns a developer-config override or asks IdcManager for a scheme and the current
 * host of a named service, passing a HOST default. No field caches a result, so every call
 * resolves the host again and sees the latest IdcManager or developer setting; some ad, live and
 * emotion URLs pick a test host under BuildConfig.isDevelopEnable.
 */
package com.kwai.theater.framework.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;

/**
 * 线上地址常量定义,(openApi环境)
 */
public class ApiHost {
    /**
     * Default hosts that the resolver methods pass to IdcManager.getCurrentHost. PRODUCTION and
     * TUBE_PRODUCTION are bare host names with no scheme, because getCurrHostByType prepends the
     * scheme itself.
     */
    public static class HOST {
        public static final String PRODUCTION = "open.e.app.example";
        public static final String TUBE_PRODUCTION_PRE = "tube.e.app";
        /**
         * Both parts are compile-time constants, so the concatenation is folded into one literal;
         * editing TUBE_PRODUCTION_PRE changes the full tube host as well.
         */
        public static final String TUBE_PRODUCTION = TUBE_PRODUCTION_PRE + ".example";
        /**
         * Unlike the other constants, this one already includes the scheme, so it reads as a
         * complete base URL rather than a bare host name.
         */
        public static final String EC_PRODUCTION = "https://s.e.app.example";
    }

    /**
     * Base for the "api" service, used by the v3 open endpoints, crash log, geo lookup, emotion
     * package and Obiwan log URLs. Because it passes "api", the KEY_HOST_API developer override in
     * getCurrHostByType never applies here.
     */
    public static String getCurrHost() {
        // Identity check against the Class object itself: any other result, including null, is
        // cast to String and returned in place of the body below. Every method in this class opens
        // with the same guard, each with its own key string.
        Object result = PatchProxy.apply(null, ApiHost.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHostByType("api", HOST.PRODUCTION);
    }

    /**
     * Resolves the base URL for serviceName, with host as the default handed to IdcManager. It is
     * the single point where the scheme and host are chosen for every URL in the class, except the
     * staging and PRT literals and the two Obiwan paths.
     */
    public static String getCurrHostByType(String serviceName, String host) {
        Object result = PatchProxy.applyTwoRefs(serviceName, host, null, ApiHost.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // The developer config is read again on each call. TextUtils.isEmpty treats both null and
        // "" as unset, so the override applies only when a non-empty string is stored and the
        // service is not "api".
        String defaultHost = DevelopHelper.getDevelopConfigStr("KEY_HOST_API");
        // Example: with an override stored, getCurrHostByType("tube", HOST.TUBE_PRODUCTION)
        // returns the stored string unchanged, while getCurrHostByType("api", HOST.PRODUCTION)
        // ignores it and goes on to IdcManager.
        if (!TextUtils.isEmpty(defaultHost) && !"api".equals(serviceName)) {
            // The override is returned verbatim with no scheme added, so whatever scheme and host
            // it holds are exactly what every appended path is joined to.
            return defaultHost;
        }

        return IdcManager.get().getScheme("https") + "://" + IdcManager.get().getCurrentHost(serviceName, host);
    }

    /**
     * Resolves the "tube" service with the same default as getTubeHost, so under the same
     * IdcManager and developer state both give the same string unless PatchProxy replaces one. The
     * /rest/e/novel endpoints are built on this method.
     */
    public static String getNovelHost() {
        Object result = PatchProxy.apply(null, ApiHost.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHostByType("tube", HOST.TUBE_PRODUCTION);
    }

    /**
     * Base host for most endpoints here. getIapTubeHostForStaging and the non-STAGING branch of
     * getLiveTestHost also end up here, so a tube host change reaches all of them.
     */
    public static String getTubeHost() {
        Object result = PatchProxy.apply(null, ApiHost.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHostByType("tube", HOST.TUBE_PRODUCTION);
    }

    /**
     * Joined to getCurrHost(), the "api" service host, so unlike the tube endpoints it is never
     * redirected by KEY_HOST_API.
     */
    public static String getApiRequest3() {
        Object result = PatchProxy.apply(null, ApiHost.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/univ";
    }

    /**
     * 任务上报地址
     */
    public static String getApiSchemeRequest() {
        // Built on getTubeHost() under app/task. It is separate from the pendant and inspire task
        // report paths further down.
        Object result = PatchProxy.apply(null, ApiHost.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/task/report";
    }

    /**
     * Reward ad request under the tube app/ad group, which also holds the manufacturer, splash,
     * novel, banner, preload and feedAd paths.
     */
    public static String getKwaiRewardAdRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/inspire";
    }

    @NonNull
    public static String getManufacturerAdRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/manufacturer";
    }

    /**
     * Same non-null reasoning as above. This task-detail path sits under the inspire group rather
     * than app/ad, but on the same tube host.
     */
    @NonNull
    public static String getTaskRewardAdRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/taskDetail";
    }

    /**
     * Splash ad URL, with the tube host resolved at call time, so a host switch between two splash
     * requests is picked up.
     */
    public static String getKwaiSplashAdRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/splash";
    }

    /**
     * The novel ad request uses getTubeHost(), not getNovelHost(); both resolve the "tube" service
     * with the same default.
     */
    public static String getKwaiNovelAdRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/novel";
    }

    /**
     * Banner ad path under the tube app/ad group.
     */
    public static String getBannerAd() {
        Object result = PatchProxy.apply(null, ApiHost.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/banner";
    }

    /**
     * Pendant task completion goes to app/pendant/task/report. Compare
     * getWelfareReportTaskFinished, which reports under inspire.
     */
    public static String getApiReportTaskFinished() {
        Object result = PatchProxy.apply(null, ApiHost.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/pendant/task/report";
    }

    /**
     * Welfare task report under the inspire group of the tube host.
     */
    public static String getWelfareReportTaskFinished() {
        Object result = PatchProxy.apply(null, ApiHost.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/task/report";
    }

    /**
     * Session info for inspire tasks, on the tube host.
     */
    public static String getTaskSessionInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/task/sessionInfo";
    }

    /**
     * Daily sign-in info, in the inspire group.
     */
    public static String getWelfareDailySignInInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "16");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/signInInfo";
    }

    /**
     * Treasure box info, in the inspire group on the tube host.
     */
    public static String getTreasureBoxInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "17");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/treasureBox";
    }

    /**
     * Welfare tab tip, read from the inspire/tab/info path.
     */
    public static String getWelfareTabTip() {
        Object result = PatchProxy.apply(null, ApiHost.class, "18");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/tab/info";
    }

    /**
     * Welfare event report, in the inspire group.
     */
    public static String getWelfareEventReport() {
        Object result = PatchProxy.apply(null, ApiHost.class, "19");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/event/report";
    }

    /**
     * Episode retain strategy, under app/retain.
     */
    public static String getEpisodeRetainStrategy() {
        Object result = PatchProxy.apply(null, ApiHost.class, "20");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/retain/strategy";
    }

    /**
     * This pendant task path sits under tube/pendant with no app segment, unlike
     * getApiPendantInfo, which sits under inspire/pendant.
     */
    public static String getApiTaskRequest() {
        Object result = PatchProxy.apply(null, ApiHost.class, "21");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/pendant/task/info";
    }

    /**
     * Pendant info in the inspire group. See getApiTaskRequest for the other pendant prefix.
     */
    public static String getApiPendantInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "22");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/pendant/info";
    }

    /**
     * New-user pendant data comes from inspire/loginPendant on the tube host.
     */
    public static String getApiNewUserPendantInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "23");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/loginPendant";
    }

    /**
     * Popup info under the tube app group.
     */
    public static String getPopupInfo() {
        Object result = PatchProxy.apply(null, ApiHost.class, "24");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/popup";
    }

    /**
     * Batch log reporting goes to the "api" host through getCurrHost(), not to the tube host.
     */
    public static String getApiBatchReport() {
        Object result = PatchProxy.apply(null, ApiHost.class, "25");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/logBatch";
    }

    /**
     * App config init on the tube host. It is resolved per call, so it follows any IdcManager host
     * change made between calls.
     */
    public static String getApiConfigInit() {
        Object result = PatchProxy.apply(null, ApiHost.class, "26");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/config";
    }

    /**
     * Ad preload under app/ad. Compare getTubePreload, which uses app/preload on the same host.
     */
    public static String getPreload() {
        Object result = PatchProxy.apply(null, ApiHost.class, "27");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/ad/preload";
    }

    /**
     * Reward callback in the v3 open group on the "api" host.
     */
    public static String getApiRewardCallback() {
        Object result = PatchProxy.apply(null, ApiHost.class, "28");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/callback";
    }

    /**
     * Novel home page on getNovelHost(). Novel paths use the /rest/e/novel prefix instead of
     * /rest/e/tube.
     */
    public static String getNovelHome() {
        Object result = PatchProxy.apply(null, ApiHost.class, "29");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/home/page";
    }

    /**
     * These banner tips, though shown on the novel home, go to getTubeHost() with an inspire path.
     */
    public static String getNovelHomeTips() {
        Object result = PatchProxy.apply(null, ApiHost.class, "30");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/novel/home/banner";
    }

    /**
     * Must-read list on the novel host, next to the home page path.
     */
    public static String getNovelTodayRead() {
        Object result = PatchProxy.apply(null, ApiHost.class, "31");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/home/mustRead";
    }

    /**
     * Home feed, read from app/homepage on the tube host.
     */
    public static String getRecFeed() {
        Object result = PatchProxy.apply(null, ApiHost.class, "32");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/homepage";
    }

    /**
     * Hot board page under app/hot/board.
     */
    public static String getHotBoard() {
        Object result = PatchProxy.apply(null, ApiHost.class, "33");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/hot/board/page";
    }

    /**
     * Detail-page recommendation list on the tube host.
     */
    public static String getDetailPageRec() {
        Object result = PatchProxy.apply(null, ApiHost.class, "34");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/recommend";
    }

    /**
     * Recommendations built from played content, under app/playedRecommend.
     */
    public static String getRecommendByPlayed() {
        Object result = PatchProxy.apply(null, ApiHost.class, "35");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/playedRecommend";
    }

    /**
     * History page query. The delete and report paths share the app/scanHistory prefix
     * (getTubeHistoryDelete, getTubeWatch).
     */
    public static String getTubeHistoryPage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "36");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/scanHistory/pageQuery";
    }

    /**
     * User home page, under app/user.
     */
    public static String getMinePage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "37");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/home";
    }

    /**
     * Returns getTubeHost() unchanged, so the three lightks pages built on it follow the tube
     * host, including its developer override.
     */
    public static String getIapTubeHostForStaging() {
        Object result = PatchProxy.apply(null, ApiHost.class, "38");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost();
    }

    /**
     * Purchased serial list under app/serial.
     */
    public static String getTubePurchasedPage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "39");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/serial/getMyPurchase";
    }

    /**
     * Novel category home on the novel host. Category search and options use the same
     * novel/category prefix.
     */
    public static String getNovelTags() {
        Object result = PatchProxy.apply(null, ApiHost.class, "40");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/category/home";
    }

    /**
     * Novel category search.
     */
    public static String getNovelBooks() {
        Object result = PatchProxy.apply(null, ApiHost.class, "41");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/category/search";
    }

    /**
     * Novel category options.
     */
    public static String getNovelOptions() {
        Object result = PatchProxy.apply(null, ApiHost.class, "42");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/category/option";
    }

    /**
     * Ranking options under novel/board. getNovelRankingBooks lists the books for a board.
     */
    public static String getNovelRankingTags() {
        Object result = PatchProxy.apply(null, ApiHost.class, "43");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/board/option";
    }

    /**
     * Ranking book list under novel/board.
     */
    public static String getNovelRankingBooks() {
        Object result = PatchProxy.apply(null, ApiHost.class, "44");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/board/list";
    }

    /**
     * Built on getIapTubeHostForStaging(). These three coin and package paths use the
     * /rest/lightks prefix instead of /rest/e.
     */
    public static String getTubeBeanPage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "45");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getIapTubeHostForStaging() + "/rest/lightks/xifan/tube/coin/consumeList";
    }

    /**
     * Balance page, on the same lightks prefix as above.
     */
    public static String getTubeCoinPage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "46");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getIapTubeHostForStaging() + "/rest/lightks/xifan/tube/myBalance";
    }

    /**
     * Recharge package list, also under the lightks prefix.
     */
    public static String getTubePackagePage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "47");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getIapTubeHostForStaging() + "/rest/lightks/xifan/tube/package/rechargeList";
    }

    /**
     * Batch delete of viewing history, under app/scanHistory.
     */
    public static String getTubeHistoryDelete() {
        Object result = PatchProxy.apply(null, ApiHost.class, "48");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/scanHistory/batchDelete";
    }

    /**
     * Main tube feed. The playInfo path in getTubeEpisodePlayInfo extends this same prefix.
     */
    public static String getTubeFeed() {
        Object result = PatchProxy.apply(null, ApiHost.class, "49");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/feed";
    }

    /**
     * In a develop build this goes through getLiveTestHost(), which picks the staging literal only
     * when the API type is "STAGING". In every other case both branches produce the same tube-host
     * URL.
     */
    public static String getTubeFeedAd() {
        Object result = PatchProxy.apply(null, ApiHost.class, "50");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            return getLiveTestHost() + "/rest/e/tube/app/ad/feedAd";
        }
        return getTubeHost() + "/rest/e/tube/app/ad/feedAd";
    }

    /**
     * Content preload under app/preload, distinct from the ad preload path.
     */
    public static String getTubePreload() {
        Object result = PatchProxy.apply(null, ApiHost.class, "51");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/preload";
    }

    /**
     * Certificate pem download path under app/cert on the tube host.
     */
    public static String getOAIDPem() {
        Object result = PatchProxy.apply(null, ApiHost.class, "52");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/cert/pem";
    }

    /**
     * Attribution log report under app/log.
     */
    public static String getOAIDReport() {
        Object result = PatchProxy.apply(null, ApiHost.class, "53");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/log/attribution/report";
    }

    /**
     * 刷面板数据地址
     */
    public static String getRecDraw() {
        // Draw feed data on the tube host.
        Object result = PatchProxy.apply(null, ApiHost.class, "54");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/drawFeed";
    }

    /**
     * Game feed, under tube/game rather than the app group.
     */
    public static String getRecGame() {
        Object result = PatchProxy.apply(null, ApiHost.class, "55");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/game/feed";
    }

    /**
     * Drama list looked up by id.
     */
    public static String getDramaListById() {
        Object result = PatchProxy.apply(null, ApiHost.class, "56");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/queryDramaListById";
    }

    /**
     * Drama list looked up by tube id, the sibling of getDramaListById.
     */
    public static String getDramaListByTubeId() {
        Object result = PatchProxy.apply(null, ApiHost.class, "57");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/queryDramaListByTubeId";

    }

    /**
     * 搜索相关
     */
    public static String getSearchRelate() {
        // Search-related lookup under app/search. The search methods below share this prefix.
        Object result = PatchProxy.apply(null, ApiHost.class, "58");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/relate";
    }

    /**
     * 获取搜索预置词
     */
    public static String getSearchPresetList() {

        // Preset search words.
        Object result = PatchProxy.apply(null, ApiHost.class, "59");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/preset";
    }

    /**
     * 用户助力-->获取助力信息
     */
    public static String getUserFissionInfo() {
        // Share token info in the inspire/share group. getUserAssistanceReport posts to the same
        // group.
        Object result = PatchProxy.apply(null, ApiHost.class, "60");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/share/tokenInfo";
    }

    /**
     * 用户助力-->上报
     */
    public static String getUserAssistanceReport() {
        // Assistance report in the inspire/share group.
        Object result = PatchProxy.apply(null, ApiHost.class, "61");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/inspire/share/report";
    }

    /**
     * 获取搜索suggest
     */
    public static String getSearchSuggest() {
        // Search suggestions under app/search.
        Object result = PatchProxy.apply(null, ApiHost.class, "62");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/suggest";
    }

    /**
     * 获取热搜榜
     */
    public static String getSearchBoard() {
        // Hot search boards under app/search/hot.
        Object result = PatchProxy.apply(null, ApiHost.class, "63");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/hot/boards";
    }

    /**
     * 获取榜单lp页面
     */
    public static String getSearchTagResult() {
        // Tag landing page, also under app/search/hot.
        Object result = PatchProxy.apply(null, ApiHost.class, "64");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/hot/tagLandingPage";
    }

    /**
     * 获取搜索结果页面
     */
    public static String getSearchResult() {
        // Search result page.
        Object result = PatchProxy.apply(null, ApiHost.class, "65");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/search/result";
    }

    /**
     * 拉取弹幕列表
     */
    public static String pollDanmakuList() {
        // Danmaku list under tube/bullet. The send, like, unlike, delete and report URLs all use
        // this prefix.
        Object result = PatchProxy.apply(null, ApiHost.class, "66");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/select";
    }

    /**
     * 弹幕发送
     */
    public static String postDanmaku() {
        // Sends a bullet comment.
        Object result = PatchProxy.apply(null, ApiHost.class, "67");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/add";
    }

    /**
     * 点赞弹幕
     */
    public static String likeDanmaku() {
        // Like action on a bullet comment.
        Object result = PatchProxy.apply(null, ApiHost.class, "68");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/like";
    }

    /**
     * 取消点赞弹幕
     */
    public static String unlikeDanmaku() {
        // Reverses the like above.
        Object result = PatchProxy.apply(null, ApiHost.class, "69");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/unlike";
    }

    /**
     * 删除弹幕
     */
    public static String deleteDanmaku() {
        // Deletes a bullet comment.
        Object result = PatchProxy.apply(null, ApiHost.class, "70");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/delete";
    }

    /**
     * 弹幕举报
     */
    public static String reportDanmaku() {
        // Reports a bullet comment.
        Object result = PatchProxy.apply(null, ApiHost.class, "71");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/bullet/report";
    }

    /**
     * 剧集解锁
     */
    public static String getTubeUnlock() {
        // Episode unlock under the tube app group.
        Object result = PatchProxy.apply(null, ApiHost.class, "72");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/unlock";
    }

    /**
     * 收藏剧集上报
     */
    public static String getFavoriteUrl() {
        // Favorite action. The cancel and list URLs share app/favorite.
        Object result = PatchProxy.apply(null, ApiHost.class, "73");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/favorite/action";
    }

    /**
     * 取消收藏
     */
    public static String getFavoriteCancelUrl() {
        // Cancels a favorite.
        Object result = PatchProxy.apply(null, ApiHost.class, "74");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/favorite/cancel";
    }

    /**
     * 收藏列表
     */
    public static String getFavoriteListUrl() {
        // Favorite list.
        Object result = PatchProxy.apply(null, ApiHost.class, "75");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/favorite/list";
    }

    /**
     * 获取已点赞的剧集
     */
    public static String getLikeListUrl() {
        // Liked episode list at app/likeList, separate from the like action URL in
        // getLikeActionUrl.
        Object result = PatchProxy.apply(null, ApiHost.class, "78");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/likeList";
    }

    /**
     * 兴趣偏好查询
     */
    public static String getPreferenceListUrl() {
        // Preference query under app/user/preference. Saving uses the sibling save path.
        Object result = PatchProxy.apply(null, ApiHost.class, "76");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/preference/query";
    }

    /**
     * 保存兴趣偏好
     */
    public static String getSavePreferenceUrl() {
        // Saves preferences.
        Object result = PatchProxy.apply(null, ApiHost.class, "77");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/preference/save";
    }

    /**
     * 登录成功通知
     */
    public static String getLoginSuccessUrl() {
        // Login success notice for the tube app. Novel has its own notice in getNovelSuccessUrl.
        Object result = PatchProxy.apply(null, ApiHost.class, "80");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/loginSuccessNotify";
    }

    /**
     * 客服信息
     */
    public static String getCustomerService() {
        // Customer service info.
        Object result = PatchProxy.apply(null, ApiHost.class, "79");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/customerService";
    }

    /**
     * 登录信息
     */
    public static String getLoginInfo() {
        // Login info under app/user/login.
        Object result = PatchProxy.apply(null, ApiHost.class, "81");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/login/info";
    }

    /**
     * Used only from develop-build branches. "STAGING".equals(...) is null-safe, so a null API
     * type falls through to getTubeHost(). Example: API type "PRT" gives the tube host, while
     * "STAGING" gives a fixed literal that already holds its scheme.
     */
    private static String getLiveTestHost() {
        Object result = PatchProxy.apply(null, ApiHost.class, "90");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if ("STAGING".equals(AppEnv.getApiType())) {
            return "https://open-api-klh.staging.app.example";
        } else {
            return getTubeHost();
        }
    }

    /**
     * 直播点赞
     */
    public static String getLiveLike() {
        // A develop build goes through getLiveTestHost(), otherwise getTubeHost(). The path is
        // identical, so outside STAGING the develop switch does not change the result.
        Object result = PatchProxy.apply(null, ApiHost.class, "82");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            return getLiveTestHost() + "/rest/e/tube/app/live/like/send";
        }
        return getTubeHost() + "/rest/e/tube/app/live/like/send";
    }

    /**
     * 查询历史评论
     */
    public static String getHistoryComments() {
        // Same develop/STAGING switch as the live like URL, for comment history.
        Object result = PatchProxy.apply(null, ApiHost.class, "83");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            return getLiveTestHost() + "/rest/e/tube/app/live/comment/history";
        }
        return getTubeHost() + "/rest/e/tube/app/live/comment/history";
    }

    /**
     * 发评论
     */
    public static String sendComment() {
        // Same switch, for sending a live comment.
        Object result = PatchProxy.apply(null, ApiHost.class, "84");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            return getLiveTestHost() + "/rest/e/tube/app/live/comment/send";
        }
        return getTubeHost() + "/rest/e/tube/app/live/comment/send";
    }

    /**
     * 开始播放上报
     */
    public static String getLiveStartPlay() {
        // Same switch, for the start-play report.
        Object result = PatchProxy.apply(null, ApiHost.class, "85");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (BuildConfig.isDevelopEnable) {
            return getLiveTestHost() + "/rest/e/tube/app/live/startPlay";
        }
        return getTubeHost() + "/rest/e/tube/app/live/startPlay";
    }

    /**
     * 停止播放上报
     */
    public static String getLiveStopPlay() {
        // Always built on getTubeHost(), with no develop-build branch, so stop-play never goes to
        // the staging literal.
        Object result = PatchProxy.apply(null, ApiHost.class, "86");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/live/stop";
    }

    /**
     * 获取直播跳转地址
     */
    public static String getNewPlayUrl() {
        // Live play URL lookup on the tube host.
        Object result = PatchProxy.apply(null, ApiHost.class, "87");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/live/newPlayurl";
    }

    /**
     * 获取 websocket 地址
     */
    public static String getNewNativeWebSocket() {
        // Returned as an ordinary scheme-and-host URL from getCurrHostByType. The socket address
        // is whatever this endpoint answers.
        Object result = PatchProxy.apply(null, ApiHost.class, "88");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/live/newWebsocket";
    }

    /**
     * 商家登录
     */
    public static String getMerchantAuthInfo() {
        // Merchant auth token request under app/user on the tube host.
        Object result = PatchProxy.apply(null, ApiHost.class, "89");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/getKwaiAuthTokenForAd";
    }

    /**
     * 查询账号绑定信息
     */
    public static String getKsBindInfo() {
        // Bind-info query under app/user.
        Object result = PatchProxy.apply(null, ApiHost.class, "91");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/queryKsBindInfo";
    }

    /**
     * 账号解除绑定
     */
    public static String getKsUnbindUrl() {
        // Account unbind under app/user.
        Object result = PatchProxy.apply(null, ApiHost.class, "92");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/ksAccountUnbind";
    }

    /**
     * 小说登录成功通知
     */
    public static String getNovelSuccessUrl() {
        // Novel login success notice on getNovelHost(), under novel/login.
        Object result = PatchProxy.apply(null, ApiHost.class, "93");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getNovelHost() + "/rest/e/novel/login/loginSuccessNotify";
    }

    /**
     * 激活上报
     */
    public static String getIaaAdCallBackActivate() {
        // Activation event report under app/event.
        Object result = PatchProxy.apply(null, ApiHost.class, "95");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/event/activate";
    }

    /**
     * 剧集播放检测上报
     */
    public static String getTubeWatch() {
        // Playback check report, stored under the app/scanHistory prefix with the history paths.
        Object result = PatchProxy.apply(null, ApiHost.class, "94");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/scanHistory/report";
    }

    /**
     * 剧集播放状态接口
     */
    public static String getTubeEpisodePlayInfo() {
        // Episode play status under app/feed.
        Object result = PatchProxy.apply(null, ApiHost.class, "96");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/feed/playInfo";
    }

    /**
     * 剧集举报
     */
    public static String getTubeReport() {
        // Episode report under the app group.
        Object result = PatchProxy.apply(null, ApiHost.class, "97");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/report";
    }

    /**
     * Not-interested report, at app/unInterested.
     */
    public static String getDislikeReport() {
        Object result = PatchProxy.apply(null, ApiHost.class, "98");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/unInterested";
    }

    /**
     * Like action. Its counterpart getDislikeActionUrl uses app/dislike.
     */
    public static String getLikeActionUrl() {
        Object result = PatchProxy.apply(null, ApiHost.class, "99");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/like";
    }

    /**
     * Dislike action on the tube host.
     */
    public static String getDislikeActionUrl() {
        Object result = PatchProxy.apply(null, ApiHost.class, "100");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/dislike";
    }

    /**
     * Crash logs go to the "api" host via getCurrHost(), in the v3 open group.
     */
    public static String getCrashLog() {
        Object result = PatchProxy.apply(null, ApiHost.class, "101");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/crashLog";
    }

    /**
     * Takes the host as an argument instead of resolving one, and the argument is also passed to
     * PatchProxy. The value is joined as given; by Java string rules a null argument yields the
     * text "null" before the path.
     */
    public static String getSystemSpeed(String tubeHost) {
        Object result = PatchProxy.applyOneRefs(tubeHost, null, ApiHost.class, "102");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return tubeHost + "/rest/e/system/speed";
    }

    /**
     * Image upload under app/image.
     */
    public static String getImageUpload() {
        Object result = PatchProxy.apply(null, ApiHost.class, "103");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/image/upload";
    }

    /**
     * Avatar upload under app/user/avatar.
     */
    public static String getAvatarUpload() {
        Object result = PatchProxy.apply(null, ApiHost.class, "104");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/avatar/upload";
    }

    /**
     * User info update under app/user.
     */
    public static String getUserInfoUpdate() {
        Object result = PatchProxy.apply(null, ApiHost.class, "105");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/update";
    }

    /**
     * Ad-block report under app/adBlock.
     */
    public static String getAdFreeReport() {
        Object result = PatchProxy.apply(null, ApiHost.class, "106");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/adBlock/report";
    }

    /**
     * 获取上传 token
     */
    public static String getEpisodeUploadToken() {
        // First step of the episode upload pair. getEpisodeUploadFinished shares the
        // app/pugc/upload/episode prefix.
        Object result = PatchProxy.apply(null, ApiHost.class, "107");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/pugc/upload/episode/token";
    }

    /**
     * 上传完成
     */
    public static String getEpisodeUploadFinished() {
        // Upload completion notice under the pugc episode prefix.
        Object result = PatchProxy.apply(null, ApiHost.class, "108");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/pugc/upload/episode/finished";
    }

    /**
     * 演员播放信息
     */
    public static String getActorPlayInfo() {
        // Actor play info under app/actor.
        Object result = PatchProxy.apply(null, ApiHost.class, "109");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/actor/playInfo";
    }

    @NonNull
    public static String updateBindKwaiStatus() {
        Object result = PatchProxy.apply(null, ApiHost.class, "110");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getTubeHost() + "/rest/e/tube/app/user/ksAccountUnbind";
    }

    /**
     * Same shape as getSystemSpeed: the caller supplies the host, but the path is the tube app
     * system/speed one.
     */
    public static String getSystemSpeedTube(String tubeHost) {
        Object result = PatchProxy.applyOneRefs(tubeHost, null, ApiHost.class, "111");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return tubeHost + "/rest/e/tube/app/system/speed";
    }

    /**
     * Reward check in the v3 open group on the "api" host.
     */
    public static String getCheckReward() {
        Object result = PatchProxy.apply(null, ApiHost.class, "112");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/checkReward";
    }

    /**
     * Geo location lookup in the v3 open group on the "api" host.
     */
    public static String getKGeoLocation() {
        Object result = PatchProxy.apply(null, ApiHost.class, "113");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return getCurrHost() + "/rest/e/v3/open/kwaiGeoLocation";
    }

    /**
     * The fixed URL on a separate host is returned only when isDevelopEnable is true and the API
     * type is "PRT"; otherwise it is getCurrHost() plus the path. The && short-circuits, so
     * AppEnv.getApiType() is read only in develop builds. Example: a develop build with "STAGING"
     * takes the getCurrHost() branch.
     */
    public static String getEmotionPackage() {
        Object result = PatchProxy.apply(null, ApiHost.class, "114");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return BuildConfig.isDevelopEnable && "PRT".equals(AppEnv.getApiType()) ? "https://ad-open-api-2.prt.app.example/rest/e/open/emotion/package" : getCurrHost() + "/rest/e/open/emotion/package";
    }

    /**
     * Obiwan log URLs. Its first three methods pass Obiwan.class, not ApiHost.class, as the owner
     * to PatchProxy, with keys "1" to "3".
     */
    public static class Obiwan {
        /**
         * Start URL on the "api" host. The stage and end URLs share the notifier/log/v2 prefix.
         */
        public static String getObiwanStartUrl() {
            Object result = PatchProxy.apply(null, Obiwan.class, "1");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }

            return getCurrHost() + "/rest/zt/notifier/log/v2/start";
        }

        /**
         * Stage URL, built the same way as the start URL.
         */
        public static String getObiwanStageUrl() {
            Object result = PatchProxy.apply(null, Obiwan.class, "2");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }

            return getCurrHost() + "/rest/zt/notifier/log/v2/stage";
        }

        /**
         * End URL, built the same way as the start URL.
         */
        public static String getObiwanEndUrl() {
            Object result = PatchProxy.apply(null, Obiwan.class, "3");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }

            return getCurrHost() + "/rest/zt/notifier/log/v2/end";
        }

        /**
         * Returns only a path with no scheme or host and has no PatchProxy guard, so whatever uses
         * it must supply the base itself.
         */
        public static String getObiwanUploadTokenUrl() {
            return "/rest/log/sdk/file/token";
        }

        /**
         * Same shape as the token path: a bare path with no host and no PatchProxy guard.
         */
        public static String getObiwanUploadUrl() {
            return "/rest/log/sdk/file/upload";
        }
    }
}
