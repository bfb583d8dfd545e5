/*
 * Holds the list of report reasons as a config value under the key "tubeReportItems". The
 * constructor seeds seven built-in entries. optValueFormJson takes a fresh list from a JSON
 * object, loadFromSp restores one from SharedPreferences, and saveValueToSp writes the current
 * list back as a JSON array string. Both loaders fall back to getDefault() whenever they end up
 * with no entries.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportItemsConfigItem extends AbsConfigItem<List<ReportInfo>> {
  public static final String KEY = "tubeReportItems";

  /**
   * Builds a new list on each call, with ids 1 through 7 in display order. As in every method
   * here, a PatchProxy result other than PatchProxyResult.class replaces the normal body.
   */
  private static ArrayList<ReportInfo> getDefaultList() {
    Object result = PatchProxy.apply(null, ReportItemsConfigItem.class, "1");
    if (result != PatchProxyResult.class) {
      return (ArrayList) result;
    }
    ArrayList<ReportInfo> arrayList = new ArrayList<>();
    arrayList.add(new ReportInfo(1L, "低俗色情"));
    arrayList.add(new ReportInfo(2L, "涉嫌违法犯罪"));
    arrayList.add(new ReportInfo(3L, "内容敏感"));
    arrayList.add(new ReportInfo(4L, "涉黑涉赌博"));
    arrayList.add(new ReportInfo(5L, "侵害未成年人"));
    arrayList.add(new ReportInfo(6L, "抄袭/侵权"));
    arrayList.add(new ReportInfo(7L, "其他问题"));
    return arrayList;
  }

  public ReportItemsConfigItem() {
    super(KEY, (List<ReportInfo>) getDefaultList());
  }

  @Override
  public void loadFromSp(SharedPreferences sharedPreferences) {
    if (PatchProxy.applyVoidOneRefs(sharedPreferences, this, ReportItemsConfigItem.class, "4")) {
      return;
    }
    try {
      // The empty-string default means a missing key skips parsing and ends on the default at the
      // bottom.
      String string = sharedPreferences.getString(KEY, "");
      if (!TextUtils.isEmpty(string)) {
        JSONArray jSONArray = new JSONArray(string);
        if (jSONArray.length() > 0) {
          ArrayList arrayList = new ArrayList();
          for (int i = 0; i < jSONArray.length(); i++) {
            BaseJsonParse reportInfo = new ReportInfo();
            // Unlike optValueFormJson, a null element is not skipped here; it is passed to
            // parseJson as is.
            reportInfo.parseJson(jSONArray.optJSONObject(i));
            arrayList.add(reportInfo);
          }
          if (arrayList.size() > 0) {
            setValue(arrayList);
            return;
          }
        }
      }
    } catch (Exception e) {
      // Malformed JSON, or any other failure while parsing, is only logged; control then falls
      // through to the default below.
      Logger.printStackTraceOnly(e);
    }
    setValue(getDefault());
  }

  @Override
  public void optValueFormJson(JSONObject jSONObject) {
    if (PatchProxy.applyVoidOneRefs(jSONObject, this, ReportItemsConfigItem.class, "2")) {
      return;
    }
    if (jSONObject != null) {
      JSONArray optJSONArray = jSONObject.optJSONArray(KEY);
      if (optJSONArray != null && optJSONArray.length() > 0) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < optJSONArray.length(); i++) {
          JSONObject optJSONObject = optJSONArray.optJSONObject(i);
          // Null elements are dropped, so [{...}, null, {...}] gives two entries, while an array
          // of only nulls leaves the list empty and selects the default.
          if (optJSONObject != null) {
            BaseJsonParse reportInfo = new ReportInfo();
            reportInfo.parseJson(optJSONObject);
            arrayList.add(reportInfo);
          }
        }
        if (arrayList.size() > 0) {
          setValue(arrayList);
          return;
        }
      }
    }
    setValue(getDefault());
  }

  @Override
  public void saveValueToSp(SharedPreferences.Editor editor) {
    if (PatchProxy.applyVoidOneRefs(editor, this, ReportItemsConfigItem.class, "3")) {
      return;
    }
    List<ReportInfo> list = (List) getValue();
    // An empty list writes nothing, so any string already stored under KEY stays in place.
    if (ObjectUtil.isNotEmpty(list)) {
      JSONArray jSONArray = new JSONArray();
      for (IJsonParse iJsonParse : list) {
        jSONArray.put(iJsonParse.toJson());
      }
      editor.putString(KEY, jSONArray.toString());
    }
  }
}
