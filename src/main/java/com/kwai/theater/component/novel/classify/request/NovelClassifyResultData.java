/*
 * Parses the novel tags reply. After the base fields are read, the "data" string is decrypted
 * through EncryptHelper and read as JSON, and each entry of its "blocks" array is turned into a
 * CategoryTagBlock with Gson and appended to mTagBlocks. Any exception is printed and stops
 * parsing, keeping the blocks added before it.
 */
package com.kwai.theater.component.novel.classify.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelClassifyResultData extends BaseResultData {
    private static final long serialVersionUID = 2514038358052870691L;

    /**
     * Starts empty so that callers get an empty list rather than null when nothing parses.
     */
    public ArrayList<CategoryTagBlock> mTagBlocks = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }

        try {
            String enData = json.optString("data");
            String data = EncryptHelper.getResponseData(enData);
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray items = jsonObject.optJSONArray("blocks");
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        // Gson returns null for entries it cannot map, and those are skipped so
                        // that the list holds no null blocks.
                        CategoryTagBlock block = KGson.KWAI_GSON.fromJson(items.optString(i), CategoryTagBlock.class);
                        if (block != null) {
                            mTagBlocks.add(block);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
