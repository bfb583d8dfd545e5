/*
 * Models one block of the novel channel feed. After super.parseJson runs, parseJson handles three
 * Book-related keys itself: "books" becomes a list of Book, "tagBlocks" becomes a list of BookTag,
 * and "book" becomes a single Book. All three are parsed with KGson, the lists one element at a
 * time.
 */
package com.kwai.theater.component.recfeed.novel.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.recfeed.novel.widget.NovelViewType;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class BookBlock extends BaseJsonParse {

    /**
     * Constrained by annotation to the NovelViewType constants.
     */
    @NovelViewType
    public int clientType;

    // 服务端下发的类型
    public int serverType;
    public String id;
    public String name;
    public String desc;
    // 是否最后一个数据块
    public boolean isLast;
    // 控制是否要显示标题
    public boolean showName;
    public List<BookBoard> boards;
    public List<BookTag> tagBlocks;
    public String tagName;
    public long tagId;
    public Book book;
    public List<Book> books;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, BookBlock.class, "1")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // A present "books" key always yields a non-null list, possibly empty; an absent key
        // leaves books untouched.
        if (jsonObject.has("books")) {
            books = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("books");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Empty entries are skipped before Gson and null results are dropped. Gson is
                    // not wrapped in a try here, unlike the tagBlocks loop below.
                    if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                        Book book = KGson.KWAI_GSON.fromJson(jsonArray.optString(i), Book.class);
                        if (book != null) {
                            books.add(book);
                        }
                    }
                }
            }
        }

        if (jsonObject.has("tagBlocks")) {
            tagBlocks = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("tagBlocks");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonString = jsonArray.optString(i);
                    if (!StringUtil.isNullString(jsonString)) {
                        BookTag tagBlock = null;
                        // Each tag is parsed in its own try, so one malformed entry is logged and
                        // skipped while the rest are kept.
                        try {
                            tagBlock = KGson.KWAI_GSON.fromJson(jsonString, BookTag.class);
                        } catch (Throwable tr) {
                            Logger.printStackTraceOnly(tr);
                        }
                        if (tagBlock != null) {
                            tagBlocks.add(tagBlock);
                        }
                    }
                }
            }
        }

        if (jsonObject.has("book")) {
            // An empty "book" value returns early. Because this is the last step, nothing else is
            // skipped, and book keeps its previous value.
            if (TextUtils.isEmpty(jsonObject.optString("book"))) {
                return;
            }
            book = KGson.KWAI_GSON.fromJson(jsonObject.optString("book"), Book.class);
        }
    }
}
