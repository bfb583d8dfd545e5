/*
 * Parsed reply to the unlock request: the base class reads the common fields, then the encrypted
 * data field is decrypted and its unlockResult read.
 */
package com.kwai.theater.component.slide.detail.iaa;

import android.text.TextUtils;

import androidx.annotation.Nullable;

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
        // Any result of 1 or more passes the base check, but isSuccess also requires unlockResult
        // to be 1.
        return this.result >= 1;
    }

    public boolean isSuccess() {
        return this.result == 1 && this.unlockResult == 1;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        // A missing or empty decrypted payload, or any parse failure, leaves unlockResult at its
        // previous value, 0 for a new object, so isSuccess returns false; failures are reported
        // rather than thrown.
        try {
            String decryptData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(decryptData)) {
                this.unlockResult = new JSONObject(decryptData).optInt("unlockResult", 0);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }
}
