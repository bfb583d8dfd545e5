package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part slide's jobs (part of the AppServer stand-in): the episode feed of a drama
 * (feed: the page of episodes that the request's cursor names, pcount a page, the drama's info
 * beside them), computed from the request and the data set's dramas. Drama 1002 is shot wide
 * (1280x720): its episodes carry a width-over-height ratio above one, as a landscape drama's do.
 * Drama 1006 is sold by episode (tube type 3): past its first FREE_EPISODES its episodes are paid
 * (free 2) and locked, and come without their video, which only a purchase would give (the
 * stand-in's purchases are empty: nothing is bought).
 * The bullet comments of an episode (tube/bullet/*): each episode starts with SEED_BULLETS of the
 * data set's other viewer, in its first half minute; select answers those of the page of the video
 * that the request's pcursor (from 1) and pcount (the page's length in ms) name, each with its likes
 * and whether the signed-in viewer liked it; add keeps the signed-in viewer's bullet and answers its
 * id; like/unlike mark the viewer's like; delete removes a bullet of the viewer's own only; report
 * takes a reason for another's bullet.
 * The episode panel's introduction: queryDramaListByTubeId answers the collection that holds the
 * request's drama (HomeFeedRoutes' grouping); recommend answers up to REC_PAGE_SIZE other dramas that
 * the request's history does not name. The end-of-drama recommendations (completePlayRecommend, fetched
 * as the episode pager first loads) are answered the same way.
 */
final class SlideRoutes {
    /** The dramas shot wide. */
    private static final long[] WIDE_DRAMAS = {1002};
    /** The dramas sold by episode, and how many of their first episodes are free. */
    private static final long[] PAID_DRAMAS = {1006};
    private static final int FREE_EPISODES = 3;

    /** The bullets every episode starts with: their text and place in the video (ms). */
    private static final String[] SEED_BULLETS = {"开头就很精彩", "这段好看", "追到这里了"};
    private static final long[] SEED_POSITIONS = {1000, 3000, 5000};
    /** Episodes on a feed page when the request names no pcount. */
    static final int EPISODE_PAGE_SIZE = 30;

    /** One bullet comment: its id, author, text, place in the video (ms) and who liked it. */
    private static final class Bullet {
        final long id;
        final long uid;
        final String content;
        final long position;
        final Set<Long> likedBy = new HashSet<>();

        Bullet(long id, long uid, String content, long position) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.position = position;
        }
    }

    /** The bullets of each episode asked about (by episode id), seeded when first asked. */
    private final Map<Long, List<Bullet>> mBullets = new HashMap<>();
    private long mNextBulletId = 1;

    private SlideRoutes() {
    }

    static void register(AppServer server) {
        SlideRoutes routes = new SlideRoutes();
        server.register("/rest/e/tube/app/feed", request -> feed(server, request));
        server.register("/rest/e/tube/app/queryDramaListByTubeId", request -> dramaListOf(server, request));
        server.register("/rest/e/tube/app/recommend", request -> recommend(server, request));
        server.register("/rest/e/tube/app/completePlayRecommend", request -> recommend(server, request));
        server.register("/rest/e/tube/bullet/select", request -> routes.bullets(server, request));
        server.register("/rest/e/tube/bullet/add", request -> routes.addBullet(server, request));
        server.register("/rest/e/tube/bullet/like", request -> routes.likeBullet(server, request, true));
        server.register("/rest/e/tube/bullet/unlike", request -> routes.likeBullet(server, request, false));
        server.register("/rest/e/tube/bullet/delete", request -> routes.deleteBullet(server, request));
        server.register("/rest/e/tube/bullet/report", request -> routes.reportBullet(server, request));
    }

    /** The bullets of the request's episode (bulletParam.episodeId), or null when no such episode. */
    private List<Bullet> episodeBullets(AppServer server, JSONObject param) {
        long episodeId = param.optLong("episodeId");
        AppServerData.Drama drama = server.data().drama(episodeId / 1000);
        int number = (int) (episodeId % 1000);
        if (drama == null || number < 1 || number > drama.episodeCount) {
            return null;
        }
        List<Bullet> bullets = mBullets.get(episodeId);
        if (bullets == null) {
            bullets = new ArrayList<>();
            long other = server.data().users.get(server.data().users.size() - 1).id;
            for (int i = 0; i < SEED_BULLETS.length; i++) {
                bullets.add(new Bullet(mNextBulletId++, other, SEED_BULLETS[i], SEED_POSITIONS[i]));
            }
            mBullets.put(episodeId, bullets);
        }
        return bullets;
    }

    /** The bullet the request names (bulletParam.episodeId and bulletId), or null. */
    private Bullet requestedBullet(AppServer server, JSONObject param) {
        List<Bullet> bullets = param == null ? null : episodeBullets(server, param);
        if (bullets != null) {
            for (Bullet bullet : bullets) {
                if (bullet.id == param.optLong("bulletId")) {
                    return bullet;
                }
            }
        }
        return null;
    }

    private synchronized JSONObject bullets(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("bulletParam");
        List<Bullet> bullets = param == null ? null : episodeBullets(server, param);
        if (bullets == null) {
            return AppServer.fail(-1, "no episode");
        }
        long length = Math.max(1, param.optLong("pcount", 30000));
        long from = (Math.max(1, param.optInt("pcursor", 1)) - 1) * length;
        AppServerData.User viewer = LoginRoutes.signedIn(request);
        JSONArray list = new JSONArray();
        for (Bullet bullet : bullets) {
            if (bullet.position >= from && bullet.position < from + length) {
                list.put(new JSONObject()
                        .put("bulletId", bullet.id)
                        .put("uid", String.valueOf(bullet.uid))
                        .put("content", bullet.content)
                        .put("position", bullet.position)
                        .put("likeNum", bullet.likedBy.size())
                        .put("like", viewer != null && bullet.likedBy.contains(viewer.id)));
            }
        }
        return server.okHostData(list);
    }

    private synchronized JSONObject addBullet(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("bulletParam");
        List<Bullet> bullets = param == null ? null : episodeBullets(server, param);
        if (bullets == null || param.optLong("episodeId") / 1000 != param.optLong("tubeId")) {
            return AppServer.fail(-1, "no episode");
        }
        AppServerData.User viewer = LoginRoutes.signedIn(request);
        if (viewer == null) {
            return AppServer.fail(109, "未登录");
        }
        String content = param.optString("content").trim();
        if (content.isEmpty()) {
            return AppServer.fail(-1, "弹幕内容为空");
        }
        Bullet bullet = new Bullet(mNextBulletId++, viewer.id, content, Math.max(0, param.optLong("position")));
        bullets.add(bullet);
        JSONObject data = new JSONObject().put("bulletId", bullet.id);
        return server.okHostData(data);
    }

    private synchronized JSONObject likeBullet(AppServer server, AppServer.Request request, boolean like) throws JSONException {
        JSONObject param = request.body.optJSONObject("bulletParam");
        Bullet bullet = requestedBullet(server, param);
        if (bullet == null) {
            return AppServer.fail(-1, "no bullet");
        }
        AppServerData.User viewer = LoginRoutes.signedIn(request);
        if (viewer == null) {
            return AppServer.fail(109, "未登录");
        }
        if (like) {
            bullet.likedBy.add(viewer.id);
        } else {
            bullet.likedBy.remove(viewer.id);
        }
        return AppServer.ok(null);
    }

    private synchronized JSONObject deleteBullet(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("bulletParam");
        Bullet bullet = requestedBullet(server, param);
        if (bullet == null) {
            return AppServer.fail(-1, "no bullet");
        }
        AppServerData.User viewer = LoginRoutes.signedIn(request);
        if (viewer == null || viewer.id != bullet.uid) {
            return AppServer.fail(-1, "只能删除自己的弹幕");
        }
        mBullets.get(param.optLong("episodeId")).remove(bullet);
        return AppServer.ok(null);
    }

    private synchronized JSONObject reportBullet(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("bulletParam");
        Bullet bullet = requestedBullet(server, param);
        if (bullet == null || param.optString("reason").isEmpty()) {
            return AppServer.fail(-1, "no bullet or reason");
        }
        return AppServer.ok(null);
    }

    private static JSONObject feed(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("tubeParam");
        if (param == null) {
            return AppServer.fail(-1, "no tubeParam");
        }
        String tubeId = param.optString("tubeId", "");
        JSONArray tubeIds = param.optJSONArray("tubeIds");
        if (tubeId.isEmpty() && tubeIds != null && tubeIds.length() > 0) {
            tubeId = tubeIds.getString(0);
        }
        AppServerData.Drama drama = server.data().drama(tubeId);
        if (drama == null) {
            return AppServer.fail(-1, "no drama " + tubeId);
        }
        int count = Math.max(1, param.optInt("pcount", EPISODE_PAGE_SIZE));
        int page = Math.max(1, param.optInt("pcursor", 1));
        JSONArray episodes = new JSONArray();
        int from = (page - 1) * count + 1;
        int to = Math.min(drama.episodeCount, page * count);
        for (int number = from; number <= to; number++) {
            episodes.put(episode(server, drama, number, page));
        }
        JSONObject data = new JSONObject()
                .put("tubeInfo", AppServer.tubeInfo(drama))
                .put("tubeAppFeedDetailList", episodes);
        return server.okHostData(data);
    }

    /** The collection holding the drama that the request's tubeParam.tubeId names. */
    private static JSONObject dramaListOf(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = AppServer.tubeParam(request);
        AppServerData.Drama drama = server.data().drama(param.optLong("tubeId"));
        if (drama == null) {
            return AppServer.fail(-1, "no drama " + param.optString("tubeId"));
        }
        return HomeFeedRoutes.dramaList(server, HomeFeedRoutes.dramaListOf(server, drama));
    }

    /** Dramas a recommendation page holds (the panel shows nine), and how many shown ids the client is to send back. */
    private static final int REC_PAGE_SIZE = 9;
    private static final int REC_HISTORY_LIMIT = 100;

    /** Dramas to recommend beside tubeParam.recommendTubeId: the data set's others that the history does not name. */
    private static JSONObject recommend(AppServer server, AppServer.Request request) throws JSONException {
        String tubeId = AppServer.tubeParam(request).optString("recommendTubeId");
        JSONArray tubes = new JSONArray();
        int left = 0;
        for (AppServerData.Drama drama : HomeFeedRoutes.unseen(server, request)) {
            if (String.valueOf(drama.id).equals(tubeId)) {
                continue;
            }
            if (tubes.length() < REC_PAGE_SIZE) {
                tubes.put(AppServer.tubeInfo(drama));
            } else {
                left++;
            }
        }
        JSONObject data = new JSONObject()
                .put("tubeInfoList", tubes)
                .put("hasMore", left > 0)
                .put("historyLimitCount", REC_HISTORY_LIMIT);
        return server.okHostData(data);
    }

    /** One episode of the drama as a feed item: its photo (id drama id * 1000 + number, its first frame the CDN's art) and place. */
    static JSONObject episode(AppServer server, AppServerData.Drama drama, int number, int page) throws JSONException {
        long photoId = drama.id * 1000 + number;
        boolean wide = java.util.Arrays.stream(WIDE_DRAMAS).anyMatch(id -> id == drama.id);
        boolean paid = isPaid(drama) && number > FREE_EPISODES;
        int width = wide ? 1280 : 720;
        int height = wide ? 720 : 1280;
        return new JSONObject().put("photoInfo", new JSONObject()
                .put("baseInfo", new JSONObject()
                        .put("photoId", photoId)
                        .put("title", drama.name + " 第" + number + "集"))
                .put("videoInfo", new JSONObject()
                        .put("videoUrl", paid ? "" : server.url("/media/" + photoId + ".mp4"))
                        .put("firstFrame", server.url("/cover/" + photoId + ".jpg"))
                        .put("width", width)
                        .put("height", height)
                        .put("videoRatio", (double) width / height)
                        .put("duration", 60000))
                .put("tubeEpisode", new JSONObject()
                        .put("tubeId", String.valueOf(drama.id))
                        .put("episodeId", String.valueOf(photoId))
                        .put("episodeIdOrigin", String.valueOf(photoId))
                        .put("episodePhotoId", String.valueOf(photoId))
                        .put("free", paid ? 2 : 1)
                        .put("locked", paid)
                        .put("episodeNumber", number)
                        .put("episodeName", "第" + number + "集")
                        .put("pcursor", page)));
    }

    static boolean isPaid(AppServerData.Drama drama) {
        return java.util.Arrays.stream(PAID_DRAMAS).anyMatch(id -> id == drama.id);
    }
}
