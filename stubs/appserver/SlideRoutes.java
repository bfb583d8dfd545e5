package appserver;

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
 */
final class SlideRoutes {
    /** The dramas shot wide. */
    private static final long[] WIDE_DRAMAS = {1002};
    /** The dramas sold by episode, and how many of their first episodes are free. */
    private static final long[] PAID_DRAMAS = {1006};
    private static final int FREE_EPISODES = 3;

    private SlideRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/feed", request -> feed(server, request));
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
        AppServerData.Drama drama;
        try {
            drama = server.data().drama(Long.parseLong(tubeId));
        } catch (NumberFormatException e) {
            drama = null;
        }
        if (drama == null) {
            return AppServer.fail(-1, "no drama " + tubeId);
        }
        int count = Math.max(1, param.optInt("pcount", 30));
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
        return AppServer.ok(new JSONObject().put("host", server.host()).put("data", data.toString()));
    }

    /** One episode of the drama as a feed item: its photo (id drama id * 1000 + number) and place. */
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
