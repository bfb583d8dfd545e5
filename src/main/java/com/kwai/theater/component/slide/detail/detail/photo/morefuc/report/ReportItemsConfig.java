/*
 * Config item under the key tubeReportItems whose value is the list of report reasons, each a
 * ReportInfo with an id and a text. The value comes either from the stored SharedPreferences
 * string or from a JSON object. In both paths a missing, unparsable or empty list falls back to
 * the seven built-in reasons with ids 1 to 7. saveValueToSp writes the list back as a JSON array
 * string under the same key, which is the format loadFromSp reads.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportItemsConfig extends AbsConfigItem<List<ReportInfo>> {
    public ReportItemsConfig() {
        super("tubeReportItems", defaultReportItems());
    }

    /**
     * Returns a fresh list on each call, with ids 1 to 7 in display order.
     */
    public static ArrayList<ReportInfo> defaultReportItems() {
        ArrayList<ReportInfo> arrayList = new ArrayList<>();
        arrayList.add(new ReportInfo(1L, "低俗色情"));
        arrayList.add(new ReportInfo(2L, "涉嫌违法犯罪"));
        arrayList.add(new ReportInfo(3L, "内容敏感"));
        arrayList.add(new ReportInfo(4L, "涉黑涉赌博"));
        arrayList.add(new ReportInfo(5L, "侵害未成年人"));
        arrayList.add(new ReportInfo(6L, "抄袭/侵权"));
        arrayList.add(new ReportInfo(7L, "其他问题"));
        return arrayList;
    }

    @Override
    public void loadFromSp(SharedPreferences sharedPreferences) {
        try {
            // A missing key yields the empty default, which skips straight to the fallback.
            String string = sharedPreferences.getString("tubeReportItems", "");
            if (!TextUtils.isEmpty(string)) {
                // A malformed string throws here; the catch logs it and the default list is
                // applied.
                JSONArray array = new JSONArray(string);
                if (array.length() > 0) {
                    List arrayList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        JsonModel reportInfo = new ReportInfo();
                        reportInfo.parseJson(object);
                        arrayList.add(reportInfo);
                    }
                    if (arrayList.size() > 0) {
                        setValue(arrayList);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Reached on an empty string, an empty array or any exception.
        setValue((List) getDefault());
    }

    @Override
    public void optValueFormJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("tubeReportItems");
            // A missing key or an empty array sets the defaults rather than keeping the previous
            // value.
            if (array != null && array.length() > 0) {
                List arrayList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so [1, {...}] gives a one-item
                    // list, and an array made only of such elements ends in the defaults.
                    if (object != null) {
                        JsonModel reportInfo = new ReportInfo();
                        reportInfo.parseJson(object);
                        arrayList.add(reportInfo);
                    }
                }
                if (arrayList.size() > 0) {
                    setValue(arrayList);
                    return;
                }
            }
        }
        setValue((List) getDefault());
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        List<ReportInfo> list = (List) getValue();
        // An empty or null list writes nothing, so any previously stored string stays in place and
        // is what the next load reads.
        if (CollectionUtils.isNotEmpty(list)) {
            JSONArray array = new JSONArray();
            for (ReportInfo item : list) {
                array.put(item.toJson());
            }
            editor.putString("tubeReportItems", array.toString());
        }
    }
}
