/*
 * Answers calls that a Kuikly render layer makes to the comment-detail module, chosen by method
 * name. Three names are handled here with fixed string replies. Every other name goes, with its
 * params and callback, to the base module. A patch proxy is consulted first and may supply the
 * whole result.
 */
package com.kwai.theater.component.kcmp.modules.comment;

import com.kwai.kcmp.core.render.android.export.KuiklyRenderBaseModule;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentDetailModule extends KuiklyRenderBaseModule {

    @NotNull
    public static final String COMMENT_DETAIL_MODULE = "COMMENT_DETAIL_MODULE";

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    @Nullable
    public Object call(@NotNull String method, @Nullable Object params, @Nullable Function1<Object, Unit> callback) {
        // Any value other than the PatchProxyResult.class sentinel is returned as is, skipping the
        // dispatch below.
        Object result = PatchProxy.applyThreeRefs(method, params, callback, this, CommentDetailModule.class, "1");
        if (result != PatchProxyResult.class) {
            return result;
        }
        Intrinsics.checkNotNullParameter(method, "method");
        // Each branch compares the name's hash first and then confirms it with equals, so a
        // different name that shares a hash still falls through to super.call.
        int hashCode = method.hashCode();
        if (hashCode != -1508597973) {
            if (hashCode != -1224071175) {
                if (hashCode == -683393447 && method.equals("showKcmpNoMoreToast")) {
                    return showKcmpNoMoreToast();
                }
            } else if (method.equals("isNetWorkWrongAndToast")) {
                return isNetWorkWrongAndToast();
            }
        } else if (method.equals("lanToNative")) {
            // params is turned into text with String.valueOf, so a null params arrives as "null".
            return lanToNative(String.valueOf(params));
        }
        return super.call(method, params, callback);
    }

    /**
     * Replies with the text "false" rather than a Boolean, so callers must compare strings.
     */
    private final String isNetWorkWrongAndToast() {
        return "false";
    }

    private final String lanToNative(String str) {
        return "";
    }

    private final String showKcmpNoMoreToast() {
        return "true";
    }
}
