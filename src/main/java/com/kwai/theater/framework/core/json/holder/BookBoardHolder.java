package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.recfeed.novel.model.BookBoard;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps BookBoard's name and type to and from JSON under the fields' names (its books BookBoard
 * parses itself, as BookBlockHolder leaves BookBlock's); toJson leaves out default values.
 */
public class BookBoardHolder implements IJsonParseHolder<BookBoard> {
    @Override
    public void parseJson(BookBoard bookBoard, JSONObject json) {
        if (json == null) {
            return;
        }
        bookBoard.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(bookBoard.name)) {
            bookBoard.name = "";
        }
        bookBoard.type = json.optInt("type");
    }

    @Override
    public JSONObject toJson(BookBoard bookBoard, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (bookBoard.name != null && !bookBoard.name.equals("")) {
            JsonHelper.putValue(json, "name", bookBoard.name);
        }
        if (bookBoard.type != 0) {
            JsonHelper.putValue(json, "type", bookBoard.type);
        }
        return json;
    }
}
