package com.kwai.theater.framework.network.core.network;

import android.text.TextUtils;

import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.response.helper.CookieStrHelper;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request with a JSON body that subclasses fill in their constructors; getUrl names the API path.
 */
public abstract class BaseRequest implements NetworkRequest {
    private final Map<String, String> mHeader = new HashMap<>();
    private final JSONObject mBody = new JSONObject();

    public BaseRequest() {
        buildBaseHeader();
        buildBaseBody();
    }

    /**
     * Headers every request of this kind carries: the cookie, with the signed-in user's tokens,
     * as retrofit's KwaiParams sends it.
     */
    public void buildBaseHeader() {
        addHeader("cookie", appendLoginNeedCookie(CookieStrHelper.getInstance().getCookieString()));
    }

    /** Body fields every request of this kind carries. */
    public void buildBaseBody() {
    }

    /** Called by Networking on its worker thread just before the request is sent. */
    public void onRequestStart() {
    }

    /** Whether the body goes out as it is instead of wrapped by EncryptHelper. */
    public boolean encryptDisable() {
        return false;
    }

    public boolean isSupportCache() {
        return false;
    }

    public void addHeader(String key, String value) {
        mHeader.put(key, value);
    }

    public void putBody(String key, String value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, int value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, long value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, float value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, double value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, boolean value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putBody(String key, IJsonParse value) {
        if (value != null) {
            JsonHelper.putValue(mBody, key, value.toJson());
        }
    }

    public void putBody(String key, Object value) {
        JsonHelper.putValue(mBody, key, value);
    }

    public void putParam(String key, IJsonParse value) {
        putBody(key, value);
    }

    public void putArrayParam(String key, JSONArray value) {
        JsonHelper.putValue(mBody, key, value);
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    @Override
    public JSONObject getBody() {
        return mBody;
    }

    @Override
    public Map<String, String> getBodyMap() {
        return null;
    }

    /**
     * The cookie a request sends: the kept cookie string, with the signed-in user's id and
     * service token appended while a user is signed in.
     */
    public static String appendLoginNeedCookie(String cookie) {
        StringBuilder builder = new StringBuilder(cookie == null ? "" : cookie);
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.isLogin()) {
            appendCookie(builder, "userId", loginManager.getUserID());
            appendCookie(builder, "serviceToken", loginManager.getServiceToken());
        }
        return builder.toString();
    }

    private static void appendCookie(StringBuilder builder, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("; ");
        }
        builder.append(name).append('=').append(value);
    }
}
