package appserver;

import org.json.JSONObject;

/**
 * The paths of part framework-ui-net's jobs (part of the AppServer stand-in). Other parts add their
 * own routes classes and a line for each in register.
 */
final class AppServerRoutes {
    private AppServerRoutes() {
    }

    static void register(AppServer server) {
        HomeFeedRoutes.register(server);
        SearchRoutes.register(server);
        LoginRoutes.register(server);
        PreferenceRoutes.register(server);
        MineRoutes.register(server);
        AdRoutes.register(server);
        SlideRoutes.register(server);
        NovelRoutes.register(server);
        WebRoutes.register(server);
        LogRoutes.register(server);
        BaseRoutes.register(server);
        // The remote config: every section of the data set's config, and the server's clock under
        // the key the client's item reads (ConfigList.CURRENT_SERVER_TIME_MS).
        server.register("/rest/e/tube/app/config", request -> {
            JSONObject data = new JSONObject(server.data().config.toString());
            data.getJSONObject("appConfig").put("currentServerTimeMs", System.currentTimeMillis());
            return AppServer.okData(data);
        });
    }
}
