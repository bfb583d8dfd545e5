package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.Popup;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps Popup to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class PopupHolder implements IJsonParseHolder<Popup> {
    @Override
    public void parseJson(Popup popup, JSONObject json) {
        if (json == null) {
            return;
        }
        popup.toastWithIconStyle = new ToastInfo();
        popup.toastWithIconStyle.parseJson(json.optJSONObject("toastWithIconStyle"));
    }

    @Override
    public JSONObject toJson(Popup popup, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (popup.toastWithIconStyle != null) {
            JsonHelper.putValue(json, "toastWithIconStyle", popup.toastWithIconStyle);
        }
        return json;
    }
}
