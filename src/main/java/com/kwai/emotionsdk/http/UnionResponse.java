/*
 * Holds a response's list of emotion packages, exposed through body and setData, and derives a
 * version number from the first element of that list.
 */
package com.kwai.emotionsdk.http;

import androidx.annotation.Keep;

import com.kwai.emotionsdk.bean.EmotionPackage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;

@Keep
public class UnionResponse {

    private List<EmotionPackage> data;
    private int result;
    private String errorMsg;

    public List<EmotionPackage> body() {
        return data;
    }

    public void setData(List<EmotionPackage> data) {
        this.data = data;
    }

    /**
     * Unless PatchProxy supplies a replacement value, returns the first package's
     * mEmotionPackageVersion, or -1 when data is null or empty; later packages are never read.
     */
    public int getFirstEmotionVersion() {
        Object proxyResult = PatchProxy.apply(this, UnionResponse.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }
        if (this.data != null && !this.data.isEmpty()) {
            return this.data.get(0).mEmotionPackageVersion;
        }
        return -1;
    }
}
