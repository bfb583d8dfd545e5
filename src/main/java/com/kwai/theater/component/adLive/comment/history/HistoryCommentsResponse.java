package com.kwai.theater.component.adLive.comment.history;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room's recent comments, oldest first. The data field (run through EncryptHelper) holds
 * {"historyFeedList": [{"commentId", "content", "user": {"userId", "userName"}}]}.
 */
public class HistoryCommentsResponse extends BaseResultData {
    private static final long serialVersionUID = 4213805437626925018L;

    public final List<LiveStreamMessages.CommentFeed> historyFeedList = new ArrayList<>();

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            final String data = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONArray feeds = new JSONObject(data).optJSONArray("historyFeedList");
            for (int i = 0; feeds != null && i < feeds.length(); i++) {
                JSONObject item = feeds.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                LiveStreamMessages.CommentFeed feed = new LiveStreamMessages.CommentFeed();
                feed.commentId = item.optString("commentId");
                feed.content = item.optString("content");
                feed.user = new LiveStreamMessages.UserInfo();
                JSONObject user = item.optJSONObject("user");
                if (user != null) {
                    feed.user.userId = user.optLong("userId");
                    feed.user.userName = user.optString("userName");
                }
                historyFeedList.add(feed);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
