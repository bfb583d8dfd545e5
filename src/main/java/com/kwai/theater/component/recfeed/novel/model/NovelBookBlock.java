/*
 * Parses one block of the recommended novel feed: a style, a name and a list of books. The base
 * parse runs first. The books array is then rebuilt by turning each element's string form into a
 * Book with the shared Gson instance.
 */
package com.kwai.theater.component.recfeed.novel.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class NovelBookBlock extends JsonModel {
    public int style;
    public List<Book> books;
    public String name;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        // If the key is present, books is always a non-null list, even when it ends up empty.
        // Elements that convert to null are dropped.
        if (json.has("books")) {
            books = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("books");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Book book1 = KGson.KWAI_GSON.fromJson(jsonArray.optString(i), Book.class);
                    if (book1 != null) {
                        this.books.add(book1);
                    }
                }
            }
        }
    }
}
