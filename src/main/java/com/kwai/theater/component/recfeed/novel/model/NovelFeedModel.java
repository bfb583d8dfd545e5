/*
 * Holds one item of the novel recommendation feed and rebuilds its nested collections after the
 * base parse. Each of the keys books, tagBlocks and book is handled only if it is present. Array
 * elements are read as strings and converted with the shared Gson instance, and empty strings and
 * null results are skipped. A present array key always leaves a non-null list, possibly empty.
 */
package com.kwai.theater.component.recfeed.novel.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.recfeed.novel.widget.NovelViewType;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.utility.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class NovelFeedModel extends JsonModel {

    public String moreLink;
    public int count;
    public String cursor;
    public boolean hasMore;
    public boolean hasTitle;
    public List<Book> books;
    public List<NovelBookBlock> bookBlocks;

    public String subtitle;

    @NovelViewType
    public int viewType;

    public String title;

    public List<BookTag> tagBlocks;

    public Book book;

    public long updateTime;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if(json == null){
            return;
        }
        // Unlike NovelBookBlock, empty element strings are skipped before conversion, so the list
        // holds only books that converted.
        if (json.has("books")) {
            books = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("books");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                        Book book1 = KGson.KWAI_GSON.fromJson(jsonArray.optString(i), Book.class);
                        if (book1 != null) {
                            this.books.add(book1);
                        }
                    }
                }
            }
        }

        // As with books, a present key replaces tagBlocks with a fresh list even when the array is
        // missing or empty.
        if (json.has("tagBlocks")) {
            tagBlocks = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("tagBlocks");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String json1 = jsonArray.optString(i);
                    if(StringUtils2.isEmpty(json1)){
                        continue;
                    }
                    // A failed tag conversion is logged and that element is skipped, so one bad
                    // tag does not abort the rest of the array.
                    BookTag bookTag = null;
                    try {
                        bookTag = KGson.KWAI_GSON.fromJson(json1, BookTag.class);
                    } catch (Throwable t) {
                        Logger2.error(t);
                    }

                    if (bookTag != null) {
                        this.tagBlocks.add(bookTag);
                    }
                }
            }
        }
        // An empty value leaves book unset. The early return skips nothing, because this is the
        // last step of the parse.
        if(json.has("book")){
            if(TextUtils.isEmpty(json.optString("book"))){
                return;
            }
            book = KGson.KWAI_GSON.fromJson(json.optString("book"), Book.class);
        }
    }
}
