/*
 * Holds the list of brand guide entries as a config value, each entry a brand label and an image
 * URL. The value can come from stored preferences, from a server JSON object or from a built-in
 * default list, and it is written back to preferences as a JSON array string. Both loaders fall
 * back to the defaults when they find nothing usable.
 */
package com.kwai.theater.component.welfare.popup.view.widgets.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.ConfigItem;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandGuideConfigItem extends ConfigItem<List<BrandGuideInfo>> {
    private static final String BRAND_GUIDE_ITEMS = "brandGuideItems";

    /**
     * Builds a new list of five default brand entries on every call. The constructor uses it to
     * supply the default value.
     */
    public static ArrayList<BrandGuideInfo> createDefaultBrandGuides() {
        ArrayList<BrandGuideInfo> defaultList = new ArrayList<>();
        defaultList.add(new BrandGuideInfo("华为", "https://static.example/guide/widget_guide_huawei_2.png"));
        defaultList.add(new BrandGuideInfo("小米", "https://static.example/guide/widget_guide_xiaomi_2.png"));
        defaultList.add(new BrandGuideInfo("OPPO", "https://static.example/guide/widget_guide_oppo_2.png"));
        defaultList.add(new BrandGuideInfo("VIVO", "https://static.example/guide/widget_guide_vivo_2.png"));
        defaultList.add(new BrandGuideInfo("荣耀", "https://static.example/guide/widget_guide_honor_2.png"));

        return defaultList;
    }

    public BrandGuideConfigItem() {
        super(BRAND_GUIDE_ITEMS, createDefaultBrandGuides());
    }

    @Override
    public void loadFromPreferences(SharedPreferences sp) {
        try {
            // The empty default makes a missing key fall through to the default value at the end.
            String json = sp.getString(BRAND_GUIDE_ITEMS, "");
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    List<BrandGuideInfo> brandGuideInfos = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject arrayObject = jsonArray.optJSONObject(i);
                        BrandGuideInfo questionConfigInfo = new BrandGuideInfo();
                        // Each array slot is parsed into a fresh BrandGuideInfo. Unlike
                        // parseFromJson, slots that are not objects are not skipped here.
                        questionConfigInfo.parseJson(arrayObject);
                        brandGuideInfos.add(questionConfigInfo);
                    }
                    if (brandGuideInfos.size() > 0) {
                        // The early return keeps the parsed list. Every other path, including any
                        // parse exception caught below, ends by setting the defaults.
                        setValue(brandGuideInfos);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logExceptionOnly(e);
        }
        setValue(getDefaultValue());
    }

    @Override
    public void parseFromJson(JSONObject json) {
        // Starts from the defaults so that a null object, a missing or empty array, or an array
        // without object items still leaves a value set.
        List<BrandGuideInfo> value = getDefaultValue();

        if (json != null) {
            final JSONArray arrayObject = json.optJSONArray(BRAND_GUIDE_ITEMS);

            if (arrayObject != null && arrayObject.length() > 0) {
                List<BrandGuideInfo> brandGuideInfos = new ArrayList<>();
                for (int i = 0; i < arrayObject.length(); i++) {
                    JSONObject arrayItem = arrayObject.optJSONObject(i);
                    // Slots that are not JSON objects are dropped. An array of only such slots
                    // yields an empty list, and the defaults are kept.
                    if (arrayItem != null) {
                        BrandGuideInfo arrayInfo = new BrandGuideInfo();
                        arrayInfo.parseJson(arrayItem);
                        brandGuideInfos.add(arrayInfo);
                    }
                }
                if (brandGuideInfos.size() > 0) {
                    value = brandGuideInfos;
                }
            }
        }

        setValue(value);
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editor) {
        List<BrandGuideInfo> list = getValue();
        // A null or empty list writes nothing, so any string already stored under the key stays as
        // it was.
        if (CollectionUtils3.isNotEmpty(list)) {
            JSONArray jsonArray = new JSONArray();
            for (BrandGuideInfo questionConfigInfo : list) {
                jsonArray.put(questionConfigInfo.toJson());
            }
            editor.putString(BRAND_GUIDE_ITEMS, jsonArray.toString());
        }
    }
}
