/*
 * Parses the favorite-list response. The "data" field is decrypted through EncryptHelper, and the
 * resulting JSON supplies total, hasMore and the tubeInfoList entries, which become TubeInfo
 * objects.
 */
package com.kwai.theater.component.newmine.chase.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectDetailResultData extends BaseResultData {
  private static final long serialVersionUID = -7333332536963423581L;
  /**
   * Starts empty, not null, so callers get an empty list when the body is missing, the decrypted
   * data is empty, or parsing fails.
   */
  public List<TubeInfo> tubes = new ArrayList<>();
  public String host;
  public boolean hasMore;
  public int total;

  @Override
  public void parseJson(@Nullable JSONObject jsonObject) {
    super.parseJson(jsonObject);
    if (jsonObject == null) {
      return;
    }
    try {
      host = jsonObject.optString("host");
      String encryptData = jsonObject.optString("data");
      // An empty decrypted result leaves total at 0, hasMore false and tubes empty, which the page
      // list reads as the end of data.
      String decryptData = EncryptHelper.getResponseData(encryptData);
      if (TextUtils.isEmpty(decryptData)) {
        return;
      }
      JSONObject dataObject = new JSONObject(decryptData);
      total = dataObject.optInt("total");
      hasMore = dataObject.optBoolean("hasMore");
      JSONArray JsonArray = dataObject.optJSONArray("tubeInfoList");
      if (JsonArray != null && JsonArray.length() > 0) {
        for (int i = 0; i < JsonArray.length(); i++) {
          JSONObject tubeJsonObject = JsonArray.optJSONObject(i);
          // Entries that are not JSON objects are skipped, so tubes can hold fewer items than the
          // array has.
          if (tubeJsonObject != null) {
            TubeInfo info = new TubeInfo();
            info.parseJson(tubeJsonObject);
            // Each tube takes the response-level llsid that super.parseJson read.
            info.llsid = llsid;
            tubes.add(info);
          }
        }
      }
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = super.toJson();
    JsonHelper.putValue(json, "tubeInfoList", tubes);
    JsonHelper.putValue(json, "host", host);
    JsonHelper.putValue(json, "hasMore", hasMore);
    JsonHelper.putValue(json, "total", total);
    return json;
  }
}
