/*
 * Holds proxy settings that Gson fills from the keys named in SerializedName. The constructor's
 * defaults, proxy use 0 and three allowed errors, stay in place whenever the JSON omits those
 * keys, because Gson sets fields only after the no-argument constructor runs.
 */
package com.kwai.kds.networkoptimize.klink;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.util.Map;

public class KdsKlinkProxyConfig {

    public KdsKlinkProxyConfig() {
        if (PatchProxy.applyVoid(this, KdsKlinkProxyConfig.class, "1")) {
            return;
        }

        this.isUseKlinkProxy = 0;
        this.maxErrorCount = 3;
    }

    private static final long serialVersionUID = 2093591816898453398L;
    @SerializedName("isUseKlinkProxy")
    public int isUseKlinkProxy;
    @SerializedName("whiteList")
    public Map<String, String> whiteList;
    @SerializedName("maxErrorCount")
    public int maxErrorCount;
    public String mMaxVersion;
    public String mMinVersion;
}
