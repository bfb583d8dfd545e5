/*
 * Gson-mapped event from the front end, where payload and token stay untyped Objects. The
 * GsonLifecycle hook narrows a numeric payload after parsing.
 */
package com.kwai.theater.api.component.web.bridge.base;

import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.gson.GsonLifecycle;

import java.io.Serializable;

/**
 * 收集来自前端的单个事件的信息，一次发布一个事件
 */
public class RubasPublishParams implements Serializable, GsonLifecycle {
    private static final long serialVersionUID = -14407241218834950L;

    @SerializedName("event")
    public String event;

    @SerializedName("payload")
    public Object payload;

    @SerializedName("token")
    public Object token;

    @Override
    public void afterDeserialize() {
        // Gson 将数字解析为 Double，这里转回 long
        if (payload instanceof Double) {
            // This conversion truncates toward zero, so 3.9 becomes 3. Strings, maps and lists are
            // left as Gson produced them.
            payload = ((Double) payload).longValue();
        }
    }
}
