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
 * stored comments, oldest first. The start of play (.../live/startPlay) gives a room of the data
 * set its start info and any other room the live-ended code.
 */
final class LiveRoutes {
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<>();
    private static int sNextId;

    private LiveRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/live/comment/send", LiveRoutes::send);
        server.register("/rest/e/tube/app/live/comment/history", LiveRoutes::history);
        server.register("/rest/e/tube/app/live/startPlay", request -> startPlay(server, request));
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
        return AppServer.okData(data);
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
        return AppServer.okData(data);
    }

    /**
     * A room's start-play config: for a room of the data set, the live code 1 and its start info
     * (its stream id, and its websocket server group, a placeholder path named after the room);
     * for any other room, the live code 601 (the live has ended) alone.
     */
    private static JSONObject startPlay(AppServer server, AppServer.Request request) throws JSONException {
        String room = AppServer.param(request, "liveParam").optString("liveStreamId");
        JSONObject data = new JSONObject();
        if (!server.data().liveRooms.contains(room)) {
            data.put("liveErrorCode", 601);
        } else {
            JSONObject start = new JSONObject()
                    .put("commonData", new JSONObject().put("liveStreamId", room))
                    .put("webSocketLiveServer", new JSONObject().put("serverGroupPath", "/live/" + room));
            data.put("liveErrorCode", 1).put("startPlayInfoFromLive", start);
        }
        return AppServer.okData(data);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
