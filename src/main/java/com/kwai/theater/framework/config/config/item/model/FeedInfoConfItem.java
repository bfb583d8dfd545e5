/*
 * Binds a FeedAdInfoConfig to the config key "feedAdInfo" and moves it between three places: a
 * JSON response object, SharedPreferences, and the value held by AbsConfigItem. optValueFormJson
 * and loadFromSp both parse a nested JSON string with KGson.KWAI_GSON and fall back to a default.
 * saveValueToSp writes the current value back as a JSON string, which loadFromSp can later parse.
 * Each method first offers the call to PatchProxy and returns at once if PatchProxy handles it.
 */
package com.kwai.theater.framework.config.config.item.model;

import android.content.SharedPreferences;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.config.config.item.model.feed.FeedAdInfoConfig;

import org.json.JSONObject;

public class FeedInfoConfItem extends AbsConfigItem<FeedAdInfoConfig> {

  public static final String KEY = "feedAdInfo";

  public FeedInfoConfItem() {
    super(getCommercialKey(), new FeedAdInfoConfig());
  }

  private static String getCommercialKey() {
    return KEY;
  }

  @Override
  public void optValueFormJson(JSONObject data) {
    if (PatchProxy.applyVoidOneRefs(data, this, FeedInfoConfItem.class, "1")) {
      return;
    }
    if (data != null) {
      // The value under the key is itself a JSON string, so optString pulls it out and Gson parses
      // it. If data is null or parsing gives null, the value is reset to a fresh default rather
      // than kept.
      FeedAdInfoConfig config =
          com.kwai.theater.framework.network.retrofit.gson.KGson.KWAI_GSON.fromJson(
              data.optString(getKey()), FeedAdInfoConfig.class);
      if (config != null) {
        setValue(config);
        return;
      }
    }
    setValue(getDefault());
  }

  @Override
  public void loadFromSp(final SharedPreferences sp) {
    if (PatchProxy.applyVoidOneRefs(sp, this, FeedInfoConfItem.class, "4")) {
      return;
    }
    // Starts from the current value so that a missing or unparseable stored string leaves it
    // unchanged. A new config is created only when there is no current value.
    FeedAdInfoConfig defValue = getValue();
    if (defValue == null) {
      defValue = new FeedAdInfoConfig();
    }
    FeedAdInfoConfig config = null;
    // Parse failures are swallowed here, so config stays null and the fallback above is kept.
    try {
      config =
          com.kwai.theater.framework.network.retrofit.gson.KGson.KWAI_GSON.fromJson(
              sp.getString(getKey(), ""), FeedAdInfoConfig.class);
    } catch (Throwable th) {
    }
    if (config != null) {
      defValue = config;
    }
    setValue(defValue);
  }

  @Override
  public void saveValueToSp(SharedPreferences.Editor editor) {
    if (PatchProxy.applyVoidOneRefs(editor, this, FeedInfoConfItem.class, "3")) {
      return;
    }
    if (getValue() != null) {
      editor.putString(
          getKey(), com.kwai.theater.framework.network.retrofit.gson.KGson.KWAI_GSON.toJson(getValue()));
    } else {
      // A null value is stored as an empty string, so the key stays present.
      editor.putString(getKey(), "");
    }
  }

  @Override
  public FeedAdInfoConfig getDefault() {
    Object result = PatchProxy.apply(this, FeedInfoConfItem.class, "2");
    if (result != PatchProxyResult.class) {
      return (FeedAdInfoConfig) result;
    }
    // Returns a new instance on each call, so callers never share one mutable default.
    return new FeedAdInfoConfig();
  }
}
