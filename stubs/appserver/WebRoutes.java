package appserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part web's bridges (part of the AppServer stand-in): relation/follow, which the
 * web page's social.followUser sends (its "adParam": the user to follow, toKwaiUserId, and the
 * followType, 0 or 1), answers a follow of a named user and refuses one that names nobody.
 */
final class WebRoutes {
    private WebRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/ad/relation/follow", WebRoutes::follow);
    }

    private static JSONObject follow(AppServer.Request request) throws JSONException {
        JSONObject param = request.body.optJSONObject("adParam");
        String user = param == null ? "" : param.optString("toKwaiUserId");
        int type = param == null ? -1 : param.optInt("followType", -1);
        if (user.isEmpty() || (type != 0 && type != 1)) {
            return AppServer.fail(-1, "no user to follow");
        }
        return AppServer.ok(new JSONObject().put("toKwaiUserId", user).put("followType", type));
    }
}
