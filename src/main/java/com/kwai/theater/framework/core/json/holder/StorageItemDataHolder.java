/*
 * Moves the key and value strings of a storage-item record between the record and a JSON object.
 * parseJson reads both fields, turning JSON null into an empty string, and toJson writes back only
 * the non-empty ones. A null target makes toJson build a new object; otherwise the caller's object
 * is filled and returned. Each method first defers to PatchProxy.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.jshandler.SetStorageItemHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class StorageItemDataHolder implements IJsonParseHolder<SetStorageItemHandler.StorageItemData> {
  public void parseJson(SetStorageItemHandler.StorageItemData storageItemData, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(storageItemData, object, this, StorageItemDataHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    // optString returns "" for a missing key but the text "null" for a JSON null, hence the
    // comparison with the string form of JSONObject.NULL; a stored string "null" is cleared the
    // same way.
    storageItemData.key = object.optString("key");
    if (JSONObject.NULL.toString().equals(storageItemData.key)) {
      storageItemData.key = "";
    }
    storageItemData.value = object.optString("value");
    if (JSONObject.NULL.toString().equals(storageItemData.value)) {
      storageItemData.value = "";
    }
  }

  public JSONObject toJson(SetStorageItemHandler.StorageItemData storageItemData, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(storageItemData, object, this, StorageItemDataHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    String key = storageItemData.key;
    // Null and empty strings are both skipped, so a record with key "a" and value "" gives
    // {"key":"a"}.
    if (key != null && !key.equals("")) {
      JsonHelper.putValue(result, "key", storageItemData.key);
    }
    String value = storageItemData.value;
    if (value != null && !value.equals("")) {
      JsonHelper.putValue(result, "value", storageItemData.value);
    }
    return result;
  }

  public JSONObject toJson(SetStorageItemHandler.StorageItemData storageItemData) {
    Object patchResult = PatchProxy.applyOneRefs(storageItemData, this, StorageItemDataHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(storageItemData, null);
  }
}
