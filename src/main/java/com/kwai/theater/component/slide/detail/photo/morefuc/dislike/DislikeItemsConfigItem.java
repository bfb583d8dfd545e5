/*
 * Keeps the list of dislike reasons under the config key tubeDislikeItems. The list starts from a
 * built-in default and can be replaced from server JSON or from SharedPreferences. Each load path
 * falls back to the default when its input is missing, empty or unparsable. As a result the stored
 * value is never set to an empty list.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DislikeItemsConfigItem extends AbsConfigItem<List<DislikeInfo>> {
    public static final String KEY = "tubeDislikeItems";

    /**
     * Builds a new list of nine reasons with ids 1 to 9 on every call, so no caller shares or
     * changes another's default.
     */
    private static ArrayList<DislikeInfo> getDefaultList() {
        ArrayList<DislikeInfo> list = new ArrayList<>();
        list.add(new DislikeInfo(1, "类型不喜欢"));
        list.add(new DislikeInfo(2, "内容质量差"));
        list.add(new DislikeInfo(3, "恶心恐怖"));
        list.add(new DislikeInfo(4, "色情低俗"));
        list.add(new DislikeInfo(5, "虚假夸张"));
        list.add(new DislikeInfo(6, "过度收费"));
        list.add(new DislikeInfo(7, "内容营销"));
        list.add(new DislikeInfo(8, "剧情平淡"));
        list.add(new DislikeInfo(9, "相似过多"));
        return list;
    }

    public DislikeItemsConfigItem() {
        super(KEY, getDefaultList());
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        try {
            // A missing key returns an empty string, which skips the parse and reaches the default
            // at the end.
            String spValue = sp.getString(KEY, "");
            if (!TextUtils.isEmpty(spValue)) {
                JSONArray array = new JSONArray(spValue);
                // A stored "[]" returns the default at once, the same result as falling through to
                // the end.
                if (array.length() <= 0) {
                    setValue(getDefault());
                    return;
                }
                List<DislikeInfo> dislikeInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject json = array.optJSONObject(i);
                    DislikeInfo dislikeInfo = new DislikeInfo();
                    dislikeInfo.parseJson(json);
                    dislikeInfoList.add(dislikeInfo);
                }
                if (dislikeInfoList.size() > 0) {
                    setValue(dislikeInfoList);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        // Reached for an empty stored string, a thrown exception, or a loop that added nothing.
        setValue(getDefault());
    }

    @Override
    public void optValueFormJson(JSONObject json) {
        // A null json, a missing or empty array, or an array with no object elements all end in
        // the default.
        if (json != null) {
            JSONArray array = json.optJSONArray(KEY);
            if (array != null && array.length() > 0) {
                List<DislikeInfo> dislikeInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject dislikeInfoJson = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so [{...}, 5] gives a one-item
                    // list.
                    if (dislikeInfoJson != null) {
                        DislikeInfo dislikeInfo = new DislikeInfo();
                        dislikeInfo.parseJson(dislikeInfoJson);
                        dislikeInfoList.add(dislikeInfo);
                    }
                }
                if (dislikeInfoList.size() > 0) {
                    setValue(dislikeInfoList);
                    return;
                }
            }
        }
        setValue(getDefault());
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        List<DislikeInfo> value = getValue();
        // Only a non-empty list is written; otherwise KEY is left untouched in the editor, so an
        // earlier saved string stays.
        if (ObjectUtil.isNotEmpty(value)) {
            JSONArray array = new JSONArray();
            for (DislikeInfo i : value) {
                array.put(i.toJson());
            }
            editor.putString(KEY, array.toString());
        }
    }
}
