package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welfare task paths of part ads-welfare (part of the AppServer stand-in). A welfare link
 * (schemeType 1) asks for its float task (rest/e/tube/pendant/task/info, "pendantTaskInfoParam" the
 * link's query, host and path): the link's taskId picks one of the tasks below, answered with its
 * type, a token of the task and its stages (time to watch, coins, the finished stage's animation);
 * a link naming no known task gets no task. A finished stage's report (rest/e/tube/app/pendant/task/
 * report, "pendantTaskReportParam" the task, its token and the stage) answers the next stage, or that
 * the task is finished after its last; a report whose token is not the task's fails. The animation
 * (welfare/coin.json) is the CDN's placeholder art (CdnRoutes).
 */
final class WelfareRoutes {
    /** taskId, taskType (1 coin, 3 cash packet, 4 simple coin), then each stage's seconds to watch and coins. */
    private static final int[][] TASKS = {
            {1, 1, 30, 100, 60, 200},
            {2, 4, 15, 50},
    };

    private WelfareRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/pendant/task/info", request -> taskInfo(server, request));
        server.register("/rest/e/tube/app/pendant/task/report", request -> taskReport(server, request));
    }

    private static JSONObject taskInfo(AppServer server, AppServer.Request request) throws JSONException {
        int[] task = task(AppServer.param(request, "pendantTaskInfoParam").optString("taskId"));
        if (task == null) {
            return AppServer.ok(null);
        }
        JSONArray stages = new JSONArray();
        for (int stage = 1; stage <= (task.length - 2) / 2; stage++) {
            stages.put(stage(server, task, stage));
        }
        JSONObject data = new JSONObject().put("taskId", task[0]).put("taskType", task[1])
                .put("taskToken", token(task)).put("stageInfoList", stages);
        return AppServer.okData(data);
    }

    private static JSONObject taskReport(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject report = AppServer.param(request, "pendantTaskReportParam");
        int[] task = task(report.optString("taskId"));
        if (task == null || !token(task).equals(report.optString("taskToken"))) {
            return AppServer.fail(40002, "no such task");
        }
        int next = report.optInt("stage") + 1;
        int stages = (task.length - 2) / 2;
        JSONObject data = new JSONObject().put("taskFinished", next > stages);
        if (next <= stages) {
            data.put("nextStage", stage(server, task, next));
        }
        return AppServer.okData(data);
    }

    /** A stage (from 1) of the task: its watch time in milliseconds, its coins and animation. */
    private static JSONObject stage(AppServer server, int[] task, int stage) throws JSONException {
        return new JSONObject().put("stage", stage).put("showTime", task[stage * 2] * 1000L)
                .put("rewardValue", task[stage * 2 + 1]).put("taskFinishedIcon", server.url("/welfare/coin.json"));
    }

    private static int[] task(String taskId) {
        for (int[] task : TASKS) {
            if (String.valueOf(task[0]).equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private static String token(int[] task) {
        return "task-" + task[0];
    }
}
