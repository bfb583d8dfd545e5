package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live room paths of part ads-welfare (part of the AppServer stand-in; the live service is not
 * rebuilt): each room's comments, kept in memory while the server runs. A sent comment
 * (rest/e/tube/app/live/comment/send, its "liveParam" the room, the sender and the text) is stored
 * under a new id, which the answer gives; the room's history (.../live/comment/history) lists its
 * stored comments, oldest first.
 */
final class LiveRoutes {
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<>();
    private static int sNextId;

    private LiveRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/live/comment/send", LiveRoutes::send);
        server.register("/rest/e/tube/app/live/comment/history", LiveRoutes::history);
    }

    private static JSONObject send(AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("liveParam");
        if (param == null || param.optString("liveStreamId").isEmpty() || param.optString("content").isEmpty()) {
            return AppServer.fail(40001, "no room or no comment");
        }
        JSONObject user = new JSONObject()
                .put("userId", parseId(param.optString("kwaiUserId")))
                .put("userName", param.optString("kwaiUserId"));
        JSONObject comment;
        synchronized (COMMENTS) {
            comment = new JSONObject()
                    .put("commentId", "comment-" + (++sNextId))
                    .put("content", param.optString("content"))
                    .put("user", user);
            COMMENTS.computeIfAbsent(param.optString("liveStreamId"), room -> new ArrayList<>()).add(comment);
        }
        JSONObject data = new JSONObject().put("commentId", comment.getString("commentId")).put("commentCode", 0);
        return AppServer.ok(new JSONObject().put("data", data.toString()));
    }

    private static JSONObject history(AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("liveParam");
        JSONArray feeds = new JSONArray();
        synchronized (COMMENTS) {
            List<JSONObject> room = param == null ? null : COMMENTS.get(param.optString("liveStreamId"));
            if (room != null) {
                for (JSONObject comment : room) {
                    feeds.put(comment);
                }
            }
        }
        JSONObject data = new JSONObject().put("historyFeedList", feeds);
        return AppServer.ok(new JSONObject().put("data", data.toString()));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
