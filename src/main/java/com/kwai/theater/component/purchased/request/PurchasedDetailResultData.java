package com.kwai.theater.component.purchased.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the dramas the user bought episodes of: the "data" field holds the list and the
 * cursor of the next page ("0" on the last page), as the recharge list's TubePackageResultData.
 */
public class PurchasedDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;
    public String cursor;
    public boolean hasMore;
    public List<PurchasedInfo> purchasedInfos = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String realJson = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(realJson)) {
                return;
            }
            JSONObject obj = new JSONObject(realJson);
            cursor = obj.optString("nextCursor");
            hasMore = !TextUtils.isEmpty(cursor) && !"0".equals(cursor);
            JSONArray list = obj.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    PurchasedInfo info = new PurchasedInfo();
                    info.parseJson(item);
                    purchasedInfos.add(info);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
