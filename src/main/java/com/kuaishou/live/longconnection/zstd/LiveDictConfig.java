/*
 * Gson-mapped holder for the zstd dictionary settings, with a toString used in debug logs.
 */
package com.kuaishou.live.longconnection.zstd;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

public class LiveDictConfig implements Serializable {

    /**
     * Error count per payload type at which updateAndDisableZstdDecompression disables that type;
     * zero or less never disables.
     */
    @SerializedName("maxFailCount")
    public int mMaxFailCount;
    /**
     * Per-payload-type dictionary settings keyed by payload type;
     * filterEnableZstdPayloadTypeConfig removes disabled types from it after parsing.
     */
    @SerializedName("liveServerDictData")
    public Map<Integer, LivePayloadTypeDictConfig> mLiveServerDictData;

    @SerializedName("dictCompressCsErrorScatter")
    public long mDictCompressCsErrorScatter;

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, LiveDictConfig.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "LiveDictConfig{" +
                "mMaxFailCount=" + mMaxFailCount +
                ", mLiveServerDictData=" + mLiveServerDictData +
                ", mDictCompressCsErrorScatter=" + mDictCompressCsErrorScatter +
                '}';
    }
}
