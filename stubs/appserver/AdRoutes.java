package appserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad paths of part ads-welfare (part of the AppServer stand-in). Ads are a service that is not
 * rebuilt: the feed ad and banner ad requests for a tube (rest/e/tube/app/ad/feedAd, .../ad/banner) are
 * answered with no ad, which the app treats as an empty fill. The live rooms' paths are LiveRoutes',
 * the welfare tasks' WelfareRoutes'.
 */
final class AdRoutes {
    private AdRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/ad/feedAd", AdRoutes::noAd);
        server.register("/rest/e/tube/app/ad/banner", AdRoutes::noAd);
        LiveRoutes.register(server);
        WelfareRoutes.register(server);
    }

    private static JSONObject noAd(AppServer.Request request) throws JSONException {
        return AppServer.ok(null);
    }
}
