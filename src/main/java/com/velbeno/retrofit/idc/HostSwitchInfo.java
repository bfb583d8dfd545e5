/*
 * Mutable record of one request outcome that is passed to IColdLaunchRouter.switchHostIfNeed to
 * decide a host switch. It carries route type, host, path, HTTP and result codes, exception and
 * overload-protection mode; the router writes mSwitchReason back into it. toMap flattens the
 * fields, plus a Cronet error code and a global config flag, into a string-keyed map. Both shorter
 * constructors delegate to the eight-argument one, filling crossAz with false where omitted and
 * the overload mode with None.
 */
package com.velbeno.retrofit.idc;

import aegon.chrome.net.NetworkException;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.NetworkConfigManager;
import com.velbeno.retrofit.idc.models.Host;

import java.util.HashMap;
import java.util.Map;

public class HostSwitchInfo {
    public String mType;
    public Host mHost;
    public String mPath;
    /**
     * Whether the request crossed availability zones; false unless set by a constructor or
     * setCrossAz.
     */
    public boolean mIsCrossAz;

    public int mHttpCode;
    public Exception mException;
    public int mResultCode;
    /**
     * Starts at HostSwitchReason.None and is filled by the router once a switch is approved.
     */
    @HostSwitchReason
    public int mSwitchReason;
    //是否开启AZ亲和
    public boolean mEnableAzAffinity;
    /**
     * Stays 0.0 unless setRatio is called; it is only read by toMap.
     */
    public double mRatio;
    @OverloadProtectionMode
    public int mOverloadProtectionMode;

    public HostSwitchInfo(String type, Host host, String path, int httpCode, int resultCode, @Nullable Exception exception) {
        this(type, host, path, false, httpCode, resultCode, exception, OverloadProtectionMode.None);
    }

    public HostSwitchInfo(String type, Host host, String path, boolean isCrossAz, int httpCode, int resultCode, @Nullable Exception exception) {
        this(type, host, path, isCrossAz, httpCode, resultCode, exception, OverloadProtectionMode.None);
    }

    public HostSwitchInfo(String type, Host host, String path, boolean isCrossAz, int httpCode, int resultCode, @Nullable Exception exception, @OverloadProtectionMode int overloadProtectionMode) {
        // The arguments are boxed into an array because PatchProxy has no overload for this many
        // parameters; isSupport is checked first to skip that work when no patch applies.
        if (PatchProxy.isSupport(HostSwitchInfo.class) && PatchProxy.applyVoid(new Object[]{type, host, path, Boolean.valueOf(isCrossAz), Integer.valueOf(httpCode), Integer.valueOf(resultCode), exception, Integer.valueOf(overloadProtectionMode)}, this, HostSwitchInfo.class, "1")) {
            return;
        }
        this.mType = type;
        this.mHost = host;
        this.mPath = path;
        this.mIsCrossAz = isCrossAz;
        this.mHttpCode = httpCode;
        this.mException = exception;
        this.mResultCode = resultCode;
        // 0 is HostSwitchReason.None.
        this.mSwitchReason = 0;
        this.mEnableAzAffinity = false;
        this.mRatio = 0.0d;
        this.mOverloadProtectionMode = overloadProtectionMode;
    }

    private int getAegonCode() {
        Object o = PatchProxy.apply(this, HostSwitchInfo.class, "3");
        if (o != PatchProxyResult.class) {
            return ((Number) o).intValue();
        }
        Exception exc = this.mException;
        // Only a Cronet NetworkException carries an internal error code; any other exception, or
        // none, reports 0.
        if (exc != null && (exc instanceof NetworkException)) {
            return ((NetworkException) exc).getCronetInternalErrorCode();
        }
        return 0;
    }

    public void setCrossAz(boolean crossAz_) {
        this.mIsCrossAz = crossAz_;
    }

    public void setEnableAzAffinity(boolean enableAz_) {
        this.mEnableAzAffinity = enableAz_;
    }

    public void setException(Exception exception) {
        this.mException = exception;
    }

    public void setHost(Host host) {
        this.mHost = host;
    }

    public void setHttpCode(int code) {
        this.mHttpCode = code;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setRatio(double ratio) {
        this.mRatio = ratio;
    }

    public void setResultCode(int code) {
        this.mResultCode = code;
    }

    public void setSwitchReason(@HostSwitchReason int switchReason) {
        this.mSwitchReason = switchReason;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public Map<String, Object> toMap() {
        Object o = PatchProxy.apply(this, HostSwitchInfo.class, "2");
        if (o != PatchProxyResult.class) {
            return (Map) o;
        }
        HashMap hashMap = new HashMap();
        // Read from NetworkConfigManager each time toMap runs, so it reflects the current global
        // setting rather than a value saved with this record.
        hashMap.put("enableOpt", Boolean.valueOf(NetworkConfigManager.getInstance().enableOptHostSwitchCondition()));
        hashMap.put("type", this.mType);
        Host host = this.mHost;
        // A null host is reported as "" rather than null.
        hashMap.put("host", host == null ? "" : host.mHost);
        hashMap.put("path", this.mPath);
        hashMap.put("isCrossAz", Boolean.valueOf(this.mIsCrossAz));
        hashMap.put("switchReason", Integer.valueOf(this.mSwitchReason));
        hashMap.put("enableAzAffinity", Boolean.valueOf(this.mEnableAzAffinity));
        hashMap.put("aegonCode", Integer.valueOf(getAegonCode()));
        hashMap.put("httpCode", Integer.valueOf(this.mHttpCode));
        hashMap.put("resultCode", Integer.valueOf(this.mResultCode));
        Exception exc = this.mException;
        // Without an exception the string "null" is stored; with one, getMessage may itself return
        // null.
        hashMap.put("errorMsg", exc == null ? "null" : exc.getMessage());
        hashMap.put("ratio", Double.valueOf(this.mRatio));
        return hashMap;
    }

    /**
     * Int constants for the overloadProtectionMode argument; None (-1) is the default from the
     * shorter constructors.
     */
    public @interface OverloadProtectionMode {
        public static final int None = -1;
        public static final int NoAction = 0;
        public static final int SwitchDomain = 1;
        public static final int UseFallbackIP = 2;
    }

    /**
     * Int constants for mSwitchReason; None (0) is the value set in the constructor.
     */
    public @interface HostSwitchReason {
        public static final int AegonError = 1;
        public static final int HttpCodeError = 2;
        public static final int None = 0;
        public static final int OtherError = 4;
        public static final int ResultCodeError = 3;
        public static final int SwitchByBusiness = 5;
        public static final int SwitchByOverload = 6;
    }
}
