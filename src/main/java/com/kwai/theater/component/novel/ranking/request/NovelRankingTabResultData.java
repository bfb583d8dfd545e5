/*
 * Parses the ranking tab layout from a server reply. The "data" field is decoded through
 * EncryptHelper.getResponseData into a JSON string. Its "category" and "board" arrays are turned,
 * entry by entry, into RankingCategory and RankingBoard objects with Gson. Both lists start empty
 * and only grow during parseJson.
 */
package com.kwai.theater.component.novel.ranking.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kuaishou.athena.reader_core.model.RankingCategory;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelRankingTabResultData extends BaseResultData {
    private static final long serialVersionUID = -2317020659263022819L;

    public ArrayList<RankingCategory> mCategories;
    public ArrayList<RankingBoard> mBoards;

    public NovelRankingTabResultData() {
        if (PatchProxy.applyVoid(this, NovelRankingTabResultData.class, "1")) {
            return;
        }
        // The lists are created up front, so callers get empty lists rather than null when the
        // reply is null, empty or fails to parse.
        mCategories = new ArrayList<>();
        mBoards = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, NovelRankingTabResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String bookJsonStr = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(bookJsonStr)) {
                return;
            }

            JSONObject bookJson = new JSONObject(bookJsonStr);
            JSONArray categoryJsonArray = bookJson.optJSONArray("category");
            // A missing or empty "category" array leaves mCategories empty, and boards are still
            // read afterwards.
            if (categoryJsonArray != null && categoryJsonArray.length() > 0) {
                for (int i = 0; i < categoryJsonArray.length(); i++) {
                    RankingCategory info = KGson.KWAI_GSON.fromJson(categoryJsonArray.optString(i), RankingCategory.class);
                    // Null results from Gson are dropped, so a list can end up shorter than its
                    // array.
                    if (info != null) {
                        mCategories.add(info);
                    }
                }
            }

            JSONArray rankingJsonArray = bookJson.optJSONArray("board");
            // Boards are read after categories, so an exception thrown while reading categories
            // means no boards are read at all.
            if (rankingJsonArray != null && rankingJsonArray.length() > 0) {
                for (int i = 0; i < rankingJsonArray.length(); i++) {
                    RankingBoard info = KGson.KWAI_GSON.fromJson(rankingJsonArray.optString(i), RankingBoard.class);
                    if (info != null) {
                        mBoards.add(info);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed. Whatever was added to either list before the
            // failure stays there.
            ex.printStackTrace();
        }
    }
}
