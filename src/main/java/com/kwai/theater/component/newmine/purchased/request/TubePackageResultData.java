/*
 * Decodes one page of purchase records from an encrypted response and flattens them into a display
 * list, with month header and footer rows inserted among the records. The caller passes in the
 * months already seen and a flag saying whether the next new month is the newest. parseJson adds
 * each new month to that same list, so reusing one list across pages keeps a month from getting a
 * second header. Parsing errors are logged, and any rows added before the error are kept.
 */
package com.kwai.theater.component.newmine.purchased.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubePackageResultData extends BaseResultData {
    private static final long serialVersionUID = 1301971417845441900L;
    public String cursor;
    public boolean hasMore;
    public long timeMillis;
    /**
     * Rows in display order: parsed records, plus synthetic header and footer items that carry
     * only buyDate and a flag.
     */
    public LinkedList<TransactionsInfo> results = new LinkedList<>();
    /**
     * True until the first new month is seen; while it is true, no footer is placed before that
     * month's header.
     */
    public boolean isLatestMonth;
    public ArrayList<String> months;

    public TubePackageResultData(boolean needShowHeaderOnly, ArrayList<String> months) {
        this.isLatestMonth = needShowHeaderOnly;
        this.months = months;
    }

    /**
     * Formats with the default locale and time zone as the year, an underscore and a two-digit
     * month, using a new formatter on each call because SimpleDateFormat instances are not
     * thread-safe.
     */
    public static String convertToYearMonth(long timestampMillis) {
        Date date = new Date(timestampMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM", Locale.getDefault());
        return dateFormat.format(date);
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            String realJson = EncryptHelper.getResponseData(data);
            if (!TextUtils.isEmpty(realJson)) {
                JSONObject realJsonObject = new JSONObject(realJson);
                cursor = realJsonObject.optString("nextCursor");
                // A nextCursor of "0" marks the last page; a missing key gives an empty string,
                // which counts as having more.
                hasMore = !"0".equals(cursor);
                timeMillis = realJsonObject.optLong("timeMillis");

                JSONArray list = realJsonObject.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject infoJson = list.optJSONObject(i);
                        if (infoJson != null) {
                            TransactionsInfo info = new TransactionsInfo();
                            info.parseJson(infoJson);
                            String currentMonth = convertToYearMonth(info.rechargeTime);
                            // Example: with an empty months list, isLatestMonth true and records
                            // in months A, A, B, results becomes header A, A1, A2, footer B,
                            // header B, B1. The footer carries the new month B, not A.
                            if (!this.months.contains(currentMonth)) {
                                if (!isLatestMonth) {
                                    TransactionsInfo item = new TransactionsInfo();
                                    item.buyDate = currentMonth;
                                    item.isFooter = true;
                                    results.add(item);
                                }
                                isLatestMonth = false;
                                TransactionsInfo item = new TransactionsInfo();
                                item.buyDate = currentMonth;
                                item.isHeader = true;
                                results.add(item);
                                months.add(currentMonth);
                            }
                            info.isHeader = false;
                            info.isFooter = false;
                            info.buyDate = currentMonth;
                            results.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
