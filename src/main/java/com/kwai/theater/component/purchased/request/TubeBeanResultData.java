package com.kwai.theater.component.purchased.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the bean spending records, grouped by month as the recharge list
 * (TubePackageResultData) groups its records: each month not seen on an earlier page opens with a
 * header entry, and every month after the first is closed by a footer entry before it.
 */
public class TubeBeanResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;
    public String cursor;
    public boolean hasMore;
    public LinkedList<TubeBeanInfo> results = new LinkedList<>();
    public boolean isLatestMonth;
    public ArrayList<String> months;

    public TubeBeanResultData(boolean needShowHeaderOnly, ArrayList<String> months) {
        this.isLatestMonth = needShowHeaderOnly;
        this.months = months;
    }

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
            hasMore = !"0".equals(cursor);
            JSONArray list = obj.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                TubeBeanInfo info = new TubeBeanInfo();
                info.parseJson(item);
                String month = TubePackageResultData.convertToYearMonth(info.consumeTime);
                if (!months.contains(month)) {
                    if (!isLatestMonth) {
                        TubeBeanInfo footer = new TubeBeanInfo();
                        footer.buyDate = month;
                        footer.isFooter = true;
                        results.add(footer);
                    }
                    isLatestMonth = false;
                    TubeBeanInfo header = new TubeBeanInfo();
                    header.buyDate = month;
                    header.isHeader = true;
                    results.add(header);
                    months.add(month);
                }
                info.isHeader = false;
                info.isFooter = false;
                info.buyDate = month;
                results.add(info);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
