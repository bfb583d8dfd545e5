/*
 * Parses the search preset response. The data field is decrypted, then the non-empty preset
 * strings and the rotation interval are read from the decrypted JSON. Parse errors are reported,
 * not thrown.
 */
package com.kwai.theater.component.model.ad.request;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHomePresetListData extends BaseResultData {
    private static final long serialVersionUID = 492371238604698855L;
    public List<String> mPresetTextList = new ArrayList<>();
    /**
     * Defaults to 5000 ms when the response gives no interval.
     */
    public long presetIntervalTime = 5000L;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            try {
                // An empty decryption result leaves the list and interval unchanged.
                String decrypted = EncryptHelper.getResponseData(json.optString("data"));
                if (StringUtils2.isNotEmpty(decrypted)) {
                    JSONObject decryptedJson = new JSONObject(decrypted);
                    JSONArray presetTextList = decryptedJson.optJSONArray("presetTextList");
                    if (presetTextList != null && presetTextList.length() > 0) {
                        // Empty strings are skipped, so ["a", "", "b"] adds "a" and "b". The list
                        // is appended to, never cleared, so a second parse adds to the first.
                        for (int i = 0; i < presetTextList.length(); i++) {
                            String presetText = presetTextList.optString(i);
                            if (!TextUtils.isEmpty(presetText)) {
                                this.mPresetTextList.add(presetText);
                            }
                        }
                    }
                    // A missing key resets the interval to 5000 even if an earlier parse set
                    // another value.
                    this.presetIntervalTime = decryptedJson.optLong("presetIntervalTime", 5000L);
                }
            } catch (Throwable th) {
                TheaterLogger.reportThrowable(th);
            }
        }
    }
}
