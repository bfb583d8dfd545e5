/*
 * Holds the list of dislike reasons under the key "tubeDislikeItems", starting from nine built-in
 * entries with ids 1 to 9. loadFromJson reads the list as an array inside a JSON object,
 * loadFromPreferences reads the same array saved as a string, and saveToPreferences writes it back
 * as that string. A missing, empty or unreadable source resets the value to the default, so the
 * list is never left empty after a load.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.config.config.item.ConfigItem;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DislikeItemsConfig extends ConfigItem<List<DislikeInfo>> {
    public DislikeItemsConfig() {
        super("tubeDislikeItems", createDefaultItems());
    }

    /**
     * Each call builds a new list, so the default handed to the superclass and any later copies do
     * not share one instance.
     */
    public static ArrayList<DislikeInfo> createDefaultItems() {
        ArrayList<DislikeInfo> arrayList = new ArrayList<>();
        arrayList.add(new DislikeInfo(1L, "类型不喜欢"));
        arrayList.add(new DislikeInfo(2L, "内容质量差"));
        arrayList.add(new DislikeInfo(3L, "恶心恐怖"));
        arrayList.add(new DislikeInfo(4L, "色情低俗"));
        arrayList.add(new DislikeInfo(5L, "虚假夸张"));
        arrayList.add(new DislikeInfo(6L, "过度收费"));
        arrayList.add(new DislikeInfo(7L, "内容营销"));
        arrayList.add(new DislikeInfo(8L, "剧情平淡"));
        arrayList.add(new DislikeInfo(9L, "相似过多"));
        return arrayList;
    }

    @Override
    public void loadFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("tubeDislikeItems");
            if (jsonArray != null && jsonArray.length() > 0) {
                // optJSONObject returns null for elements that are not objects, so those are
                // skipped rather than parsed.
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    if (itemObject != null) {
                        DislikeInfo dislikeInfo = new DislikeInfo();
                        dislikeInfo.parseJson(itemObject);
                        arrayList.add(dislikeInfo);
                    }
                }
                // An array holding no objects, such as [1, 2], leaves this list empty and falls
                // through to the default.
                if (arrayList.size() > 0) {
                    setValue(arrayList);
                    return;
                }
            }
            // Reached when the key is missing, is not an array, or holds an empty array.
            setValue(getDefaultValue());
            return;
        }
        setValue(getDefaultValue());
    }

    @Override
    public void loadFromPreferences(SharedPreferences sharedPreferences) {
        try {
            // The empty-string fallback means nothing has been saved yet, which leads to the
            // default below.
            String string = sharedPreferences.getString("tubeDislikeItems", "");
            if (!TextUtils.isEmpty(string)) {
                // Malformed text throws a JSONException here, which is caught below and also ends
                // in the default.
                JSONArray jsonArray = new JSONArray(string);
                if (jsonArray.length() > 0) {
                    List arrayList = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.optJSONObject(i);
                        DislikeInfo dislikeInfo = new DislikeInfo();
                        dislikeInfo.parseJson(itemObject);
                        arrayList.add(dislikeInfo);
                    }
                    if (arrayList.size() > 0) {
                        setValue(arrayList);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and then falls through to the default, instead of keeping a
            // partly read list.
            TheaterLogger.logStackTrace(e);
        }
        setValue(getDefaultValue());
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editor) {
        List<DislikeInfo> value = getValue();
        // An empty list writes nothing, so any string saved earlier stays in preferences.
        if (CollectionUtils3.isNotEmpty(value)) {
            JSONArray jsonArray = new JSONArray();
            for (DislikeInfo dislikeInfo : value) {
                jsonArray.put(dislikeInfo.toJson());
            }
            // Saved under the same key that loadFromPreferences reads, as the text of a JSON
            // array.
            editor.putString("tubeDislikeItems", jsonArray.toString());
        }
    }
}
