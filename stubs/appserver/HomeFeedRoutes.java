package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part home-feed's lists (part of the AppServer stand-in): the dramas that the user
 * follows (favorite/action adds them, favorite/cancel removes them, favorite/list pages them for
 * the chase page), the liked episodes (like and dislike set and clear a like, likeList pages them
 * for the likes page, the latest first), the find-drama feed (homepage: the next dramas that the request's history
 * has not shown yet), the swipe feed (drawFeed: the same dramas, each as its first episode, and the data set's shortcut tabs) and the drama collections (queryDramaListById: the data set's dramas in
 * groups of DRAMA_LIST_SIZE, each drama's first episode), computed from the request and the data set's dramas; the game tab's
 * feed (game/feed: the next of the route's few games that the request's history has not shown); the home tabs'
 * corner tips (inspire/tab/info: the data set's enabled ones); the home's popups (app/popup: the
 * data set's ones for the request's launch type); the fission popup's assistance report
 * (inspire/share/report: a friend's share text helped by the signed-in user); the novel tab's hint on a welfare page's entry
 * (inspire/novel/home/banner: the coins that reading pays in all); the home's login pendant
 * (inspire/loginPendant: its title and icon for a signed-out request, the weak style for a signed-in
 * one); and the purchases
 * page's lists (the bought dramas, the bean spending, the recharges), which are empty: the stand-in
 * sells nothing, so its user has bought and spent nothing.
 */
final class HomeFeedRoutes {
    /** Followed drama ids, the latest first, with the time each was followed. */
    private final Map<Long, Long> mFavorites = new LinkedHashMap<>();
    /** Liked episodes (drama id * 1000 + episode number), in the order liked, with the time of each. */
    private final Map<Long, Long> mLikes = new LinkedHashMap<>();

    private HomeFeedRoutes() {
    }

    static void register(AppServer server) {
        HomeFeedRoutes routes = new HomeFeedRoutes();
        server.register("/rest/e/tube/app/favorite/action", request -> routes.follow(server, request, true));
        server.register("/rest/e/tube/app/favorite/cancel", request -> routes.follow(server, request, false));
        server.register("/rest/e/tube/app/favorite/list", request -> routes.list(server, request));
        server.register("/rest/e/tube/app/like", request -> routes.like(server, request, true));
        server.register("/rest/e/tube/app/dislike", request -> routes.like(server, request, false));
        server.register("/rest/e/tube/app/likeList", request -> routes.likes(server, request));
        server.register("/rest/e/tube/app/homepage", request -> feed(server, request));
        server.register("/rest/e/tube/app/drawFeed", request -> drawFeed(server, request));
        server.register("/rest/e/tube/app/queryDramaListById", request -> dramaList(server, request));
        server.register("/rest/e/tube/game/feed", request -> games(server, request));
        server.register("/rest/e/tube/inspire/tab/info", request -> tabTips(server));
        server.register("/rest/e/tube/app/popup", request -> popups(server, request));
        server.register("/rest/e/tube/inspire/share/report", request -> assistance(server, request));
        server.register("/rest/e/tube/inspire/novel/home/banner", request -> novelHint(server));
        server.register("/rest/e/tube/inspire/loginPendant", request -> loginPendant(server, request));
        server.register("/rest/e/tube/app/serial/getMyPurchase", request -> nothingBought(server));
        server.register("/rest/lightks/xifan/tube/coin/consumeList", request -> nothingBought(server));
        server.register("/rest/lightks/xifan/tube/package/rechargeList", request -> nothingBought(server));
    }

    private synchronized JSONObject follow(AppServer server, AppServer.Request request, boolean follow) throws JSONException {
        JSONArray ids = AppServer.tubeParam(request).optJSONArray("tubeIdList");
        if (ids == null || ids.length() == 0) {
            return AppServer.fail(-1, "no tubeIdList");
        }
        for (int i = 0; i < ids.length(); i++) {
            long id = Long.parseLong(ids.getString(i));
            if (server.data().drama(id) == null) {
                return AppServer.fail(-1, "no drama " + id);
            }
        }
        for (int i = 0; i < ids.length(); i++) {
            long id = Long.parseLong(ids.getString(i));
            mFavorites.remove(id);
            if (follow) {
                mFavorites.put(id, System.currentTimeMillis());
            }
        }
        return AppServer.ok(null);
    }

    /** One page of the followed dramas, the latest first. */
    private synchronized JSONObject list(AppServer server, AppServer.Request request) throws JSONException {
        return server.latestFirstPage(new ArrayList<>(mFavorites.keySet()), AppServer.tubeParam(request), "tubeInfoList", id -> {
            AppServerData.Drama drama = server.data().drama(id);
            return AppServer.tubeInfo(drama)
                    .put("lastWatchTime", mFavorites.get(id));
        });
    }

    /** Likes or unlikes the episode that the like button's tubeParam names (its drama and number). */
    private synchronized JSONObject like(AppServer server, AppServer.Request request, boolean like) throws JSONException {
        JSONObject param = AppServer.tubeParam(request);
        AppServerData.Drama drama = server.data().drama(param.optLong("tubeId"));
        if (drama == null) {
            return AppServer.fail(-1, "no drama " + param.optString("tubeId"));
        }
        // The like button names the episode by its number; the unlike, only by its photo id.
        int number = param.optInt("watchEpisodeNum") > 0 ? param.optInt("watchEpisodeNum")
                : (int) (param.optLong("episodePhotoId") - drama.id * 1000);
        if (number < 1 || number > drama.episodeCount) {
            return AppServer.fail(-1, "no episode " + number + " in drama " + drama.id);
        }
        long key = drama.id * 1000 + number;
        mLikes.remove(key);
        if (like) {
            mLikes.put(key, System.currentTimeMillis());
        }
        return AppServer.ok(null);
    }

    /** One page of the liked episodes, the latest first. */
    private synchronized JSONObject likes(AppServer server, AppServer.Request request) throws JSONException {
        return server.latestFirstPage(new ArrayList<>(mLikes.keySet()), AppServer.tubeParam(request), "tubeInfoList", key -> {
            AppServerData.Drama drama = server.data().drama(key / 1000);
            return AppServer.tubeInfo(drama)
                    .put("likeEpisodeNumber", (int) (key % 1000))
                    .put("episodePhotoId", String.valueOf(key))
                    .put("likeCount", 1)
                    .put("lastWatchTime", mLikes.get(key));
        });
    }

    /** Dramas a feed page holds, and how many shown ids the client is to send back. */
    private static final int FEED_PAGE_SIZE = 4;
    private static final int FEED_HISTORY_LIMIT = 100;

    /** The next feed page: the data set's dramas, in order, less those the request's history names. */
    private static JSONObject feed(AppServer server, AppServer.Request request) throws JSONException {
        return unseenPage(server, request, "tubeInfoList", AppServer::tubeInfo);
    }

    /**
     * The swipe feed's next page (drawFeed): the dramas the request's history does not name, each as
     * its first episode, and the data set's shortcut tabs.
     */
    private static JSONObject drawFeed(AppServer server, AppServer.Request request) throws JSONException {
        return server.okHostData(unseenData(server, request, "drawDetailList", drama -> firstEpisode(server, drama))
                .put("drawSelectTabs", server.data().drawSelectTabs));
    }

    /** A feed page: the first FEED_PAGE_SIZE unseen dramas under the key, whether more are left, and the history limit. */
    private static JSONObject unseenPage(AppServer server, AppServer.Request request, String key,
            AppServer.Item<AppServerData.Drama> item) throws JSONException {
        return server.okHostData(unseenData(server, request, key, item));
    }

    /** A feed page's data: the first FEED_PAGE_SIZE unseen dramas under the key, whether more are left, and the history limit. */
    private static JSONObject unseenData(AppServer server, AppServer.Request request, String key,
            AppServer.Item<AppServerData.Drama> item) throws JSONException {
        List<AppServerData.Drama> unseen = unseen(server, request);
        JSONArray items = new JSONArray();
        for (AppServerData.Drama drama : unseen.subList(0, Math.min(FEED_PAGE_SIZE, unseen.size()))) {
            items.put(item.json(drama));
        }
        return new JSONObject()
                .put(key, items)
                .put("hasMore", unseen.size() > FEED_PAGE_SIZE)
                .put("historyLimitCount", FEED_HISTORY_LIMIT);
    }

    /** The data set's dramas, in order, whose ids the request's tubeParam.historyTubeIdList does not name. */
    static List<AppServerData.Drama> unseen(AppServer server, AppServer.Request request) throws JSONException {
        List<String> shown = AppServer.strings(AppServer.tubeParam(request).optJSONArray("historyTubeIdList"));
        List<AppServerData.Drama> unseen = new ArrayList<>();
        for (AppServerData.Drama drama : server.data().dramas) {
            if (!shown.contains(String.valueOf(drama.id))) {
                unseen.add(drama);
            }
        }
        return unseen;
    }

    /** A drama's first episode as a feed item, with the drama's info. */
    private static JSONObject firstEpisode(AppServer server, AppServerData.Drama drama) throws JSONException {
        return SlideRoutes.episode(server, drama, 1, 1).put("tubeInfo", AppServer.tubeInfo(drama));
    }

    /**
     * The game tab's mini games (id, title, players, likes): the data set holds no games, so the
     * route keeps its few.
     */
    private static final String[][] GAMES = {{"3001", "消消乐", "128000", "5300"}, {"3002", "接龙", "86000", "2100"},
            {"3003", "数独", "9400", "860"}};

    /**
     * The game feed (GameFeedRequest): the next pageSize games that the request's historyIdList
     * does not name, each a game item (contentType 5) with its page on this host, and hasMore
     * while more are left.
     */
    private static JSONObject games(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("gameParam");
        List<String> shown = AppServer.strings(param == null ? null : param.optJSONArray("historyIdList"));
        int pageSize = param == null ? 0 : param.optInt("pageSize");
        JSONArray list = new JSONArray();
        int left = 0;
        for (String[] game : GAMES) {
            if (shown.contains(game[0])) {
                continue;
            }
            if (list.length() < pageSize) {
                list.put(new JSONObject().put("contentType", 5).put("gameInfo", new JSONObject()
                        .put("gameId", Long.parseLong(game[0]))
                        .put("gameTitle", game[1])
                        .put("viewCount", Long.parseLong(game[2]))
                        .put("likeCount", Long.parseLong(game[3]))
                        .put("indexUrl", server.url("/game/" + game[0] + ".html"))));
            } else {
                left++;
            }
        }
        JSONObject data = new JSONObject().put("gameList", list).put("hasMore", left > 0).put("cursor", "");
        return AppServer.okData(data);
    }

    /** The home tabs' tips (HomeTabTipsRequest): the data set's tips that are enabled. */
    private static JSONObject tabTips(AppServer server) throws JSONException {
        JSONArray tips = new JSONArray();
        for (int i = 0; i < server.data().tabTips.length(); i++) {
            JSONObject tip = server.data().tabTips.getJSONObject(i);
            if (tip.optBoolean("enable")) {
                tips.put(tip);
            }
        }
        return AppServer.okData(tips);
    }

    /**
     * The home's popups (PopupRequest): the data set's popups, in order, whose launchType, if set,
     * is the request's tubeParam.launchType, as the JSON array text of their id and data.
     */
    private static JSONObject popups(AppServer server, AppServer.Request request) throws JSONException {
        int launchType = AppServer.tubeParam(request).optInt("launchType");
        JSONArray popups = new JSONArray();
        for (int i = 0; i < server.data().popups.length(); i++) {
            JSONObject popup = server.data().popups.getJSONObject(i);
            if (!popup.has("launchType") || popup.optInt("launchType") == launchType) {
                popups.put(new JSONObject().put("id", popup.optString("id")).put("data", popup.optString("data")));
            }
        }
        return AppServer.okData(popups);
    }

    /** The coins that helping a friend pays. */
    private static final int ASSISTANCE_COINS = 100;

    /**
     * The fission popup's assistance report (UserAssistanceRequest): its share text is the id of
     * the friend who shared; for a data-set user other than the one signed in, the coins it pays
     * and the success popup naming that friend; otherwise a toast that the link is not valid.
     */
    private static JSONObject assistance(AppServer server, AppServer.Request request) throws JSONException {
        String shareText = AppServer.param(request, "inspireTaskReportParam").optString("shareText");
        AppServerData.User helper = LoginRoutes.signedIn(request);
        for (AppServerData.User friend : server.data().users) {
            if (String.valueOf(friend.id).equals(shareText) && helper != null && helper.id != friend.id) {
                JSONObject popup = new JSONObject().put("mainTitle", "已为" + friend.name + "助力")
                        .put("amount", ASSISTANCE_COINS).put("buttonInfo", new JSONObject().put("linkType", 0));
                return AppServer.okData(new JSONObject().put("amount", ASSISTANCE_COINS)
                        .put("popUp", new JSONObject().put("id", "assistanceSucc").put("data", popup)));
            }
        }
        return AppServer.okData(new JSONObject().put("toast", "助力链接无效"));
    }

    /** How long the novel hint shows, in seconds. */
    private static final int NOVEL_HINT_SECONDS = 5;

    /**
     * The novel tab's hint (NovelHintRequest): the coins that the reading pendant's stages pay in
     * all (NovelRoutes.PENDANT_COINS), the sum in bold italics, with the coin icon on this host.
     */
    private static JSONObject novelHint(AppServer server) throws JSONException {
        int coins = 0;
        for (int stage : NovelRoutes.PENDANT_COINS) {
            coins += stage;
        }
        JSONArray text = new JSONArray()
                .put(new JSONObject().put("text", "读小说最高得").put("fontColor", "#FFFFFF").put("fontSize", 14))
                .put(new JSONObject().put("text", String.valueOf(coins)).put("fontColor", "#FFD54F").put("fontSize", 18).put("type", "bold_italic"))
                .put(new JSONObject().put("text", "金币").put("fontColor", "#FFFFFF").put("fontSize", 14));
        JSONObject data = new JSONObject().put("textList", text).put("displayDuration", NOVEL_HINT_SECONDS)
                .put("iconUrl", server.url("/novel/coin.png"));
        return AppServer.okData(data);
    }

    /**
     * The home's login pendant (LoginGuidePendantRequest): signed out, the pendant that asks to sign
     * in (style 0) with its title and icon on this host; signed in (the request's serviceToken
     * cookie names an account), the weak pendant (style 1) that leads to the welfare page.
     */
    private static JSONObject loginPendant(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject data = LoginRoutes.signedIn(request) != null ? new JSONObject().put("style", 1)
                : new JSONObject().put("style", 0).put("title", "登录领金币").put("icon", server.url("/pendant/login.png"));
        return AppServer.okData(data);
    }

    /** Dramas a collection holds: collection k (from 1) holds the data set's dramas k*3-2 to k*3. */
    private static final int DRAMA_LIST_SIZE = 3;

    /** The collection the request names. */
    private static JSONObject dramaList(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("dramaListParam");
        return dramaList(server, param == null ? 0 : param.optLong("dramaListId"));
    }

    /** The id of the collection that holds the drama. */
    static long dramaListOf(AppServer server, AppServerData.Drama drama) {
        return server.data().dramas.indexOf(drama) / DRAMA_LIST_SIZE + 1;
    }

    /** Collection id: each drama's first episode, and the next collection's id (0: none). */
    static JSONObject dramaList(AppServer server, long id) throws JSONException {
        List<AppServerData.Drama> dramas = server.data().dramas;
        int from = (int) (id - 1) * DRAMA_LIST_SIZE;
        if (id <= 0 || from >= dramas.size()) {
            return AppServer.fail(-1, "no drama list " + id);
        }
        int to = Math.min(dramas.size(), from + DRAMA_LIST_SIZE);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            items.put(firstEpisode(server, dramas.get(i)));
        }
        JSONObject data = new JSONObject()
                .put("dramaListId", id)
                .put("dramaListName", "合集" + id)
                .put("nextDramaListId", to < dramas.size() ? id + 1 : 0)
                .put("drawDetailList", items);
        return server.okHostData(data);
    }

    /**
     * A purchases list (bought dramas, coin spending, recharge packages): the pay stand-in answers
     * every purchase unpaid, so this server holds no purchase records, and whatever page or month is
     * asked for, the list is empty and the cursor "0" ends it.
     */
    private static JSONObject nothingBought(AppServer server) throws JSONException {
        JSONObject data = new JSONObject().put("list", new JSONArray()).put("nextCursor", "0");
        return server.okHostData(data);
    }
}
