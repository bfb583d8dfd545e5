package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welfare task paths of part ads-welfare (part of the AppServer stand-in). A welfare link
 * (schemeType 1) asks for its float task (rest/e/tube/pendant/task/info, "pendantTaskInfoParam" the
 * link's query, host and path): the link's taskId picks one of the tasks below, answered with its
 * type, a token of the task and its stages (seconds to watch, coins, the finished stage's animation);
 * a link naming no known task gets no task. The animation (welfare/coin.json) is a placeholder: an
 * empty animation of one second.
 */
final class WelfareRoutes {
    /** taskId, taskType (1 coin, 3 cash packet, 4 simple coin), then each stage's seconds and coins. */
    private static final int[][] TASKS = {
            {1, 1, 30, 100, 60, 200},
            {2, 4, 15, 50},
    };

    private WelfareRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/pendant/task/info", request -> taskInfo(server, request));
        server.register("/welfare/coin.json", request -> new JSONObject()
                .put("v", "5.7.4").put("fr", 30).put("ip", 0).put("op", 30).put("w", 40).put("h", 40)
                .put("layers", new JSONArray()));
    }

    private static JSONObject taskInfo(AppServer server, AppServer.Request request) throws JSONException {
        Object param = request.body.opt("pendantTaskInfoParam");
        JSONObject link = param instanceof String ? new JSONObject((String) param)
                : param instanceof JSONObject ? (JSONObject) param : new JSONObject();
        for (int[] task : TASKS) {
            if (String.valueOf(task[0]).equals(link.optString("taskId"))) {
                JSONArray stages = new JSONArray();
                for (int i = 2; i + 1 < task.length; i += 2) {
                    stages.put(new JSONObject().put("stage", i / 2).put("showTime", task[i]).put("rewardValue", task[i + 1])
                            .put("taskFinishedIcon", server.url("/welfare/coin.json")));
                }
                JSONObject data = new JSONObject().put("taskId", task[0]).put("taskType", task[1])
                        .put("taskToken", "task-" + task[0]).put("stageInfoList", stages);
                return AppServer.ok(new JSONObject().put("data", data.toString()));
            }
        }
        return AppServer.ok(null);
    }
}
