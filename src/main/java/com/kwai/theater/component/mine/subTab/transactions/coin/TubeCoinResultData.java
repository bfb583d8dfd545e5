/*
 * Holds the parsed coin balance: parseJson passes the data field through
 * EncryptHelper.getResponseData and reads coinBalance from the resulting JSON text into coin.
 */
package com.kwai.theater.component.mine.subTab.transactions.coin;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class TubeCoinResultData extends BaseResultData {

    private static final long serialVersionUID = -8259765531583774977L;
    /**
     * Stays null until a parse succeeds, and is left unchanged when data is empty or parsing
     * throws.
     */
    public String coin;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, TubeCoinResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper
                    .getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                // For example, data yielding {"coinBalance":"120"} sets coin to "120"; a missing
                // coinBalance gives an empty string, the optString default.
                coin = new JSONObject(responseData).optString("coinBalance");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
