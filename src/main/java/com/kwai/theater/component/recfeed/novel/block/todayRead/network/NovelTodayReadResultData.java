/*
 * Parses the today-read response. The base fields are read first, then the "data" string goes
 * through EncryptHelper.getResponseData, and the JSON text it returns yields the book list and a
 * numeric "name". Any failure in that step is reported through ServiceProvider instead of thrown.
 * toJson writes name and books back on top of the base JSON.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.network;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

import org.json.JSONObject;

public class NovelTodayReadResultData extends BaseResultData {
    public boolean hasMore;
    public List<Book> mBooks;
    public long mName;

    private static final long serialVersionUID = 4200733339719277993L;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, NovelTodayReadResultData.class, "1")) {
            return;
        }
        super.parseJson(jsonObject);
        // The base parse has already run even for null input; only the fields of this class are
        // skipped.
        if (jsonObject == null) {
            return;
        }
        try {
            String decryptData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            // An empty result after decoding leaves mBooks and mName as they were rather than
            // clearing them.
            if (!TextUtils.isEmpty(decryptData)) {
                JSONObject data = new JSONObject(decryptData);
                mBooks = JsonUtil.parseJson2List("books", data, new Function<JSONObject, Book>() {
                    @Override
                    public Book apply(JSONObject err) {
                        Object result = PatchProxy.applyOneRefs(err, this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return (Book) result;
                        }
                        // Each element of the "books" array is turned back into text and mapped to
                        // a Book by KGson; the parameter named err is just that element.
                        return KGson.KWAI_GSON.fromJson(String.valueOf(err), Book.class);
                    }
                });
                // optLong gives 0 when "name" is missing or not a number.
                mName = data.optLong("name");
            }
        } catch (Throwable tr) {
            // Catching Throwable keeps a malformed payload from escaping parseJson. Fields
            // assigned before the failing step keep their new values, so mBooks can be set while
            // mName is not.
            ServiceProvider.reportSdkCaughtException(tr);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, NovelTodayReadResultData.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "name", mName);
        JsonHelper.putValue(json, "books", mBooks);
        return json;
    }
}
