/*
 * Config entry under key tubeDislikeItems that holds the list of dislike options, with a built-in
 * list of nine as the fallback. Values arrive either from SharedPreferences as a JSON array string
 * or from a JSON config object. Each array element is parsed into a DislikeInfo, and the result
 * replaces the current value only when at least one item is produced; otherwise the default is
 * set. saveValueToSp writes the current list back as a JSON array string under the same key, in
 * the form loadFromSp reads.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DislikeItemsConfigItem extends AbsConfigItem<List<DislikeInfo>> {
    public static final String KEY = "tubeDislikeItems";

    public DislikeItemsConfigItem() {
        super(KEY, getDefaultList());
    }

    /**
     * The default options carry ids 1 through 9 in order, each with a fixed label; a non-sentinel
     * PatchProxy result replaces the whole list.
     */
    private static ArrayList<DislikeInfo> getDefaultList() {
        Object result = PatchProxy.apply(null, DislikeItemsConfigItem.class, "1");
        if (result != PatchProxyResult.class) {
            return (ArrayList) result;
        }

        ArrayList<DislikeInfo> arrayList = new ArrayList<>();
        arrayList.add(new DislikeInfo(1, "\u7c7b\u578b\u4e0d\u559c\u6b22"));
        arrayList.add(new DislikeInfo(2, "\u5185\u5bb9\u8d28\u91cf\u5dee"));
        arrayList.add(new DislikeInfo(3, "\u6076\u5fc3\u6050\u6016"));
        arrayList.add(new DislikeInfo(4, "\u8272\u60c5\u4f4e\u4fd7"));
        arrayList.add(new DislikeInfo(5, "\u865a\u5047\u5938\u5f20"));
        arrayList.add(new DislikeInfo(6, "\u8fc7\u5ea6\u6536\u8d39"));
        arrayList.add(new DislikeInfo(7, "\u5185\u5bb9\u8425\u9500"));
        arrayList.add(new DislikeInfo(8, "\u5267\u60c5\u5e73\u6de1"));
        arrayList.add(new DislikeInfo(9, "\u76f8\u4f3c\u8fc7\u591a"));
        return arrayList;
    }

    @Override
    public void loadFromSp(SharedPreferences sharedPreferences) {
        if (PatchProxy.applyVoidOneRefs(sharedPreferences, this, DislikeItemsConfigItem.class, "4")) {
            return;
        }
        try {
            // A missing key yields the empty string, which skips parsing and falls through to the
            // default at the end.
            String string = sharedPreferences.getString(KEY, "");
            if (!TextUtils.isEmpty(string)) {
                JSONArray jSONArray = new JSONArray(string);
                if (jSONArray.length() > 0) {
                    ArrayList arrayList = new ArrayList();
                    // Elements go to parseJson exactly as optJSONObject returns them. Any
                    // exception from the JSONArray constructor or from parsing lands in the catch,
                    // after which the default is used.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        DislikeInfo dislikeInfo = new DislikeInfo();
                        dislikeInfo.parseJson(optJSONObject);
                        arrayList.add(dislikeInfo);
                    }
                    if (arrayList.size() > 0) {
                        setValue(arrayList);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed so that a malformed stored string does not
            // abort loading, and execution continues to the default below.
            Logger.printStackTraceOnly(e);
        }
        // Reached on an empty string, an empty array or any caught exception.
        setValue((List) getDefault());
    }

    @Override
    public void optValueFormJson(JSONObject jSONObject) {
        if (PatchProxy.applyVoidOneRefs(jSONObject, this, DislikeItemsConfigItem.class, "2")) {
            return;
        }
        // A null object, a missing key, an empty array, or an array with no object elements all
        // end at the default. For example, [1, {...}] keeps one item, because the number gives
        // null and is skipped by the check below.
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray(KEY);
            if (optJSONArray != null && optJSONArray.length() > 0) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        DislikeInfo dislikeInfo = new DislikeInfo();
                        dislikeInfo.parseJson(optJSONObject);
                        arrayList.add(dislikeInfo);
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
        if (PatchProxy.applyVoidOneRefs(editor, this, DislikeItemsConfigItem.class, "3")) {
            return;
        }
        // A null or empty list writes nothing, so this editor leaves KEY unchanged in that case.
        List<DislikeInfo> list = (List) getValue();
        if (ObjectUtil.isNotEmpty(list)) {
            JSONArray jSONArray = new JSONArray();
            for (DislikeInfo dislikeInfo : list) {
                jSONArray.put(dislikeInfo.toJson());
            }
            editor.putString(KEY, jSONArray.toString());
        }
    }
}
