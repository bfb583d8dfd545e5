/*
 * Holds the tube unlock reply: the base fields plus unlockResult, read from the decoded data
 * field.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class TubeUnlockResultData extends BaseResultData {
    public static final int SUCCESS = 1;

    public static final int error_gid = 170014;
    public static final int error_tube_id = 170012;
    public static final int error_tube_offline = 170013;
    public static final int error_tube_size = 170011;
    public static final int error_tube_status = 170006;
    private static final long serialVersionUID = -2462859465541891720L;
    public int unlockResult;

    @Override
    public boolean isResultOk() {
        // Accepts any result of 1 or more.
        return super.result >= 1;
    }

    public boolean isSuccess() {
        // Stricter than isResultOk: result and unlockResult must both equal 1, the value of
        // SUCCESS. Example: result 2 with unlockResult 1 passes isResultOk but fails here.
        return this.result == 1 && this.unlockResult == 1;
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        if (PatchProxy.applyVoidOneRefs(
                jSONObject, this, TubeUnlockResultData.class, "1")) {
            return;
        }
        super.parseJson(jSONObject);
        // With no JSON, or with empty decoded data, unlockResult keeps its value, which is 0 for a
        // new object.
        if (jSONObject == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                // A missing key reads as 0; any failure in decoding or parsing is reported and
                // leaves unlockResult as it was.
                this.unlockResult = new JSONObject(responseData).optInt("unlockResult", 0);
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
