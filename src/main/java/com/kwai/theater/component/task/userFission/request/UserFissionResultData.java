/*
 * Reply model for the fission request, filled from an encoded data field on top of the base result
 * fields.
 */
package com.kwai.theater.component.task.userFission.request;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class UserFissionResultData extends BaseResultData {
    private static final long serialVersionUID = -8383735820674487863L;
    public int type;
    public String posterUrl;
    public String shareText;
    public String btnImgUrl;
    public String title;//标题

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // The top-level data string goes through EncryptHelper.getResponseData, and the
            // resulting text is parsed as JSON. An empty result leaves every field unset: null
            // strings and type 0.
            String decryptedStr = EncryptHelper.getResponseData(json.optString("data"));
            if (StringUtil.isNotEmpty(decryptedStr)) {
                JSONObject data = new JSONObject(decryptedStr);
                // optInt and optString give 0 and empty strings for absent keys rather than null.
                // An exception thrown midway leaves the earlier fields set and the later ones
                // null, and it is caught and logged.
                this.type = data.optInt("type");
                this.posterUrl = data.optString("posterUrl");
                this.shareText = data.optString("shareText");
                this.btnImgUrl = data.optString("btnImgUrl");
                this.title = data.optString("title");
            }
        } catch (Throwable tr) {
            Logger.printStackTrace(tr);
        }
    }

}
