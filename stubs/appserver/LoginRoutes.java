package appserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part mine-login-search's login (part of the AppServer stand-in): the login methods
 * the server enables for the requesting device (user/login/info, its "deviceInfo" body). A device
 * on the server's phone-only list may sign in by phone alone; QQ login is enabled for none. And the
 * profile update (user/update, its "appUserInfo" body), which takes any non-empty nickname.
 */
final class LoginRoutes {
    /** Device ids that the server allows phone login only. */
    private static final Set<String> PHONE_ONLY_DEVICES = new HashSet<>(Arrays.asList("ANDROID_phone_only_1"));

    private LoginRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/user/login/info", LoginRoutes::loginInfo);
        server.register("/rest/e/tube/app/user/update", request -> {
            Object info = request.body.opt("appUserInfo");
            JSONObject user = info instanceof JSONObject ? (JSONObject) info : new JSONObject(info == null ? "{}" : info.toString());
            return user.optString("nickName").isEmpty() ? AppServer.fail(-1, "昵称不能为空") : AppServer.ok(null);
        });
    }

    private static JSONObject loginInfo(AppServer.Request request) throws JSONException {
        Object deviceInfo = request.body.opt("deviceInfo");
        JSONObject device = deviceInfo instanceof JSONObject ? (JSONObject) deviceInfo
                : new JSONObject(deviceInfo == null ? "{}" : deviceInfo.toString());
        JSONObject data = new JSONObject()
                .put("enableQQLogin", false)
                .put("enableOnlyPhoneLogin", PHONE_ONLY_DEVICES.contains(device.optString("deviceId")));
        return AppServer.ok(new JSONObject().put("data", data.toString()));
    }
}
