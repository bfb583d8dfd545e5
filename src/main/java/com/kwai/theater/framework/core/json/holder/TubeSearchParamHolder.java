/*
 * Converts a TubeSearchParam to and from a JSONObject. It maps its strings, ints, a list of
 * SelectInfo, a single SelectInfo and a list of strings under fixed keys. parseJson mutates the
 * given target, with missing values becoming 0 or "" and the lists replaced. toJson omits zero and
 * empty scalars so that parsing the output restores the same defaults. PatchProxy is consulted
 * first in each method.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubeSearchParamHolder implements IJsonParseHolder<TubeSearchParam> {
  @Override
  public void parseJson(TubeSearchParam tubeSearchParam, JSONObject jsonObject) {
    // A true result from PatchProxy means it handled the call, so the target is not touched.
    if (PatchProxy.applyVoidTwoRefs(tubeSearchParam, jsonObject, this, TubeSearchParamHolder.class, "1")) {
      return;
    }

    // A null source returns before any field is reset, so the target keeps its earlier values.
    if (jsonObject == null) {
      return;
    }
    // A JSON null comes back from optString as the text "null" and is reset to "". So is a real
    // string "null".
    tubeSearchParam.searchContent = jsonObject.optString("searchContent");
    if (JSONObject.NULL.toString().equals(tubeSearchParam.searchContent)) {
      tubeSearchParam.searchContent = "";
    }
    // pcursor and pcount are read as ints, so a missing or non-numeric value becomes 0 and 2.9
    // becomes 2.
    tubeSearchParam.pcursor = jsonObject.optInt("pcursor");
    tubeSearchParam.pcount = jsonObject.optInt("pcount");
    tubeSearchParam.moduleSource = jsonObject.optString("moduleSource");
    if (JSONObject.NULL.toString().equals(tubeSearchParam.moduleSource)) {
      tubeSearchParam.moduleSource = "";
    }
    tubeSearchParam.pageSource = jsonObject.optInt("pageSource");
    tubeSearchParam.searchTagId = jsonObject.optInt("searchTagId");
    tubeSearchParam.searchTagName = jsonObject.optString("searchTagName");
    if (JSONObject.NULL.toString().equals(tubeSearchParam.searchTagName)) {
      tubeSearchParam.searchTagName = "";
    }
    // Both lists are rebuilt on every parse, so an absent array yields an empty list rather than
    // null.
    tubeSearchParam.landingPageSelectInfos = new ArrayList<SelectInfo>();
    JSONArray jsonArraylandingPageSelectInfos = jsonObject.optJSONArray("landingPageSelectInfos");
    if (jsonArraylandingPageSelectInfos != null) {
      for (int i = 0; i < jsonArraylandingPageSelectInfos.length(); ++i) {
        SelectInfo landingPageSelectInfosItem = new SelectInfo();
        // Each slot produces one SelectInfo even when it is not an object, in which case its
        // parseJson receives null.
        landingPageSelectInfosItem.parseJson(jsonArraylandingPageSelectInfos.optJSONObject(i));
        tubeSearchParam.landingPageSelectInfos.add(landingPageSelectInfosItem);
      }
    }
    // A single SelectInfo is always created here, even if the key is absent.
    tubeSearchParam.landingPageTagSelectInfos = new SelectInfo();
    tubeSearchParam.landingPageTagSelectInfos.parseJson(jsonObject.optJSONObject("landingPageTagSelectInfos"));
    tubeSearchParam.historyQueryList = new ArrayList<String>();
    JSONArray jsonArrayhistoryQueryList = jsonObject.optJSONArray("historyQueryList");
    if (jsonArrayhistoryQueryList != null) {
      for (int i = 0; i < jsonArrayhistoryQueryList.length(); ++i) {
        // Elements are cast to String in array order, so ["a","b"] gives a two-item list.
        tubeSearchParam.historyQueryList.add((String) jsonArrayhistoryQueryList.opt(i));
      }
    }
  }

  @Override
  public JSONObject toJson(TubeSearchParam tubeSearchParam, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(tubeSearchParam, jsonObject, this, TubeSearchParamHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // A caller-supplied object is extended in place, and keys skipped below keep any value it
    // already had.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    if (tubeSearchParam.searchContent != null && !tubeSearchParam.searchContent.equals("")) {
      JsonHelper.putValue(jsonObject, "searchContent", tubeSearchParam.searchContent);
    }
    // A cursor of 0 is left out and reads back as 0, the same as a missing key.
    if (tubeSearchParam.pcursor != 0) {
      JsonHelper.putValue(jsonObject, "pcursor", tubeSearchParam.pcursor);
    }
    if (tubeSearchParam.pcount != 0) {
      JsonHelper.putValue(jsonObject, "pcount", tubeSearchParam.pcount);
    }
    if (tubeSearchParam.moduleSource != null && !tubeSearchParam.moduleSource.equals("")) {
      JsonHelper.putValue(jsonObject, "moduleSource", tubeSearchParam.moduleSource);
    }
    if (tubeSearchParam.pageSource != 0) {
      JsonHelper.putValue(jsonObject, "pageSource", tubeSearchParam.pageSource);
    }
    if (tubeSearchParam.searchTagId != 0) {
      JsonHelper.putValue(jsonObject, "searchTagId", tubeSearchParam.searchTagId);
    }
    if (tubeSearchParam.searchTagName != null && !tubeSearchParam.searchTagName.equals("")) {
      JsonHelper.putValue(jsonObject, "searchTagName", tubeSearchParam.searchTagName);
    }
    // The lists and the nested SelectInfo are handed to JsonHelper.putValue without the null or
    // default checks used for the scalar fields.
    JsonHelper.putValue(jsonObject, "landingPageSelectInfos", tubeSearchParam.landingPageSelectInfos);
    JsonHelper.putValue(jsonObject, "landingPageTagSelectInfos", tubeSearchParam.landingPageTagSelectInfos);
    JsonHelper.putValue(jsonObject, "historyQueryList", tubeSearchParam.historyQueryList);
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeSearchParam tubeSearchParam) {
    Object result = PatchProxy.applyOneRefs(tubeSearchParam, this, TubeSearchParamHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // A null second argument makes the two-argument form start from a new JSONObject.
    return toJson(tubeSearchParam, null);
  }
}
