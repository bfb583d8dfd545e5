/*
 * Gson-mapped settings for one payload type's zstd dictionary, checked by isValidDictConfig and
 * used by the dictionary loader in ZstdDeCompressUtils.
 */
package com.kuaishou.live.longconnection.zstd;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class LivePayloadTypeDictConfig implements Serializable {

    /**
     * Must equal 4, the same value CompressUtils routes to zstd, or isValidDictConfig rejects the
     * config.
     */
    @SerializedName("compressionType")
    public int mCompressionType;
    @SerializedName("dictVersion")
    public int mDictVersion;
    /**
     * Expected 32-hex-digit MD5, compared case-insensitively with the file's digest when the check
     * flag is on.
     */
    @SerializedName("dictMd5")
    public String mDictMd5;

    /**
     * File the dictionary is read from; it is read again only while no verified copy is cached for
     * the payload type.
     */
    @SerializedName("dictLocalPath")
    public String mDictLocalPath;

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, LivePayloadTypeDictConfig.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return "LivePayloadTypeDictConfig{" +
                "mCompressionType=" + mCompressionType +
                ", mDictVersion=" + mDictVersion +
                ", mDictMd5='" + mDictMd5 + '\'' +
                ", mDictLocalPath='" + mDictLocalPath + '\'' +
                '}';
    }
}
