/*
 * JSON-mapped barrage model whose ownership checks compare authorId with the logged-in user's
 * union id, plus a concurrent map of extras.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.util.concurrent.ConcurrentHashMap;

@KsJson
public class Barrage extends JsonModel {
    public String authorId; //所属用户id
    public String content; //弹幕内容
    public long duration;
    public long danmakuId;
    public boolean hidden = false;
    public boolean local;
    public long position; //弹幕展示位置
    public boolean selected;
    /**
     * ConcurrentHashMap rejects null values, which is why putExtra turns a null into a removal of
     * the key.
     */
    public final ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>();

    public Barrage() {
    }

    public Barrage(String value) {
        content = value;
    }

    /**
     * True for any local barrage; otherwise authorId must be non-empty and equal the current union
     * id, read on each call. Computes the same result as isOwnOrLocal.
     */
    public boolean isOwn() {
        return local || (!TextUtils.isEmpty(authorId) && authorId.equals(LoginManager.getInstance().getUnionId()));
    }

    /**
     * Ignores the local flag: only a non-empty authorId that differs from the current union id
     * gives true.
     */
    public boolean isOtherAuthor() {
        return !TextUtils.isEmpty(authorId) && !authorId.equals(LoginManager.getInstance().getUnionId());
    }

    @Nullable
    public Object getExtra(@NonNull String key) {
        return extras.get(key);
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isOwnOrLocal() {
        return local || (!TextUtils.isEmpty(authorId) && authorId.equals(LoginManager.getInstance().getUnionId()));
    }

    public void removeExtra(@NonNull String key) {
        extras.remove(key);
    }

    public void putExtra(@NonNull String key, @Nullable Object obj) {
        if (obj == null) {
            removeExtra(key);
            return;
        }
        extras.put(key, obj);
    }

    @Override
    public String toString() {
        // Prints only content and position, under the labels mBarrage and mPosition.
        return "Barrage{" +
                "mBarrage=" + content +
                ", mPosition=" + position +
                '}';
    }
}
