package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.mine.model.UserHomeShopOrderSetting;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies UserHomeShopOrderSetting to and from JSON: whether the mine page's shop-order entry shows,
 * and the page it opens.
 */
public class UserHomeShopOrderSettingHolder implements IJsonParseHolder<UserHomeShopOrderSetting> {
    @Override
    public void parseJson(UserHomeShopOrderSetting setting, JSONObject json) {
        if (json == null) {
            return;
        }
        setting.userHomeShopOrderSwitch = json.optBoolean("userHomeShopOrderSwitch");
        setting.userHomeShopOrderUrl = json.optString("userHomeShopOrderUrl");
        if (JSONObject.NULL.toString().equals(setting.userHomeShopOrderUrl)) {
            setting.userHomeShopOrderUrl = "";
        }
    }

    @Override
    public JSONObject toJson(UserHomeShopOrderSetting setting, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (setting.userHomeShopOrderSwitch) {
            JsonHelper.putValue(json, "userHomeShopOrderSwitch", true);
        }
        if (setting.userHomeShopOrderUrl != null && !setting.userHomeShopOrderUrl.equals("")) {
            JsonHelper.putValue(json, "userHomeShopOrderUrl", setting.userHomeShopOrderUrl);
        }
        return json;
    }
}
