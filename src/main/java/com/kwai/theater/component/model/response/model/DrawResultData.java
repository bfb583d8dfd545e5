/*
 * Parses the draw feed response. The encrypted "data" string is decoded into JSON, which supplies
 * the paging flag, the history limit, the ad block config, the select tabs and the detail entries.
 * The tab list is also stored on the shared SlideLocalScene. When an entry has following episodes,
 * the entry and those episodes are cached together in DrawFeedDataSlidePlayManager under the
 * entry's tube id, and only the entry itself goes into drawDetailList. toJson writes back the
 * detail list, hasMore and historyLimitCount.
 */
package com.kwai.theater.component.model.response.model;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawResultData extends BaseResultData {
  private static final long serialVersionUID = 7461323637745117406L;

  public boolean hasMore;
  public int historyLimitCount;
  /**
   * Both lists start empty. parseJson appends to them without clearing, so a second parse
   * accumulates entries.
   */
  public List<DetailInfo> drawDetailList;
  public AdBlockConfig adBlockConfig;
  public List<DrawSelectTab> drawSelectTabs;
  /**
   * Must be non-null when tabs are parsed, because a null scene throws at the assignment of
   * mDrawSelectTabs, and the catch then skips every detail entry.
   */
  public SlideLocalScene mSlideScene;

  public DrawResultData(SlideLocalScene slideLocalScene) {
    if (PatchProxy.applyVoidOneRefs(slideLocalScene, this, DrawResultData.class, "1")) {
      return;
    }
    this.drawDetailList = new ArrayList<>();
    this.adBlockConfig = new AdBlockConfig();
    this.drawSelectTabs = new ArrayList<>();
    this.mSlideScene = slideLocalScene;
  }

  @Override
  public void parseJson(JSONObject jsonObject) {
    if (PatchProxy.applyVoidOneRefs(jsonObject, this, DrawResultData.class, "2")) {
      return;
    }
    super.parseJson(jsonObject);
    if (jsonObject == null) return;

    try {
      String jsonData = jsonObject.optString("data");
      String decodeData = EncryptHelper.getResponseData(jsonData);
      // Nothing is parsed when the decoded text is empty or the raw value is the literal string
      // "null".
      if (!TextUtils.isEmpty(decodeData) && !jsonData.equals("null")) {
        JSONObject ctAdTemplateList = new JSONObject(decodeData);

        this.hasMore = ctAdTemplateList.optBoolean("hasMore");
        this.historyLimitCount = ctAdTemplateList.optInt("historyLimitCount");

        // A new config is created on every parse, so nothing from a previous response carries
        // over.
        adBlockConfig = new AdBlockConfig();
        adBlockConfig.parseJson(ctAdTemplateList.optJSONObject("adBlockConfig"));

        JSONArray tabs = ctAdTemplateList.optJSONArray("drawSelectTabs");
        if (tabs != null && tabs.length() > 0) {
          for (int i = 0; i < tabs.length(); i++) {
            JSONObject json = tabs.optJSONObject(i);
            if (json != null) {
              DrawSelectTab tab = new DrawSelectTab();
              tab.parseJson(json);
              drawSelectTabs.add(tab);
            }
          }
        }
        // The scene gets the same list object, not a copy, so tabs added later through this result
        // also appear on the scene.
        mSlideScene.mDrawSelectTabs = drawSelectTabs;

        JSONArray jsonArray = ctAdTemplateList.optJSONArray("drawDetailList");
        if (jsonArray != null && jsonArray.length() > 0) {
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.optJSONObject(i);
            if (jsonItem != null) {
              DetailInfo item = new DetailInfo();
              item.parseJson(jsonItem);
              // Assigned after item.parseJson, so the response's llsid wins over any parsed value.
              item.llsid = llsid;
              item.mSlideLocalScene = mSlideScene;
              item.tubeInfo.llsid = llsid;
              // Example: an entry with 2 next episodes is cached as a 3-element list, with the
              // entry first and then the episodes in their received order.
              if (item.nextEpisodes != null && item.nextEpisodes.size() > 0) {
                Logger.d("DrawResultData", "Found nextEpisodes, size: " + item.nextEpisodes.size());
                List<DetailInfo> feedItems = new ArrayList<>();
                feedItems.add(item);
                for (DetailInfo nextItem : item.nextEpisodes) {
                  nextItem.llsid = llsid;
                  nextItem.mSlideLocalScene = mSlideScene;
                  nextItem.tubeInfo.llsid = llsid;
                  feedItems.add(nextItem);
                }

                DrawFeedDataSlidePlayManager.INSTANCE.putDrawFeedData(
                    DetailInfoHelper.getTubeId(item), feedItems);
                // Cleared after caching so the entry in drawDetailList no longer carries its
                // episodes. They can then be reached only through the cache.
                item.nextEpisodes = null;
                Logger.d(
                    "DrawResultData",
                    "Cached "
                        + feedItems.size()
                        + " episodes for tubeId: "
                        + DetailInfoHelper.getTubeId(item));
              }
              drawDetailList.add(item);
            }
          }
        }
      }
    } catch (Throwable e) {
      // A failure is logged, and anything already appended stays in the lists.
      Logger.printStackTrace(e);
    }
  }

  @Override
  public JSONObject toJson() {
    Object result = PatchProxy.apply(this, DrawResultData.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    JSONObject json = super.toJson();
    // The tabs and adBlockConfig are not written here, so a result rebuilt from this JSON lacks
    // them.
    JsonHelper.putValue(json, "drawDetailList", this.drawDetailList);
    JsonHelper.putValue(json, "hasMore", this.hasMore);
    JsonHelper.putValue(json, "historyLimitCount", this.historyLimitCount);
    return json;
  }
}
