package appserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part mine-login-search's mine pages and uploads (part of the AppServer stand-in):
 * the watch history. scanHistory/report records the drama and episode a play reports (its
 * "tubeParam"), scanHistory/pageQuery pages the watched dramas, the latest first, with the episode
 * last watched; user/home, the mine page, holds them as its history strip (historyTubes).
 * image/upload takes an uploaded image (its "uploadParam.imageFile" bytes) and answers
 * its store uri, named by the SHA-256 of the bytes it received, and the address made from it.
 */
final class MineRoutes {
    /** Watched drama ids, the latest last, with the episode last watched and when. */
    private final Map<Long, long[]> mWatched = new LinkedHashMap<>();

    private MineRoutes() {
    }

    static void register(AppServer server) {
        MineRoutes routes = new MineRoutes();
        server.register("/rest/e/tube/app/scanHistory/report", request -> routes.report(server, request));
        server.register("/rest/e/tube/app/scanHistory/pageQuery", request -> routes.page(server, request));
        server.register("/rest/e/tube/app/image/upload", request -> routes.upload(server, request));
        server.register("/rest/e/tube/app/user/home", request -> routes.home(server));
    }

    private synchronized JSONObject upload(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("uploadParam");
        JSONArray file = param == null ? null : param.optJSONArray("imageFile");
        if (file == null || file.length() == 0) {
            return AppServer.fail(-1, "no imageFile");
        }
        byte[] bytes = new byte[file.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) file.getInt(i);
        }
        StringBuilder digest = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                digest.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String storeUri = "image/" + digest + ".jpg";
        JSONObject data = new JSONObject().put("storeUri", storeUri).put("previewCover", server.url("/" + storeUri));
        return AppServer.okData(data);
    }

    private synchronized JSONObject report(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = AppServer.tubeParam(request);
        long id;
        try {
            id = Long.parseLong(param.optString("tubeId"));
        } catch (NumberFormatException e) {
            return AppServer.fail(-1, "no tubeId");
        }
        if (server.data().drama(id) == null) {
            return AppServer.fail(-1, "no drama " + id);
        }
        mWatched.remove(id);
        mWatched.put(id, new long[]{Math.max(1, param.optInt("watchEpisodeNum", 1)), System.currentTimeMillis()});
        return AppServer.ok(null);
    }

    /** One page of the watched dramas, the latest first. */
    private synchronized JSONObject page(AppServer server, AppServer.Request request) throws JSONException {
        return server.latestFirstPage(new ArrayList<>(mWatched.keySet()), AppServer.tubeParam(request), "tubeInfoList",
                id -> watched(server, id));
    }

    private JSONObject watched(AppServer server, long id) throws JSONException {
        AppServerData.Drama drama = server.data().drama(id);
        long[] watch = mWatched.get(id);
        return AppServer.tubeInfo(drama)
                .put("watchEpisodeNum", watch[0])
                .put("lastWatchTime", watch[1]);
    }

    /** The mine page: the watched dramas, the latest first, as its history strip. */
    private synchronized JSONObject home(AppServer server) throws JSONException {
        List<Long> ids = new ArrayList<>(mWatched.keySet());
        Collections.reverse(ids);
        JSONArray history = new JSONArray();
        for (long id : ids) {
            history.put(watched(server, id));
        }
        return AppServer.okData(new JSONObject().put("historyTubes", history));
    }
}
