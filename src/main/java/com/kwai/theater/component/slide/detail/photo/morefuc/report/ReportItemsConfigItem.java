/*
 * Config item holding the list of report reasons, starting from a built-in list of seven reasons
 * with ids 1 to 7. loadFromSp reads the list from a JSON array string in SharedPreferences, and
 * optValueFormJson reads it from an array in a config JSON object. Both fall back to getDefault()
 * whenever they end up without a single parsed entry. saveValueToSp writes a non-empty list back
 * as a JSON array string under the same key.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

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

/**
 * 举报分类列表
 */
public class ReportItemsConfigItem extends AbsConfigItem<List<ReportInfo>> {

    public static final String KEY = "tubeReportItems";

    public ReportItemsConfigItem() {
        super(KEY, getDefaultList());
    }


    private static ArrayList<ReportInfo> getDefaultList() {
        ArrayList<ReportInfo> list = new ArrayList<>();
        list.add(new ReportInfo(1, "低俗色情"));
        list.add(new ReportInfo(2, "涉嫌违法犯罪"));
        list.add(new ReportInfo(3, "内容敏感"));
        list.add(new ReportInfo(4, "涉黑涉赌博"));
        list.add(new ReportInfo(5, "侵害未成年人"));
        list.add(new ReportInfo(6, "抄袭/侵权"));
        list.add(new ReportInfo(7, "其他问题"));
        return list;
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        try {
            // A missing key reads as an empty string and goes straight to the default list.
            String value = sp.getString(KEY, "");
            if (!TextUtils.isEmpty(value)) {
                JSONArray jsonArray = new JSONArray(value);
                if (jsonArray.length() > 0) {
                    List<ReportInfo> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject reportInfoJson = jsonArray.optJSONObject(i);
                        ReportInfo reportList = new ReportInfo();
                        reportList.parseJson(reportInfoJson);
                        list.add(reportList);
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

    @Override
    public void optValueFormJson(JSONObject json) {
        // A null object, a missing, non-array or empty array, or an array with no object entries
        // all end in the default list. Non-object entries are skipped, so [1, {"reportId": 9}]
        // gives a one-entry list.
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray(KEY);
            if (null != jsonArray && jsonArray.length() > 0) {
                List<ReportInfo> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        ReportInfo reportList = new ReportInfo();
                        reportList.parseJson(jsonObject);
                        list.add(reportList);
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
        List<ReportInfo> list = getValue();
        // A null or empty list writes nothing, leaving whatever is stored under the key untouched.
        if (ObjectUtil.isNotEmpty(list)) {
            JSONArray jsonArray = new JSONArray();
            for (IJsonParse jv : list) {
                jsonArray.put(jv.toJson());
            }
            editor.putString(KEY, jsonArray.toString());
        }
    }
}
