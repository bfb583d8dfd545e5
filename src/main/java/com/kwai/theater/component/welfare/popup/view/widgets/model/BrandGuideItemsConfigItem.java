/*
 * Config entry holding the list of brand guides, with five built-in brands as the default. The
 * list can come from a JSON config object or from SharedPreferences. saveValueToSp writes it as a
 * JSON array string under the same key that loadFromSp reads, so a stored list round-trips. Both
 * readers fall back to getDefault whenever they end with no entries.
 */
package com.kwai.theater.component.welfare.popup.view.widgets.model;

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
        super(KEY, getDefaultList());
    }

    private static String getHuaweiDefaultGuideUrl() {
        return "https://images.example/widget_guide/huawei.png";
    }

    private static String getXiaomiDefaultGuideUrl() {
        return "https://images.example/widget_guide/xiaomi.png";
    }

    private static String getOppoDefaultGuideUrl() {
        return "https://images.example/widget_guide/oppo.png";
    }

    private static String getVivoDefaultGuideUrl() {
        return "https://images.example/widget_guide/vivo.png";
    }

    private static String getHonorDefaultGuideUrl() {
        return "https://images.example/widget_guide/honor.png";
    }

    /**
     * Builds a new five-entry list on each call, and the entries keep the order of the adds below.
     */
    private static ArrayList<BrandGuideInfo> getDefaultList() {
        ArrayList<BrandGuideInfo> tmp = new ArrayList<>();
        tmp.add(new BrandGuideInfo("华为", getHuaweiDefaultGuideUrl()));
        tmp.add(new BrandGuideInfo("小米", getXiaomiDefaultGuideUrl()));
        tmp.add(new BrandGuideInfo("OPPO", getOppoDefaultGuideUrl()));
        tmp.add(new BrandGuideInfo("VIVO", getVivoDefaultGuideUrl()));
        tmp.add(new BrandGuideInfo("荣耀", getHonorDefaultGuideUrl()));
        return tmp;

    }

    @Override
    public void optValueFormJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray(KEY);
            // A missing key, a value that is not an array, or an empty array all drop through to
            // the default at the end.
            if (array != null && array.length() > 0) {
                List<BrandGuideInfo> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so an array like [1, {...}]
                    // yields one entry. If no element is an object, the list stays empty and the
                    // default is used.
                    if (obj != null) {
                        BrandGuideInfo brandInfo = new BrandGuideInfo();
                        brandInfo.parseJson(obj);
                        list.add(brandInfo);
                    }
                }
                if (list.size() > 0) {
                    setValue(list);
                    return;
                }
            }
        }
        setValue(getDefault());
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        List<BrandGuideInfo> list = getValue();
        // Nothing is written unless the list has entries, so any string already stored under KEY
        // stays as it was.
        if (ObjectUtil.isNotEmpty(list)) {
            JSONArray array = new JSONArray();
            for (IJsonParse guide : list) {
                array.put(guide.toJson());
            }
            editor.putString(KEY, array.toString());
        }
    }

    @Override
    public void loadFromSp(SharedPreferences sharedPreferences) {
        try {
            String generalFeedConfig = sharedPreferences.getString(KEY, "");
            if (!TextUtils.isEmpty(generalFeedConfig)) {
                // Malformed text makes the JSONArray constructor throw; the catch logs it and the
                // default list is set.
                JSONArray array = new JSONArray(generalFeedConfig);
                // Stored text such as [] parses to zero elements and also ends in the default
                // list.
                if (array.length() > 0) {
                    List<BrandGuideInfo> list = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        // Unlike optValueFormJson, elements are not checked for null here, so each
                        // index adds one entry.
                        JSONObject obj = array.optJSONObject(j);
                        BrandGuideInfo guideInfo = new BrandGuideInfo();
                        guideInfo.parseJson(obj);
                        list.add(guideInfo);
                    }
                    if (list.size() > 0) {
                        setValue(list);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        setValue(getDefault());
    }
}
