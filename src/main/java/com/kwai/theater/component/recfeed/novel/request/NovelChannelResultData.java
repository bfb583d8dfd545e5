/*
 * Holds one parsed novel channel response: the block list and the server's nextCursor, on top of
 * the fields BaseResultData handles. parseJson reads the payload string from the data field,
 * passes it through EncryptHelper.getResponseData, and parses blocks and nextCursor from the
 * resulting object. toJson adds those two values to the base JSON.
 */
package com.kwai.theater.component.recfeed.novel.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NovelChannelResultData extends BaseResultData {
    private static final long serialVersionUID = 4200733339719277993L;
    public List<BookBlock> mBookBlocks;
    public long mNextCursor;
    public boolean hasMore;

    public NovelChannelResultData() {
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (!PatchProxy.applyVoidOneRefs(json, this, NovelChannelResultData.class, "1")) {
            super.parseJson(json);
            if (json != null) {
                try {
                    String data = EncryptHelper.getResponseData(json.optString("data"));
                    // An empty payload leaves mBookBlocks null and mNextCursor 0; the page list
                    // treats null blocks as an empty page and 0 as more to load.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Each element of the blocks array becomes a BookBlock through its own
                        // parseJson.
                        this.mBookBlocks = JsonUtil.parseJson2List("blocks", jsonObject, new Function<JSONObject, BookBlock>() {
                            @Override
                            public BookBlock apply(JSONObject jsonObject) {
                                Object baseResult = PatchProxy.applyOneRefs(jsonObject, this, getClass(), "1");
                                if (baseResult != PatchProxyResult.class) {
                                    return (BookBlock) baseResult;
                                }

                                BookBlock block = new BookBlock();
                                block.parseJson(jsonObject);
                                return block;
                            }
                        });
                        this.mNextCursor = jsonObject.optLong("nextCursor");
                    }
                } catch (Throwable tr) {
                    this.mBookBlocks = new ArrayList<>();
                    Logger.printStackTrace(tr);
                }

            }
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, NovelChannelResultData.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        } else {
            JSONObject json = super.toJson();
            JsonHelper.putValue(json, "nextCursor", this.mNextCursor);
            JsonHelper.putValue(json, "blocks", this.mBookBlocks);
            return json;
        }
    }
}
