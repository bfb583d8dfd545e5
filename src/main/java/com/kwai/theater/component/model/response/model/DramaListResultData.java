/*
 * Wraps the response for a drama list. It unpacks the encrypted "data" string into JSON and passes
 * it to a DramaListInfo. The slide scene given to the constructor and the inherited llsid are
 * copied into dramaInfo before its parseJson runs, so every parsed entry carries both.
 */
package com.kwai.theater.component.model.response.model;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class DramaListResultData extends BaseResultData {
  private static final long serialVersionUID = 1220124872714181844L;

  public DramaListInfo dramaInfo;
  /**
   * Kept here until parseJson can hand it to dramaInfo.
   */
  private SlideLocalScene mSlideLocalScene;

  public DramaListResultData(SlideLocalScene localScene) {
    if (PatchProxy.applyVoidOneRefs(localScene, this, DramaListResultData.class, "1")) {
      return;
    }
    this.dramaInfo = new DramaListInfo();
    this.mSlideLocalScene = localScene;
  }

  @Override
  public void parseJson(JSONObject jsonObject) {
    if (PatchProxy.applyVoidOneRefs(jsonObject, this, DramaListResultData.class, "2")) {
      return;
    }
    super.parseJson(jsonObject);
    if (jsonObject == null) {
      return;
    }
    try {
      String jsonData = jsonObject.optString("data");
      String decodeData = EncryptHelper.getResponseData(jsonData);
      // Parsing is skipped when the decoded text is empty or the raw value is the literal string
      // "null". dramaInfo then stays an empty DramaListInfo.
      if (!TextUtils.isEmpty(decodeData) && !jsonData.equals("null")) {
        JSONObject ctAdTemplateList = new JSONObject(decodeData);
        // These must be set before dramaInfo.parseJson, because it copies them onto each entry as
        // the entry is built.
        dramaInfo.slideScene = mSlideLocalScene;
        dramaInfo.mLlsid = llsid;
        dramaInfo.parseJson(ctAdTemplateList);
      }
    } catch (Throwable e) {
      Logger.printStackTrace(e);
    }
  }
}
