package appserver;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part mine-login-search's login (part of the AppServer stand-in): the login methods
 * the server enables for the requesting device (user/login/info, its "deviceInfo" body). A device
 * on the server's phone-only list may sign in by phone alone; QQ login is enabled for none. And the
 * profile update (user/update, its "appUserInfo" body), which takes any non-empty nickname.
 * And the passport's phone sign-in (the paths of PassportUrlConfigImpl): get_sms_code sends a
 * random six-digit code to an account's phone (the data set's users have the phones 1380000000N,
 * N their place; the code "arrives" in {@link #smsInbox}); login_by_phone takes that code once and
 * answers the account's tokens; a bind code (type 3007482) goes to a phone no account has, and
 * bind_phone, with it, moves the passToken cookie's account to that phone; get_user_profile and get_bound_phone answer the profile and the
 * masked phone of the passToken cookie's account; visitor_login answers a visitor token for the
 * service asked (the passport sends its cookies under it while nobody is signed in). The account
 * page's Kwai bind query (user/queryKsBindInfo) answers for the serviceToken cookie's account whether a Kwai account is
 * bound to it, and its name (the data set's second user has one). The merchant auth
 * (user/getKwaiAuthTokenForAd) answers that bound Kwai account's token for the serviceToken
 * cookie's account, or 100027 (Kwai auth needed) for an account with none.
 */
public final class LoginRoutes {
    /** Device ids that the server allows phone login only. */
    private static final Set<String> PHONE_ONLY_DEVICES = new HashSet<>(Arrays.asList("ANDROID_phone_only_1"));

    private static final String PASSPORT = "/rest/passport/";
    private static final int SMS_BIND_PHONE = 3007482;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The routes of the server last started: its sent codes are what the phones' owners read. */
    private static volatile LoginRoutes sCurrent;

    private final Map<String, String> mSentCodes = new ConcurrentHashMap<>();
    private final Map<String, AppServerData.User> mPassTokens = new ConcurrentHashMap<>();
    private final Map<String, AppServerData.User> mServiceTokens = new ConcurrentHashMap<>();
    /** The phones bound since the start, by user id (the others keep the data set's phone). */
    private final Map<Long, String> mBoundPhones = new ConcurrentHashMap<>();

    private LoginRoutes() {
    }

    static void register(AppServer server) {
        LoginRoutes routes = new LoginRoutes();
        sCurrent = routes;
        server.register("/rest/e/tube/app/user/login/info", LoginRoutes::loginInfo);
        server.register(PASSPORT + "get_sms_code", request -> {
            String phone = request.body.optString("phone");
            boolean bind = request.body.optInt("type") == SMS_BIND_PHONE;
            if (!phone.matches("1\\d{10}")) {
                return AppServer.fail(100110002, "手机号格式错误");
            }
            if (bind != (routes.account(server, phone) == null)) {
                return AppServer.fail(100110003, bind ? "手机号已被绑定" : "手机号未注册");
            }
            routes.mSentCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return AppServer.ok(null);
        });
        server.register(PASSPORT + "login_by_phone", request -> {
            String phone = request.body.optString("phone");
            String code = routes.mSentCodes.get(phone);
            if (code == null || !code.equals(request.body.optString("smsCode"))) {
                return AppServer.fail(100110007, "验证码错误");
            }
            routes.mSentCodes.remove(phone);
            AppServerData.User user = routes.account(server, phone);
            if (user == null) {
                return AppServer.fail(100110003, "手机号未注册");
            }
            String passToken = UUID.randomUUID().toString();
            String serviceToken = UUID.randomUUID().toString();
            routes.mPassTokens.put(passToken, user);
            routes.mServiceTokens.put(serviceToken, user);
            JSONObject token = new JSONObject().put("userId", String.valueOf(user.id)).put("passToken", passToken)
                    .put("serviceToken", serviceToken).put("ssecurity", UUID.randomUUID().toString());
            return AppServer.ok(new JSONObject().put("tokenInfo", token).put("userProfile", profile(user)));
        });
        server.register(PASSPORT + "visitor_login", request -> AppServer.ok(new JSONObject()
                .put(request.body.optString("sid") + "_st", UUID.randomUUID().toString())
                .put("ssecurity", UUID.randomUUID().toString())));
        server.register(PASSPORT + "get_user_profile", request -> {
            AppServerData.User user = routes.mPassTokens.get(cookie(request, "passToken"));
            return user == null ? AppServer.fail(100110000, "未登录") : AppServer.ok(new JSONObject().put("userProfile", profile(user)));
        });
        server.register(PASSPORT + "get_bound_phone", request -> {
            AppServerData.User user = routes.mPassTokens.get(cookie(request, "passToken"));
            if (user == null) {
                return AppServer.fail(100110000, "未登录");
            }
            String phone = routes.phone(server, user);
            return AppServer.ok(new JSONObject().put("countryCode", "+86")
                    .put("phone", phone.substring(0, 3) + "****" + phone.substring(7)));
        });
        server.register(PASSPORT + "bind_phone", request -> {
            AppServerData.User user = routes.mPassTokens.get(cookie(request, "passToken"));
            String phone = request.body.optString("phone");
            String code = routes.mSentCodes.get(phone);
            if (user == null) {
                return AppServer.fail(100110000, "未登录");
            }
            if (code == null || !code.equals(request.body.optString("smsCode")) || routes.account(server, phone) != null) {
                return AppServer.fail(100110007, "验证码错误");
            }
            routes.mSentCodes.remove(phone);
            routes.mBoundPhones.put(user.id, phone);
            return AppServer.ok(new JSONObject().put("userId", String.valueOf(user.id)));
        });
        server.register("/rest/e/tube/app/user/queryKsBindInfo", request -> {
            AppServerData.User user = routes.mServiceTokens.get(cookie(request, "serviceToken"));
            if (user == null) {
                return AppServer.fail(109, "未登录");
            }
            String name = user.linkedAccountName;
            JSONObject data = new JSONObject().put("bindStatus", name == null ? 0 : 1).put("ksUserName", name == null ? JSONObject.NULL : name);
            return AppServer.okData(data);
        });
        server.register("/rest/e/tube/app/user/getKwaiAuthTokenForAd", request -> {
            AppServerData.User user = routes.mServiceTokens.get(cookie(request, "serviceToken"));
            if (user == null) {
                return AppServer.fail(109, "未登录");
            }
            if (user.linkedAccountName == null) {
                return AppServer.fail(100027, "未授权快手账号");
            }
            JSONObject data = new JSONObject().put("tokenValue", UUID.randomUUID().toString())
                    .put("security", UUID.randomUUID().toString()).put("ksUid", String.valueOf(user.id + 900000000L))
                    .put("sid", "kuaishou.api").put("adTransactionLoopForbidden", false);
            return AppServer.okData(data);
        });
        server.register("/rest/e/tube/app/user/update", request -> {
            Object info = request.body.opt("appUserInfo");
            JSONObject user = info instanceof JSONObject ? (JSONObject) info : new JSONObject(info == null ? "{}" : info.toString());
            return user.optString("nickName").isEmpty() ? AppServer.fail(-1, "昵称不能为空") : AppServer.ok(null);
        });
    }

    /** The account whose serviceToken cookie the request carries, or null when nobody is signed in. */
    static AppServerData.User signedIn(AppServer.Request request) {
        return sCurrent.mServiceTokens.get(cookie(request, "serviceToken"));
    }

    /** The last code sent to a phone and not yet used: what its owner reads in the SMS. */
    public static String smsInbox(String phone) {
        return sCurrent.mSentCodes.get(phone);
    }

    private AppServerData.User account(AppServer server, String phone) {
        for (AppServerData.User user : server.data().users) {
            if (phone(server, user).equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The phone of the data set's user: the one bound since, or 1380000000N, N its place. */
    private String phone(AppServer server, AppServerData.User user) {
        return mBoundPhones.getOrDefault(user.id, String.format("1380000000%d", server.data().users.indexOf(user) + 1));
    }

    private static JSONObject profile(AppServerData.User user) throws JSONException {
        return new JSONObject().put("nickName", user.name).put("icons", new JSONArray());
    }

    private static String cookie(AppServer.Request request, String name) {
        for (String pair : request.headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return "";
    }

    private static JSONObject loginInfo(AppServer.Request request) throws JSONException {
        Object deviceInfo = request.body.opt("deviceInfo");
        JSONObject device = deviceInfo instanceof JSONObject ? (JSONObject) deviceInfo
                : new JSONObject(deviceInfo == null ? "{}" : deviceInfo.toString());
        JSONObject data = new JSONObject()
                .put("enableQQLogin", false)
                .put("enableOnlyPhoneLogin", PHONE_ONLY_DEVICES.contains(device.optString("deviceId")));
        return AppServer.okData(data);
    }
}
