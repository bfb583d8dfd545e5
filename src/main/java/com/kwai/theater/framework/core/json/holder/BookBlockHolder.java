/*
 * Converts a BookBlock to and from JSON, covering two flags, two ints, several strings, a long
 * tagId and a nested "boards" array whose items are each parsed by BookBoard.parseJson. Field and
 * key names match except serverType, which is stored under "type". Scalars follow one rule in both
 * directions: missing keys read as false, 0 or "", and those values are skipped on write. The
 * boards list is the exception: it is always replaced on read and always handed to
 * JsonHelper.putValue on write. PatchProxy may intercept each method before its body runs.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.model.BookBoard;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookBlockHolder implements IJsonParseHolder<BookBlock> {
  @Override
  public void parseJson(BookBlock bookBlock, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(bookBlock, jsonObject, this, BookBlockHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    bookBlock.isLast = jsonObject.optBoolean("isLast");
    bookBlock.clientType = jsonObject.optInt("clientType");
    bookBlock.showName = jsonObject.optBoolean("showName");
    // The JSON key "type" fills serverType, and toJson writes serverType under the same key, so
    // the two places must change together.
    bookBlock.serverType = jsonObject.optInt("type");
    bookBlock.id = jsonObject.optString("id");
    // optString turns a JSON null into the text "null", which is reset to "" here and for name,
    // desc and tagName.
    if (JSONObject.NULL.toString().equals(bookBlock.id)) {
      bookBlock.id = "";
    }
    bookBlock.name = jsonObject.optString("name");
    if (JSONObject.NULL.toString().equals(bookBlock.name)) {
      bookBlock.name = "";
    }
    bookBlock.desc = jsonObject.optString("desc");
    if (JSONObject.NULL.toString().equals(bookBlock.desc)) {
      bookBlock.desc = "";
    }
    // A new list is created on every parse and stays empty when "boards" is absent. One BookBoard
    // is added per array index, in order, and a non-object entry reaches BookBoard.parseJson as
    // null.
    bookBlock.boards = new ArrayList();
    JSONArray optJSONArray = jsonObject.optJSONArray("boards");
    if (optJSONArray != null) {
      for (int i = 0; i < optJSONArray.length(); i++) {
        BookBoard bookBoard = new BookBoard();
        bookBoard.parseJson(optJSONArray.optJSONObject(i));
        bookBlock.boards.add(bookBoard);
      }
    }
    // optLong gives 0 when "tagId" is missing, and toJson skips a tagId of 0.
    bookBlock.tagId = jsonObject.optLong("tagId");
    bookBlock.tagName = jsonObject.optString("tagName");
    if (JSONObject.NULL.toString().equals(bookBlock.tagName)) {
      bookBlock.tagName = "";
    }
  }

  /**
   * Returns jsonObject, or a new one when null is passed. For example, a block with isLast false,
   * showName true, clientType 0 and name "A" gets "showName": true and "name": "A", plus whatever
   * putValue writes for boards.
   */
  @Override
  public JSONObject toJson(BookBlock bookBlock, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(bookBlock, jsonObject, this, BookBlockHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    boolean isLast = bookBlock.isLast;
    if (isLast) {
      JsonHelper.putValue(jsonObject, "isLast", isLast);
    }
    int clientType = bookBlock.clientType;
    if (clientType != 0) {
      JsonHelper.putValue(jsonObject, "clientType", clientType);
    }
    boolean showName = bookBlock.showName;
    if (showName) {
      JsonHelper.putValue(jsonObject, "showName", showName);
    }
    int serverType = bookBlock.serverType;
    if (serverType != 0) {
      JsonHelper.putValue(jsonObject, "type", serverType);
    }
    if (bookBlock.id != null && !bookBlock.id.equals("")) {
      JsonHelper.putValue(jsonObject, "id", bookBlock.id);
    }
    if (bookBlock.name != null && !bookBlock.name.equals("")) {
      JsonHelper.putValue(jsonObject, "name", bookBlock.name);
    }
    if (bookBlock.desc != null && !bookBlock.desc.equals("")) {
      JsonHelper.putValue(jsonObject, "desc", bookBlock.desc);
    }
    // boards is passed on with no null or empty check, unlike every scalar field around it.
    JsonHelper.putValue(jsonObject, "boards", bookBlock.boards);
    long tagId = bookBlock.tagId;
    if (tagId != 0) {
      JsonHelper.putValue(jsonObject, "tagId", tagId);
    }
    if (bookBlock.tagName != null && !bookBlock.tagName.equals("")) {
      JsonHelper.putValue(jsonObject, "tagName", bookBlock.tagName);
    }
    return jsonObject;
  }

  /**
   * Delegates with null, so each call builds a new JSONObject unless a patch returns one.
   */
  @Override
  public JSONObject toJson(BookBlock bookBlock) {
    Object result = PatchProxy.applyOneRefs(bookBlock, this, BookBlockHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(bookBlock, null);
  }
}
