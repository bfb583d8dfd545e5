package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part web (part of the AppServer stand-in). relation/follow, which the web page's
 * social.followUser sends (its "adParam": the user to follow, toKwaiUserId, and the followType,
 * 0 or 1), answers a follow of a named user and refuses one that names nobody.
 * yoda/offline/packages, the web SDK's question which offline packages to fetch (the form field
 * "packageList": the hyId and version of each package the app holds), names each package of the
 * server's set that the app lacks or holds at an older version.
 */
final class WebRoutes {
    /** The server's offline packages: hyId, version, load type (3: fetched when a page needs it). */
    private static final Object[][] PACKAGES = {
            {"theater-activity", 3, 3},
    };

    private WebRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/ad/relation/follow", WebRoutes::follow);
        server.register("/yoda/offline/packages", request -> offlinePackages(server, request));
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

    private static JSONObject offlinePackages(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject held = new JSONObject();
        JSONArray list = new JSONArray(request.body.optString("packageList", "[]"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            held.put(item.getString("hyId"), item.optInt("version", -1));
        }
        JSONArray packages = new JSONArray();
        for (Object[] p : PACKAGES) {
            String hyId = (String) p[0];
            int version = (Integer) p[1];
            if (held.optInt(hyId, -1) >= version) {
                continue;
            }
            packages.put(new JSONObject()
                    .put("hyId", hyId)
                    .put("version", version)
                    .put("loadType", p[2])
                    .put("packageType", 1)
                    .put("packageUrl", server.url("/yoda/offline/" + hyId + "-" + version + ".zip")));
        }
        return AppServer.ok(new JSONObject().put("data", new JSONObject().put("hybridPackages", packages)));
    }
}
