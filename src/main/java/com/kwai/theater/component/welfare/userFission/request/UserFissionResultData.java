/*
 * Parses a server response by letting the base class read the outer object, then passing its data
 * string through EncryptHelper.getResponseData. The resulting JSON text fills the public type,
 * poster, share-text, button-image and title fields. If the input is null, the decoded text is
 * empty, or parsing throws, these fields are left unchanged.
 */
package com.kwai.theater.component.welfare.userFission.request;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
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
    public String title;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        // A PatchProxy takeover also skips the base-class parsing below.
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, UserFissionResultData.class, "1")) {
            return;
        }
        // The base class is called before the null check, so it also receives a null object.
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String data = jsonObject.optString("data");
            String json = EncryptHelper.getResponseData(data);
            if (StringUtil.isNotEmpty(json)) {
                JSONObject child = new JSONObject(json);
                // optInt and optString return 0 or an empty string for missing keys, so absent
                // keys overwrite earlier values.
                type = child.optInt("type");
                posterUrl = child.optString("posterUrl");
                shareText = child.optString("shareText");
                btnImgUrl = child.optString("btnImgUrl");
                title = child.optString("title");
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }
}
