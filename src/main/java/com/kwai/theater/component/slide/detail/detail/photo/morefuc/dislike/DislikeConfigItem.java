/*
 * Holds the list of dislike reasons as a config value under the key tubeDislikeItems, starting
 * from nine built-in entries numbered 1 through 9. A value arrives either from a server JSON
 * object through optValueFormJson or from SharedPreferences through loadFromSp. Both parse each
 * array element into a DislikeInfo and fall back to getDefault() when no item results.
 * saveValueToSp writes the current list back as a JSON array string under the same key, which is
 * the string loadFromSp later reads.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DislikeConfigItem extends AbsConfigItem<List<DislikeInfo>> {
  public DislikeConfigItem() {
    super("tubeDislikeItems", createDefaultItems());
  }

  /**
   * Builds a fresh list on every call, so callers never share one instance of the defaults.
   */
  public static ArrayList<DislikeInfo> createDefaultItems() {
    ArrayList<DislikeInfo> items = new ArrayList<>();
    items.add(new DislikeInfo(1L, "类型不喜欢"));
    items.add(new DislikeInfo(2L, "内容质量差"));
    items.add(new DislikeInfo(3L, "恶心恐怖"));
    items.add(new DislikeInfo(4L, "色情低俗"));
    items.add(new DislikeInfo(5L, "虚假夸张"));
    items.add(new DislikeInfo(6L, "过度收费"));
    items.add(new DislikeInfo(7L, "内容营销"));
    items.add(new DislikeInfo(8L, "剧情平淡"));
    items.add(new DislikeInfo(9L, "相似过多"));
    return items;
  }

  @Override
  public void loadFromSp(SharedPreferences sharedPreferences) {
    try {
      // A missing key reads as an empty string, which skips parsing and falls through to the
      // default at the end.
      String json = sharedPreferences.getString("tubeDislikeItems", "");
      if (!TextUtils.isEmpty(json)) {
        JSONArray array = new JSONArray(json);
        if (array.length() > 0) {
          // Unlike optValueFormJson, null entries are not skipped here, so every array slot yields an item even
          // when it cannot be parsed.
          ArrayList items = new ArrayList();
          for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            DislikeInfo dislikeInfo = new DislikeInfo();
            dislikeInfo.parseJson(itemJson);
            items.add(dislikeInfo);
          }
          if (items.size() > 0) {
            setValue(items);
            return;
          }
        }
      }
    } catch (Exception e) {
      // Malformed JSON or any other parse error is only logged; control then reaches the default
      // below instead of leaving the value unset.
      Logger2.printStackTrace(e);
    }
    setValue(getDefault());
  }

  @Override
  public void optValueFormJson(JSONObject json) {
    if (json != null) {
      JSONArray array = json.optJSONArray("tubeDislikeItems");
      if (array != null && array.length() > 0) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
          JSONObject itemJson = array.optJSONObject(i);
          // Elements that are not JSON objects are dropped. For example, [1, {...}] yields one
          // item, and an array holding no objects falls back to the default.
          if (itemJson != null) {
            DislikeInfo dislikeInfo = new DislikeInfo();
            dislikeInfo.parseJson(itemJson);
            items.add(dislikeInfo);
          }
        }
        if (items.size() > 0) {
          setValue(items);
          return;
        }
      }
    }
    setValue(getDefault());
  }

  @Override
  public void saveValueToSp(SharedPreferences.Editor editor) {
    List<DislikeInfo> items = getValue();
    // A null or empty list writes nothing, so any string already stored under the key stays as it
    // was.
    if (CollectionUtils3.isNotEmpty(items)) {
      JSONArray array = new JSONArray();
      for (DislikeInfo jsonSerializable : items) {
        array.put(jsonSerializable.toJson());
      }
      editor.putString("tubeDislikeItems", array.toString());
    }
  }
}
