/*
 * Decides whether a danmaku draws a background from two DanmakuData values: the receiver's
 * self-sent flag and the second value's author uid.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.framework.core.LoginManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuDataExtKt {
    public static final boolean shouldShowBackground(@NotNull DanmakuData danmakuData, @NotNull DanmakuData data) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(danmakuData, data, null, DanmakuDataExtKt.class, "1");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        Intrinsics.checkNotNullParameter(danmakuData, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        // True if the receiver's mSelfSend is set or the other data's uid equals the logged-in
        // user's ID; areEqual compares with equals and treats two nulls as equal.
        return danmakuData.mSelfSend || Intrinsics.areEqual(data.uid, LoginManager.getInstance().getUserID());
    }
}
