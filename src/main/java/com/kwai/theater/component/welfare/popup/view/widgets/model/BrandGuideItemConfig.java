/*
 * Holds the list of brand guide entries under the key "brandGuideItems", with five built-in
 * entries as the default. The list can be read from preferences, where it is stored as a JSON
 * array string, or from an array inside a JSON object. Either path falls back to the defaults when
 * it yields no entries. saveToPreferences writes the list back in the same array-string form that
 * loadFromPreferences parses.
 */
package com.kwai.theater.component.welfare.popup.view.widgets.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.config.config.item.ConfigItem;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandGuideItemConfig extends ConfigItem<List<BrandGuideInfo>> {

    public BrandGuideItemConfig() {
        super("brandGuideItems", createDefaultItems());
    }

    /**
     * Each call builds a new list of five brand-name and image-URL pairs. The constructor calls it
     * once to supply the default value.
     */
    public static ArrayList<BrandGuideInfo> createDefaultItems() {
        ArrayList<BrandGuideInfo> list = new ArrayList<>();
        list.add(new BrandGuideInfo("华为", "https://cdn.example/guide/widget_guide_huawei_2.png"));
        list.add(new BrandGuideInfo("小米", "https://cdn.example/guide/widget_guide_xiaomi_2.png"));
        list.add(new BrandGuideInfo("OPPO", "https://cdn.example/guide/widget_guide_oppo_2.png"));
        list.add(new BrandGuideInfo("VIVO", "https://cdn.example/guide/widget_guide_vivo_2.png"));
        list.add(new BrandGuideInfo("荣耀", "https://cdn.example/guide/widget_guide_honor_2.png"));
        return list;
    }

    @Override
    public void loadFromPreferences(SharedPreferences sharedPreferences) {
        try {
            // A missing key returns "", which skips parsing and falls through to the defaults at
            // the end.
            String configStr = sharedPreferences.getString("brandGuideItems", "");
            if (!TextUtils.isEmpty(configStr)) {
                JSONArray jsonArray = new JSONArray(configStr);
                if (jsonArray.length() > 0) {
                    List<BrandGuideInfo> brandGuideItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BrandGuideInfo indexItem = new BrandGuideInfo();
                        // Every array element gets an entry, whether or not optJSONObject finds an
                        // object at that index.
                        indexItem.parseJson(jsonArray.optJSONObject(i));
                        brandGuideItems.add(indexItem);
                    }
                    if (brandGuideItems.size() > 0) {
                        setValue(brandGuideItems);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON, such as a bare object instead of an array, lands here. It is logged,
            // and the method then continues to the default.
            TheaterLogger.logStackTrace(e);
        }
        // This is reached for an empty string, an empty array or a caught exception, so the value
        // is never left unset.
        setValue(getDefaultValue());
    }

    @Override
    public void loadFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("brandGuideItems");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<BrandGuideInfo> brandGuideItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataJson = jsonArray.optJSONObject(i);
                    // Non-object elements are skipped, so [1, {...}] yields one entry. An array
                    // with no objects yields none and falls back to the defaults.
                    if (dataJson != null) {
                        BrandGuideInfo indexItem = new BrandGuideInfo();
                        indexItem.parseJson(dataJson);
                        brandGuideItems.add(indexItem);
                    }
                }
                if (brandGuideItems.size() > 0) {
                    setValue(brandGuideItems);
                    return;
                }
            }
        }
        // This covers a null object, a missing or empty array, and an array with no object
        // elements.
        setValue(getDefaultValue());
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editor) {
        List<BrandGuideInfo> brandGuideItems = getValue();
        // A null or empty list writes nothing, so any string stored earlier under the key stays as
        // it is.
        if (CollectionUtils3.isNotEmpty(brandGuideItems)) {
            JSONArray jsonArray = new JSONArray();
            for (BrandGuideInfo indexItem : brandGuideItems) {
                jsonArray.put(indexItem.toJson());
            }
            editor.putString("brandGuideItems", jsonArray.toString());
        }
    }
}
