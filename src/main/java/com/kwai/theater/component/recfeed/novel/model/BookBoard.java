/*
 * Models a ranking board with a name, a numeric type and its books. parseJson calls the parent
 * first, then builds the books list from the "books" array with KGson, one element at a time.
 */
package com.kwai.theater.component.recfeed.novel.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class BookBoard extends BaseJsonParse {
    public String name;
    // 榜单编号
    public int type;
    // 对应的书籍
    public List<Book> books;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, BookBoard.class, "1")) {
            return;
        }
        super.parseJson(jsonObject);
        // A present "books" key always yields a list, possibly empty; elements for which Gson
        // returns null are dropped.
        if (jsonObject.has("books")) {
            books = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("books");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Book book = KGson.KWAI_GSON.fromJson(jsonArray.optString(i), Book.class);
                    if (book != null) {
                        books.add(book);
                    }
                }
            }
        }
    }
}
