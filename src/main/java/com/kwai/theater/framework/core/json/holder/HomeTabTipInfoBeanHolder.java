package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.home.tab.model.HomeTabTipInfoBean;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps HomeTabTipInfoBean to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class HomeTabTipInfoBeanHolder implements IJsonParseHolder<HomeTabTipInfoBean> {
    @Override
    public void parseJson(HomeTabTipInfoBean homeTabTipInfoBean, JSONObject json) {
        if (json == null) {
            return;
        }
        homeTabTipInfoBean.enable = json.optBoolean("enable");
        homeTabTipInfoBean.priority = json.optInt("priority");
        homeTabTipInfoBean.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(homeTabTipInfoBean.title)) {
            homeTabTipInfoBean.title = "";
        }
        homeTabTipInfoBean.connerText = json.optString("connerText");
        if (JSONObject.NULL.toString().equals(homeTabTipInfoBean.connerText)) {
            homeTabTipInfoBean.connerText = "";
        }
    }

    @Override
    public JSONObject toJson(HomeTabTipInfoBean homeTabTipInfoBean, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (homeTabTipInfoBean.enable) {
            JsonHelper.putValue(json, "enable", homeTabTipInfoBean.enable);
        }
        if (homeTabTipInfoBean.priority != 0) {
            JsonHelper.putValue(json, "priority", homeTabTipInfoBean.priority);
        }
        if (homeTabTipInfoBean.title != null && !homeTabTipInfoBean.title.equals("")) {
            JsonHelper.putValue(json, "title", homeTabTipInfoBean.title);
        }
        if (homeTabTipInfoBean.connerText != null && !homeTabTipInfoBean.connerText.equals("")) {
            JsonHelper.putValue(json, "connerText", homeTabTipInfoBean.connerText);
        }
        return json;
    }
}
