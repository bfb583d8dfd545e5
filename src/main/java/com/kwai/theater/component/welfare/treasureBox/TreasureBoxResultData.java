/*
 * Holds a treasure-box response. parseJson first lets the base class read the envelope, then
 * decodes its "data" string and fills status, countdown, the finished toast, id, token, title
 * lines and popup info; toJson writes those fields back. The constructor creates the titles list
 * and popupInfo up front, and parsing fills both in place. Each method first asks PatchProxy and
 * returns early when it reports the call handled.
 */
package com.kwai.theater.component.welfare.treasureBox;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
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
    public int status;
    public long countdown;
    public String finishedToast;
    public int id;
    public String taskToken;
    public List<TitleInfo> titles;
    public PopupInfo popupInfo;

    public TreasureBoxResultData() {
        if (PatchProxy.applyVoid(this, TreasureBoxResultData.class, "1")) {
            return;
        }
        // Created here so that parsing can append to it and readers get an empty list when no
        // titles arrive.
        this.titles = new ArrayList<>(8);
        popupInfo = new PopupInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, TreasureBoxResultData.class, "2")) {
            return;
        }
        // The base envelope is parsed even when jsonObject is null; only this class's own fields
        // require a non-null object.
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // The "data" string passes through EncryptHelper.getResponseData, and only a non-empty
            // result is parsed as a nested object. A missing or empty payload therefore leaves
            // every field at its default.
            String decodedData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(decodedData)) {
                JSONObject data = new JSONObject(decodedData);
                status = data.optInt("status");
                countdown = data.optLong("countdown");
                finishedToast = data.optString("finishedToast");
                id = data.optInt("id");
                taskToken = data.optString("taskToken");
                JSONArray jsonArray = data.optJSONArray("titles");
                // Entries are appended to the list made in the constructor; array items that are
                // not JSON objects are skipped.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemJson = jsonArray.optJSONObject(i);
                        if (itemJson != null) {
                            TitleInfo titleInfo = new TitleInfo();
                            titleInfo.parseJson(itemJson);
                            titles.add(titleInfo);
                        }
                    }
                }
                // popupInfo is parsed into the existing object instead of being replaced.
                popupInfo.parseJson(data.optJSONObject("popupInfo"));

            }
        } catch (Exception e) {
            // Any exception, such as malformed decoded text, is logged and swallowed. Fields
            // assigned before the failing step keep their new values, and the rest keep their
            // previous values.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, TreasureBoxResultData.class, "3");
        if (result != PatchProxyResult.class) return (JSONObject) result;
        // Starts from the base class JSON and adds the same seven fields that parseJson reads, but
        // places them at the top level, whereas parseJson reads them from inside the "data"
        // string.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "status",status);
        JsonHelper.putValue(json, "titles",titles);
        JsonHelper.putValue(json, "countdown",countdown);
        JsonHelper.putValue(json, "finishedToast",finishedToast);
        JsonHelper.putValue(json, "id",id);
        JsonHelper.putValue(json, "taskToken",taskToken);
        JsonHelper.putValue(json, "popupInfo",popupInfo);
        return json;
    }

}
