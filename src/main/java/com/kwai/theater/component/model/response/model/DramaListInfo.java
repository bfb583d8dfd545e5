/*
 * Models one drama list returned by the server, holding its id, the next list's id, its name and
 * its episode entries, and exposes them through the IDramaListInfo getters. parseJson fills the
 * list from JSON. Before calling it, the caller must set slideScene and mLlsid, because each
 * parsed entry copies both. DramaListResultData follows that order.
 */
package com.kwai.theater.component.model.response.model;

import com.kwai.kmp.sdk.models.IDetailInfo;
import com.kwai.kmp.sdk.models.IDramaListInfo;
import com.kwai.kmp.sdk.models.ISlideLocalScene;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.BaseResultData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DramaListInfo extends BaseResultData implements IDramaListInfo {
  private static final long serialVersionUID = -9194179912659460594L;

  /**
   * optLong gives 0 when the key is missing.
   */
  public long dramaListId;
  public long nextDramaListId;
  public String dramaListName;
  /**
   * Starts as an empty list. parseJson appends to it and never clears it, so parsing twice adds
   * the entries twice.
   */
  public List<DetailInfo> drawDetailList;
  public long mLlsid;
  public SlideLocalScene slideScene;
  public boolean isFirstIndex;

  public DramaListInfo() {
    // If PatchProxy handles the call, the constructor returns before the list is created, which
    // leaves drawDetailList null.
    if (PatchProxy.applyVoid(this, DramaListInfo.class, "1")) {
      return;
    }
    this.drawDetailList = new ArrayList<>();
  }

  @Override
  public long getDramaListId() {
    return dramaListId;
  }

  @Override
  public String getDramaListName() {
    return dramaListName;
  }

  @Override
  public List<IDetailInfo> getDrawDetailList() {
    // The double cast returns the same backing list under the interface type, so a change made
    // through either reference shows in both.
    return (List<IDetailInfo>) (List<?>) drawDetailList;
  }

  @Override
  public long getLlsid() {
    return mLlsid;
  }

  @Override
  public long getNextDramaListId() {
    return nextDramaListId;
  }

  @Override
  public ISlideLocalScene getSlideScene() {
    return slideScene;
  }

  @Override
  public boolean isFirstIndex() {
    return isFirstIndex;
  }

  @Override
  public void parseJson(JSONObject jsonObject) {
    if (PatchProxy.applyVoidOneRefs(jsonObject, this, DramaListInfo.class, "2")) {
      return;
    }
    super.parseJson(jsonObject);
    if (jsonObject == null) {
      return;
    }
    try {
      dramaListId = jsonObject.optLong("dramaListId");
      // With no "nextDramaListId" key the value is 0.
      nextDramaListId = jsonObject.optLong("nextDramaListId", 0);
      dramaListName = jsonObject.optString("dramaListName");
      JSONArray jsonArray = jsonObject.optJSONArray("drawDetailList");
      if (jsonArray != null) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonItem = jsonArray.optJSONObject(i);
          if (jsonItem != null) {
            DetailInfo item = new DetailInfo();
            // The scene is assigned before item.parseJson runs.
            item.mSlideLocalScene = slideScene;
            item.parseJson(jsonItem);
            // These are assigned after parsing, so the list's llsid replaces any value the item
            // parsed for itself.
            item.llsid = mLlsid;
            item.tubeInfo.llsid = mLlsid;
            PhotoInfo photo = DetailInfoHelper.getPhotoInfo(item);
            // 广告相关
            TubeInfoHelper.setupTubeAd(item.tubeInfo, null, photo.tubeEpisode.episodePhotoId);

            drawDetailList.add(item);
          }
        }
      }
    } catch (Throwable e) {
      // A failure is only logged. Fields set before the failure keep their values.
      Logger.printStackTrace(e);
    }
  }
}
