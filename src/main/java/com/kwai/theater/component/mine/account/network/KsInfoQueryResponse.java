/*
 * Parses the Kwai binding query reply: after the base fields, the data field is decrypted and read
 * as JSON for the bind status and the Kwai user name.
 */
package com.kwai.theater.component.mine.account.network;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.DataDecryptor;

import org.json.JSONObject;

public class KsInfoQueryResponse extends BaseResultData {
    private static final long serialVersionUID = -1411531592486770715L;

    /**
     * 快手绑定状态,1为绑定，其它为未绑定
     */
    public int bindStatus;
    public String ksUserName;

    /**
     * Any value other than 1 counts, including the 0 left when data is absent, fails to decrypt or
     * lacks bindStatus.
     */
    public boolean isInValid() {
        return bindStatus != 1;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String decrypt = DataDecryptor.decrypt(json.optString("data"));
            if (!TextUtils.isEmpty(decrypt)) {
                JSONObject data = new JSONObject(decrypt);
                this.bindStatus = data.optInt("bindStatus");
                // ksUserName keeps its previous value unless the key is present and non-null, so a
                // JSON null is not read as a string.
                if (data.has("ksUserName") && !data.isNull("ksUserName")) {
                    this.ksUserName = data.optString("ksUserName");
                }
            }
        } catch (Exception e) {
            // Decryption and parse errors are reported and swallowed, leaving whatever fields were
            // already set.
            TheaterLogger.reportThrowable(e);
        }
    }
}
