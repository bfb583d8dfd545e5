/*
 * Parses the auth-status reply. The "data" field is a string that DataDecryptor turns into JSON,
 * and bindStatus and ksUserName are read from it. isInValid treats any bindStatus other than 1 as
 * unbound.
 */
package com.kwai.theater.component.login.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.DataDecryptor;

import org.json.JSONObject;

public class TubeAuthStatusResponse extends BaseResultData {
    private static final long serialVersionUID = -1411531592486770715L;

    public int bindStatus;

    public String ksUserName;

    public boolean isInValid() {
        return  bindStatus != 1;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        // A null object leaves both fields at their defaults, after the base class has parsed what
        // it can.
        if (json == null) {
            return;
        }

        try {
            String enData = json.optString("data");
            String deData = DataDecryptor.decrypt(enData);

            // An empty decrypted string leaves bindStatus at 0, so isInValid returns true. Any
            // exception is reported and swallowed, and fields set before the failure keep their
            // values.
            if (!TextUtils.isEmpty(deData)) {
                JSONObject deJson = new JSONObject(deData);
                bindStatus = deJson.optInt("bindStatus");
                ksUserName = deJson.optString("ksUserName");
            }
        } catch (Exception e) {
            TheaterLogger.reportThrowable(e);
        }
    }
}
