/*
 * Holds one page of ranking results parsed from a server reply. The "data" field goes through
 * EncryptHelper.getResponseData, and the JSON string that comes back supplies the next cursor and
 * a "books" array. Each array entry is deserialized into a Book with Gson. A cursor of -1 marks
 * the last page.
 */
package com.kwai.theater.component.novel.ranking.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelRankingResultData extends BaseResultData {
    private static final long serialVersionUID = 4535389900701191166L;

    public int mNextCursor;
    public boolean mHasMore;
    public ArrayList<Book> mBooks;

    public NovelRankingResultData() {
        if (PatchProxy.applyVoid(this, NovelRankingResultData.class, "1")) {
            return;
        }
        mBooks = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, NovelRankingResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        // A null reply, or an empty decoded data string, leaves the defaults in place: cursor 0,
        // mHasMore false and an empty book list.
        if (json == null) {
            return;
        }
        try {
            String bookJsonStr = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(bookJsonStr)) {
                return;
            }

            JSONObject bookJson = new JSONObject(bookJsonStr);
            mNextCursor = bookJson.optInt("nextCursor");
            // Example: nextCursor 30 gives mHasMore true, and -1 gives false. A missing nextCursor
            // reads as 0, which also counts as more.
            mHasMore = mNextCursor != -1;

            JSONArray booksJson = bookJson.optJSONArray("books");
            if (booksJson != null && booksJson.length() > 0) {
                for (int i = 0; i < booksJson.length(); i++) {
                    Book info = KGson.KWAI_GSON.fromJson(booksJson.optString(i), Book.class);
                    // Entries that Gson turns into null are skipped, so mBooks can be shorter than
                    // the array.
                    if (info != null) {
                        mBooks.add(info);
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse failure is only printed. Fields set before the failure keep their values,
            // so a partly filled page can be returned.
            ex.printStackTrace();
        }
    }
}
