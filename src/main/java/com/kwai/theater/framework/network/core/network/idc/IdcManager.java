package com.kwai.theater.framework.network.core.network.idc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.theater.framework.network.core.network.idc.model.HostType;
import com.kwai.theater.framework.network.core.network.idc.model.IdcData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Which host each service's requests go to. The setting {@code theater.server.host} (a system
 * property, host[:port]) points every service at one server, such as the loopback stand-in, over
 * plain http; without it each service takes the host that the config answer's IDC data prefers
 * (updateIdcData), moving on to the next one when a request to it fails (handleSwitch*Host) and
 * back to the first after the rollback interval, or else the host its caller names.
 */
public class IdcManager {
    public static final String SERVER_HOST_SETTING = "theater.server.host";
    private static final String SP_NAME = "ksadsdk_idc";
    private static final String KEY_IDC_DATA = "idc_data";
    private static final IdcManager INSTANCE = new IdcManager();

    private volatile IdcData mIdcData = new IdcData();
    private volatile long mRollbackMs;
    private final Map<String, Integer> mHostIndex = new ConcurrentHashMap<>();
    private final Map<String, Long> mSwitchTime = new ConcurrentHashMap<>();
    private Context mContext;

    public static IdcManager get() {
        return INSTANCE;
    }

    public static IdcManager getInstance() {
        return INSTANCE;
    }

    /** Takes up the IDC data that the last run kept. */
    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        SharedPreferences sp = sp();
        String text = sp == null ? null : sp.getString(KEY_IDC_DATA, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                mIdcData = IdcData.fromJson(new JSONObject(text));
            } catch (Exception ignored) {
                // a damaged copy: keep none
            }
        }
    }

    /** The hosts of the config answer, and after how many seconds a switched service returns to its first host (0: never). */
    public void updateIdcData(IdcData data, int rollbackSeconds) {
        if (data == null) {
            return;
        }
        mIdcData = data;
        mRollbackMs = rollbackSeconds * 1000L;
        mHostIndex.clear();
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(KEY_IDC_DATA, data.toJson().toString()).apply();
        }
    }

    /** "http" when the setting points the app at a server of this machine, else the caller's scheme. */
    public String getScheme(String defaultScheme) {
        return TextUtils.isEmpty(System.getProperty(SERVER_HOST_SETTING)) ? defaultScheme : "http";
    }

    public String getCurrentHost(@HostType String serviceName, String defaultHost) {
        String host = System.getProperty(SERVER_HOST_SETTING);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        List<String> hosts = mIdcData.getHosts(serviceName);
        if (hosts.isEmpty()) {
            return defaultHost;
        }
        Long switched = mSwitchTime.get(serviceName);
        if (switched != null && mRollbackMs > 0 && SystemClock.elapsedRealtime() - switched >= mRollbackMs) {
            mHostIndex.remove(serviceName);
            mSwitchTime.remove(serviceName);
        }
        Integer index = mHostIndex.get(serviceName);
        return hosts.get(index == null ? 0 : index % hosts.size());
    }

    /** The url with the current host (and scheme) of its service in place of its own. */
    public String transformUrl(String url, @HostType String serviceName) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        if (TextUtils.isEmpty(authority)) {
            return url;
        }
        String host = getCurrentHost(serviceName, authority);
        return uri.buildUpon().scheme(getScheme(uri.getScheme())).encodedAuthority(host).build().toString();
    }

    public String transformCDNUrl(String url) {
        return transformUrl(url, HostType.CDN);
    }

    /** A CDN download from the current CDN host failed: the next one takes its place. */
    public void handleSwitchCDNHost(String url, Exception e) {
        switchHost(HostType.CDN, url);
    }

    /** A request to the open API failed with the given code: the next API host takes its place. */
    public void handleSwitchEapiHost(String url, int code, Throwable t) {
        switchHost(HostType.API, url);
    }

    private void switchHost(String serviceName, String url) {
        List<String> hosts = mIdcData.getHosts(serviceName);
        if (hosts.size() < 2) {
            return;
        }
        String failed = url == null ? null : Uri.parse(url).getEncodedAuthority();
        String current = getCurrentHost(serviceName, null);
        if (failed != null && !failed.equals(current)) {
            return;
        }
        Integer index = mHostIndex.get(serviceName);
        mHostIndex.put(serviceName, ((index == null ? 0 : index) + 1) % hosts.size());
        mSwitchTime.put(serviceName, SystemClock.elapsedRealtime());
    }

    private SharedPreferences sp() {
        return mContext == null ? null : mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
