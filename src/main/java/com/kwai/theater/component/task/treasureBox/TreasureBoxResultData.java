/*
 * Response model for the treasure-box request. parseJson lets the base class read the envelope
 * first, then decodes the data string through EncryptHelper. It parses that string as JSON and
 * fills status, countdown, toast, id, token, the title list and the popup. toJson writes these
 * fields back onto the base class JSON. Parse errors are only logged, and fields set before the
 * error keep their values.
 */
package com.kwai.theater.component.task.treasureBox;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreasureBoxResultData extends BaseResultData {
  private static final long serialVersionUID = 5886494929407986553L;

  // 0: 已开始发起上报，执行了对应的端上上报；
  // 1: 当前正在有上报任务，此次逻辑不执行端上上报；
  // 2: 无需上报任务；
  public int status;

  // 奖励tips
  public List<TitleInfo> titles = new ArrayList<>(8);
  //开宝箱触发时间（ms）
  public long countdown;
  public String finishedToast;
  public int id; //任务ID
  public String taskToken; //从开宝箱透传
  public PopupInfo popupInfo = new PopupInfo();

  @Override
  public void parseJson(@Nullable JSONObject json) {
    super.parseJson(json);

    if (json == null) {
      return;
    }

    try {
      // The payload arrives as an encoded string under data. If decoding yields an empty string,
      // parsing stops here and every field keeps its default.
      String data = EncryptHelper.getResponseData(json.optString("data"));
      if (TextUtils.isEmpty(data)) {
        return;
      }

      // Reassigning json drops the envelope, so every read below comes from the decoded payload
      // and not from the outer response.
      json = new JSONObject(data);
      status = json.optInt("status");
      countdown = json.optLong("countdown");
      finishedToast = json.optString("finishedToast");
      id = json.optInt("id");
      taskToken = json.optString("taskToken");
      // Null entries in titles are skipped. Parsed entries are appended to the existing list,
      // which parseJson never clears.
      JSONArray titleList = json.optJSONArray("titles");
      if (titleList != null && titleList.length() > 0) {
        for (int i = 0; i < titleList.length(); i++) {
          JSONObject titleJsonObj = titleList.optJSONObject(i);
          if (titleJsonObj != null) {
            TitleInfo titleInfo = new TitleInfo();
            titleInfo.parseJson(titleJsonObj);
            titles.add(titleInfo);
          }
        }
      }
      // optJSONObject returns null when popupInfo is missing or not an object, and that null is
      // passed straight to PopupInfo.parseJson.
      popupInfo.parseJson(json.optJSONObject("popupInfo"));

    } catch (Exception e) {
      // Any exception, such as malformed decoded JSON, is only logged. Fields assigned before the
      // failure stay set, and later ones keep their old values.
      Logger.printStackTrace(e);
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = super.toJson();
    JsonHelper.putValue(json, "status", status);
    // These fields are written at the top level, not re-encoded under data. So the output of
    // toJson has a different shape from the input parseJson expects.
    JsonHelper.putValue(json, "titles", titles);
    JsonHelper.putValue(json, "countdown", countdown);
    JsonHelper.putValue(json, "finishedToast", finishedToast);
    JsonHelper.putValue(json, "id", id);
    JsonHelper.putValue(json, "taskToken", taskToken);
    JsonHelper.putValue(json, "popupInfo", popupInfo);
    return json;
  }
}
