/*
 * Response model for a page of tube history. parseJson reads host from the outer JSON, decrypts
 * the "data" string with EncryptHelper, and then parses total, hasMore, demote and the tube list
 * from the decrypted JSON. toJson writes the list, total, host and hasMore back as plain top-level
 * fields, not as an encrypted "data" string, and leaves demote out.
 */
package com.kwai.theater.component.base.history.request;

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

public class HistoryTubeDetailResultData extends BaseResultData {
  private static final long serialVersionUID = 3588223308169644635L;

  public int total;
  public boolean hasMore;
  public boolean demote;
  public String host;

  public List<TubeInfo> tubeInfoList;

  public HistoryTubeDetailResultData() {
    // The list is created here, so it is never null, even when parsing fails or finds no items.
    tubeInfoList = new ArrayList<>();
  }

  @Override
  public void parseJson(@Nullable JSONObject json) {
    super.parseJson(json);
    if (json == null) {
      return;
    }
    try {
      host = json.optString("host");
      // 解密
      String decodeStr = EncryptHelper.getResponseData(json.optString("data"));
      // An empty decrypted string leaves total, hasMore and demote at their defaults and the list
      // empty.
      if (!TextUtils.isEmpty(decodeStr)) {
        JSONObject dataJson = new JSONObject(decodeStr);
        total = dataJson.optInt("total");
        hasMore = dataJson.optBoolean("hasMore");
        demote = dataJson.optBoolean("demote");
        JSONArray infoList = dataJson.optJSONArray("tubeInfoList");
        if (infoList != null && infoList.length() > 0) {
          for (int i = 0; i < infoList.length(); i++) {
            JSONObject itemJson = infoList.optJSONObject(i);
            // Entries that aren't JSON objects are skipped. Each item gets the inherited llsid as
            // it stands after super.parseJson.
            if (itemJson != null) {
              TubeInfo tubeInfo = new TubeInfo();
              tubeInfo.parseJson(itemJson);
              tubeInfo.llsid = llsid;
              tubeInfoList.add(tubeInfo);
            }
          }
        }
      }
    } catch (Exception e) {
      // Any exception is only logged, and fields and items parsed before the failure keep their
      // values.
      Logger.printStackTrace(e);
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = super.toJson();

    JsonHelper.putValue(json, "tubeInfoList", tubeInfoList);
    JsonHelper.putValue(json, "total", total);
    JsonHelper.putValue(json, "host", host);
    JsonHelper.putValue(json, "hasMore", hasMore);
    return json;
  }
}
