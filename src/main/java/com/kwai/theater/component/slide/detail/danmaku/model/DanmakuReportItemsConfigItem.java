/*
 * Holds the list of report reasons for barrages as a config item keyed "danmakuReportItems",
 * defaulting to eight built-in entries. Values come from a server JSON object or from
 * SharedPreferences, both parsed into ReportInfo lists. Whenever parsing yields nothing, the
 * default list is set, so no earlier value survives a failed load. Saving writes the list back as
 * a JSON array string under the same key that loadFromSp reads.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuReportItemsConfigItem extends AbsConfigItem<List<ReportInfo>> {

    /**
     * Builds a new list on each call, with ids 1 to 8 and fixed labels.
     */
    public static ArrayList<ReportInfo> defaultReportItems() {
        ArrayList<ReportInfo> items = new ArrayList<>();
        items.add(new ReportInfo(1L, "违法违规"));
        items.add(new ReportInfo(2L, "政治不实消息"));
        items.add(new ReportInfo(3L, "色情低俗"));
        items.add(new ReportInfo(4L, "辱骂谩骂"));
        items.add(new ReportInfo(5L, "造谣传谣"));
        items.add(new ReportInfo(6L, "未成年不当行为"));
        items.add(new ReportInfo(7L, "涉嫌诈骗"));
        items.add(new ReportInfo(8L, "其他"));
        return items;
    }

    public DanmakuReportItemsConfigItem() {
        super("danmakuReportItems", defaultReportItems());
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        try {
            // A missing key reads as the empty string and falls through to the default.
            String jsonStr = sp.getString("danmakuReportItems", "");
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    List<ReportInfo> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        ReportInfo item = new ReportInfo();
                        item.parseJson(object);
                        items.add(item);
                    }
                    if (items.size() > 0) {
                        setValue(items);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed stored JSON is logged, and the default is applied below.
            Logger.logException(e);
        }
        // Reached for an empty string, an empty array or an exception.
        setValue(getDefault());
    }

    @Override
    public void optValueFormJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray danmakuReportItemsJson = jsonObject.optJSONArray("danmakuReportItems");
            if (danmakuReportItemsJson != null && danmakuReportItemsJson.length() > 0) {
                List<ReportInfo> items = new ArrayList<>();
                for (int i = 0; i < danmakuReportItemsJson.length(); i++) {
                    JSONObject object = danmakuReportItemsJson.optJSONObject(i);
                    // Entries that are not JSON objects are dropped, so an array holding only such
                    // entries ends in the default.
                    if (object != null) {
                        ReportInfo item = new ReportInfo();
                        item.parseJson(object);
                        items.add(item);
                    }
                }
                if (items.size() > 0) {
                    setValue(items);
                    return;
                }
            }
        }
        // A null object, a missing or empty array, or no usable entries all reset the value to the
        // default.
        setValue(getDefault());
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        List<ReportInfo> items = getValue();
        // When the list is empty nothing is written, so any string already stored under the key is
        // left as it is.
        if (CollectionUtils.isNotEmpty(items)) {
            JSONArray jsonArray = new JSONArray();
            for (ReportInfo item : items) {
                jsonArray.put(item.toJson());
            }
            editor.putString("danmakuReportItems", jsonArray.toString());
        }
    }
}
