/*
 * Serializable pair of verification mode and expected data, set by the constructor and written by
 * Gson under mode and expectData.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public class NationalElectronicIdExtraInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 验证模式
    @SerializedName("mode")
    public String mode;

    // 期望数据
    @SerializedName("expectData")
    public String expectData;

    public NationalElectronicIdExtraInfo(String mode, String expectData) {
        // When PatchProxy handles the call, both fields stay null.
        if (PatchProxy.applyVoidTwoRefs(mode, expectData, this, NationalElectronicIdExtraInfo.class, "1")) {
            return;
        }
        this.mode = mode;
        this.expectData = expectData;
    }
}
