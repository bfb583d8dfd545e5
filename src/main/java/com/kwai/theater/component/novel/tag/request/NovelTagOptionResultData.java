/*
 * Parses the filter options response for a tag into a name, the limit on selectable filters with
 * its toast text, and four lists: tags, word-count options, serial-status options and sort types.
 * Each list is created empty in the constructor. parseJson then fills it from a JSON array of the
 * matching name, one Gson-mapped element at a time, so a missing array leaves an empty list rather
 * than null.
 */
package com.kwai.theater.component.novel.tag.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kuaishou.athena.reader_core.model.NovelOption;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelTagOptionResultData  extends BaseResultData {
    private static final long serialVersionUID = 4116875216311329518L;
    public String mName;
    public int mFilterMaxCount; /* 筛选项的最大可选数量 */
    public String mFilterToast; // 超过最大可选数量的toast提示
    /**
     * Filled from the "tags" array. The three NovelOption lists below come from "totalWords",
     * "serialStatus" and "sortType", in that order.
     */
    public ArrayList<BookTag> mBookTags;
    public ArrayList<NovelOption> mTotalWords;
    public ArrayList<NovelOption> mSerialStatus;
    public ArrayList<NovelOption> mSortType;

    public NovelTagOptionResultData() {
        if (PatchProxy.applyVoid(this, NovelTagOptionResultData.class, "1")) {
            return;
        }
        // Creating all four lists up front means callers can iterate them even when parsing fails
        // or the data is empty.
        mBookTags = new ArrayList<>();
        mTotalWords = new ArrayList<>();
        mSerialStatus = new ArrayList<>();
        mSortType = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, NovelTagOptionResultData.class, "2")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // data is read as a string and passed through EncryptHelper.getResponseData. If that
            // gives an empty string, every field keeps its default.
            String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObj = new JSONObject(data);
                mName = dataObj.optString("name");
                // Under org.json, optInt gives 0 and optString gives an empty string when the key
                // is absent.
                mFilterMaxCount = dataObj.optInt("filterMaxCount");
                mFilterToast = dataObj.optString("filterToast");


                JSONArray tagsArr = dataObj.optJSONArray("tags");
                if (tagsArr != null && tagsArr.length() > 0) {
                    for (int i = 0; i < tagsArr.length(); i++) {
                        // Each element is taken as its JSON text through optString and mapped by
                        // Gson. Entries that map to null are dropped, so a list can be shorter
                        // than its array.
                        BookTag tag = KGson.KWAI_GSON.fromJson(tagsArr.optString(i), BookTag.class);
                        if (tag != null) {
                            mBookTags.add(tag);
                        }
                    }
                }

                // Follows the same pattern as tags. The length check only skips the loop for an
                // empty array, which would add nothing anyway.
                JSONArray totalWordsArr = dataObj.optJSONArray("totalWords");
                if (totalWordsArr != null && totalWordsArr.length() > 0) {
                    for (int i = 0; i < totalWordsArr.length(); i++) {
                        NovelOption option = KGson.KWAI_GSON
                            .fromJson(totalWordsArr.optString(i), NovelOption.class);
                        if (option != null) {
                            mTotalWords.add(option);
                        }
                    }
                }

                // Serial-status options are parsed the same way.
                JSONArray serialStatusArr = dataObj.optJSONArray("serialStatus");
                if (serialStatusArr != null && serialStatusArr.length() > 0) {
                    for (int i = 0; i < serialStatusArr.length(); i++) {
                        NovelOption option = KGson.KWAI_GSON
                            .fromJson(serialStatusArr.optString(i), NovelOption.class);
                        if (option != null) {
                            mSerialStatus.add(option);
                        }
                    }
                }

                // Sort options are parsed the same way.
                JSONArray sortTypeArr = dataObj.optJSONArray("sortType");
                if (sortTypeArr != null && sortTypeArr.length() > 0) {
                    for (int i = 0; i < sortTypeArr.length(); i++) {
                        NovelOption option = KGson.KWAI_GSON
                            .fromJson(sortTypeArr.optString(i), NovelOption.class);
                        if (option != null) {
                            mSortType.add(option);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first exception, which is only logged, and the fields and lists
            // filled before that point are kept. For example, an exception while mapping
            // totalWords leaves mBookTags filled but mSerialStatus and mSortType empty.
            e.printStackTrace();
        }
    }
}
