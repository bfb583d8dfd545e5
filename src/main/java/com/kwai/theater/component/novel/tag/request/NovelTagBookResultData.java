/*
 * Parses one page of the tagged book list response into a title, a banner URL, the next cursor and
 * the books, and works out hasMore from the cursor.
 */
package com.kwai.theater.component.novel.tag.request;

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

public class NovelTagBookResultData  extends BaseResultData {
  private static final long serialVersionUID = 1258418822073258926L;
  public String mTitle;
  public String mBannerUrl;
  public ArrayList<Book> mBooks;
  public boolean mHasMore;
  public int mNextCursor;

  public NovelTagBookResultData() {
    if (PatchProxy.applyVoid(this, NovelTagBookResultData.class, "1")) {
      return;
    }
    mBooks = new ArrayList<>();
    // -1 is the marker for no more pages, so a result whose data is empty or absent reports no
    // further pages.
    mNextCursor = -1;
  }

  @Override
  public void parseJson(@Nullable JSONObject jsonObject) {
    if (PatchProxy.applyVoidOneRefs(jsonObject, this, NovelTagBookResultData.class, "2")) {
      return;
    }
    super.parseJson(jsonObject);
    if (jsonObject == null) {
      return;
    }
    try {
      // The data field is read as a string and passed through EncryptHelper.getResponseData before
      // it is parsed as JSON. An empty result leaves every default in place.
      String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
      if (!TextUtils.isEmpty(data)) {
        JSONObject dataObj = new JSONObject(data);
        mTitle = dataObj.optString("title");
        mBannerUrl = dataObj.optString("bannerUrl");
        mNextCursor = dataObj.optInt("nextCursor");
        // For example, a nextCursor of 60 gives hasMore true, while -1 gives false.
        mHasMore = !(mNextCursor == -1);

        JSONArray booksArr = dataObj.optJSONArray("books");
        if (booksArr != null && booksArr.length() > 0) {
          for (int i = 0; i < booksArr.length(); i++) {
            // Each element is read as its JSON text and mapped to Book by Gson. Null results are
            // skipped, and each kept book gets the inherited llsid, read after super.parseJson has
            // run.
            Book book = KGson.KWAI_GSON.fromJson(booksArr.optString(i), Book.class);
            if (book != null) {
              book.llsid = llsid;
              mBooks.add(book);
            }
          }
        }
      }
    } catch (Exception e) {
      // A parse failure is only logged, so the fields and books parsed before it stay set.
      e.printStackTrace();
    }
  }
}
