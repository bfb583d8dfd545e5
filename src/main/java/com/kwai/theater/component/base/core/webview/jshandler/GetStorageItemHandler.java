/*
 * Serves "getStorageItem". It reads a key from the JSON payload, looks it up with
 * AppUtils.getString in the store named "ksadsdk_js_storage_cache_name", and returns the stored
 * string in a StorageItemData.Item.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStorageItemHandler implements JsBridgeHandler {
  @Override
  @NonNull
  public String getKey() {
    return "getStorageItem";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    // Only a null or empty payload is an error. Any other payload gets a success reply, even when
    // the key is missing or unknown.
    if (!TextUtils.isEmpty(data)) {
      String key = readStorageItem(data);
      StorageItemData.Item item = new StorageItemData.Item();
      item.value = key;
      callback.onSuccess(item);
      return;
    }
    callback.onError(-1, "data is empty");
  }

  @Override
  public void onDestroy() {

  }

  public final String readStorageItem(String data) {
    StorageItemData.Item item = new StorageItemData.Item();
    try {
      // Malformed JSON is swallowed, which leaves item.key empty, so the lookup is skipped and ""
      // is returned.
      item.parseJson(new JSONObject(data));
    } catch (JSONException e) {

    }
    if (TextUtils.isEmpty(item.key)) {
      return "";
    } else {
      // The last argument, "", is returned when nothing is stored under the key.
      return AppUtils.getString(ServiceProvider.getContext(),
          "ksadsdk_js_storage_cache_name", item.key, "");
    }
  }
}
