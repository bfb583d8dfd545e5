/*
 * Holds the brand guide list as a config item under the key "brandGuideItems". The key names both
 * the SharedPreferences entry and the field in the config JSON. `optValueFormJson` fills the value
 * from server JSON, `saveValueToSp` writes it as a JSON array string, and `loadFromSp` reads that
 * string back. Both readers fall back to the base default, the five-entry list built here,
 * whenever they end up with nothing usable. As a result the value is never left as an empty list
 * by them.
 */
package com.kwai.theater.component.task.popup.view.widgets.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandGuideItemsConfigItem extends AbsConfigItem<List<BrandGuideInfo>> {
    public static final String KEY = "brandGuideItems";

    public BrandGuideItemsConfigItem() {
        // The default list is built fresh for each instance.
        super(KEY, getDefaultList());
    }

    /**
     * The entry order matters: `BrandGuideTabFragment` picks its starting tab by position in this
     * list.
     */
    private static ArrayList<BrandGuideInfo> getDefaultList() {
        ArrayList<BrandGuideInfo> guideItems = new ArrayList<>();
        guideItems.add(new BrandGuideInfo("华为", "https://static.example/guide/widget_guide_huawei_2.png"));
        guideItems.add(new BrandGuideInfo("小米", "https://static.example/guide/widget_guide_xiaomi_2.png"));
        guideItems.add(new BrandGuideInfo("OPPO", "https://static.example/guide/widget_guide_oppo_2.png"));
        guideItems.add(new BrandGuideInfo("VIVO", "https://static.example/guide/widget_guide_vivo_2.png"));
        guideItems.add(new BrandGuideInfo("荣耀", "https://static.example/guide/widget_guide_honor_2.png"));
        return guideItems;
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        try {
            String jsonStr = sp.getString(KEY, "");
            // An empty or missing string skips parsing and ends at the default below.
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    List<BrandGuideInfo> guideItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Unlike optValueFormJson, a non-object element is not skipped here; it
                        // yields null, which is handed to parseJson.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        BrandGuideInfo brandGuideInfo = new BrandGuideInfo();
                        brandGuideInfo.parseJson(jsonObject);
                        guideItems.add(brandGuideInfo);
                    }
                    if (guideItems.size() > 0) {
                        // Returning here is what keeps the default assignment below from
                        // overwriting the parsed list.
                        setValue(guideItems);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other failure is only logged, then the default is used.
            Logger.printStackTraceOnly(e);
        }
        // Reached on an empty string, an empty array or an exception.
        setValue(getDefault());
    }

    @Override
    public void optValueFormJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray(KEY);
            // A missing key, a non-array value or an empty array all fall through to the default.
            if ((jsonArray != null) && (jsonArray.length() > 0)) {
                List<BrandGuideInfo> guideItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // Non-object elements are dropped. For example [1, {"brandName":"A"}] gives a
                    // one-entry list, while [1, 2] gives none and falls back to the default.
                    if (item != null) {
                        BrandGuideInfo brandGuideInfo = new BrandGuideInfo();
                        brandGuideInfo.parseJson(item);
                        guideItems.add(brandGuideInfo);
                    }
                }
                if (guideItems.size() > 0) {
                    setValue(guideItems);
                    return;
                }
            }
        }
        setValue(getDefault());
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        List<BrandGuideInfo> guideItems = getValue();
        // An empty or null value writes nothing, so the previously stored string stays in the
        // editor's target.
        if (ObjectUtil.isNotEmpty(guideItems)) {
            JSONArray jsonArray = new JSONArray();
            for (IJsonParse item : guideItems) {
                // Each entry goes through its own toJson, giving the array shape that loadFromSp
                // parses back.
                jsonArray.put(item.toJson());
            }
            editor.putString(KEY, jsonArray.toString());
        }
    }
}
