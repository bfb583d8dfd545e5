/*
 * Converts a TKAdLiveShopItemInfo, four string fields for item id, image URL, title and price, to
 * and from a JSON object. parseJson overwrites each field, treating a missing key and a JSON null
 * alike as "". toJson adds only the fields that are neither null nor empty, into the caller's
 * object or a new one. The one-argument toJson reaches the same code with a null target, and all
 * three methods try PatchProxy first and return its result when it takes the call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.TKAdLiveShopItemInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TKAdLiveShopItemInfoHolder implements IJsonParseHolder<TKAdLiveShopItemInfo> {
  public void parseJson(TKAdLiveShopItemInfo shopItemInfo, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(shopItemInfo, object, this, TKAdLiveShopItemInfoHolder.class, "1")) {
      return;
    }
    // A null object leaves the record unchanged instead of clearing it.
    if (object == null) {
      return;
    }
    shopItemInfo.itemId = object.optString("itemId");
    if (JSONObject.NULL.toString().equals(shopItemInfo.itemId)) {
      shopItemInfo.itemId = "";
    }
    shopItemInfo.imageUrl = object.optString("imageUrl");
    if (JSONObject.NULL.toString().equals(shopItemInfo.imageUrl)) {
      shopItemInfo.imageUrl = "";
    }
    shopItemInfo.title = object.optString("title");
    if (JSONObject.NULL.toString().equals(shopItemInfo.title)) {
      shopItemInfo.title = "";
    }
    // price is kept as text, so a numeric JSON value such as 9.9 becomes the string "9.9".
    shopItemInfo.price = object.optString("price");
    if (JSONObject.NULL.toString().equals(shopItemInfo.price)) {
      shopItemInfo.price = "";
    }
  }

  public JSONObject toJson(TKAdLiveShopItemInfo shopItemInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(shopItemInfo, object, this, TKAdLiveShopItemInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    String itemId = shopItemInfo.itemId;
    if (itemId != null && !itemId.equals("")) {
      JsonHelper.putValue(result, "itemId", shopItemInfo.itemId);
    }
    String imageUrl = shopItemInfo.imageUrl;
    if (imageUrl != null && !imageUrl.equals("")) {
      JsonHelper.putValue(result, "imageUrl", shopItemInfo.imageUrl);
    }
    String title = shopItemInfo.title;
    if (title != null && !title.equals("")) {
      JsonHelper.putValue(result, "title", shopItemInfo.title);
    }
    // Example: itemId "42" with the other three fields empty gives {"itemId":"42"}.
    String price = shopItemInfo.price;
    if (price != null && !price.equals("")) {
      JsonHelper.putValue(result, "price", shopItemInfo.price);
    }
    return result;
  }

  public JSONObject toJson(TKAdLiveShopItemInfo shopItemInfo) {
    Object patchResult = PatchProxy.applyOneRefs(shopItemInfo, this, TKAdLiveShopItemInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(shopItemInfo, null);
  }
}
