package com.kwai.theater.component.slide.detail.danmaku.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.LoginManager;

import org.json.JSONObject;

/**
 * One bullet comment as the player shows it: the Barrage from the episode's list with its server
 * id, author, likes and the marks the client adds (sent here, shown over the limit). The view tags
 * the renderers set live in the Barrage's extras.
 */
public class DanmakuData extends Barrage {
    public long bulletId;
    public String uid;
    public long likeNum;
    public boolean like;
    /** Sent by this viewer in this session (added locally before the list brings it back). */
    public boolean mSelfSend;
    public boolean mIsOverLimitShow;

    public DanmakuData() {
    }

    public DanmakuData(String content) {
        super(content);
    }

    @Override
    public void afterParseJson(JSONObject json) {
        super.afterParseJson(json);
        bulletId = json.optLong("bulletId");
        danmakuId = bulletId;
        content = json.optString("content");
        position = json.optLong("position");
        duration = json.optLong("duration");
        uid = json.optString("uid");
        authorId = uid;
        likeNum = json.optLong("likeNum");
        like = json.optBoolean("like");
    }

    @Override
    public void afterToJson(JSONObject json) {
        super.afterToJson(json);
        try {
            json.put("bulletId", bulletId);
            json.put("content", content);
            json.put("position", position);
            json.put("duration", duration);
            json.put("uid", uid);
            json.put("likeNum", likeNum);
            json.put("like", like);
        } catch (Exception ignored) {
        }
    }

    public void setTag(@NonNull String key, @Nullable Object value) {
        putExtra(key, value);
    }

    @Nullable
    public Object getTag(@NonNull String key) {
        return getExtra(key);
    }

    /** The viewer's own bullet: sent here, or written under the signed-in user's id. */
    public boolean isSelfDanmaku() {
        return mSelfSend || (!TextUtils.isEmpty(uid) && uid.equals(LoginManager.getInstance().getUserID()));
    }

    /** Only the author may delete a bullet. */
    public boolean enableDelete() {
        return isSelfDanmaku();
    }

    /** Only another viewer's bullet may be reported. */
    public boolean enableReport() {
        return !isSelfDanmaku();
    }

    /** A bullet just sent here is shown even where the screen is full. */
    public boolean isHighPriority() {
        return mSelfSend;
    }
}
