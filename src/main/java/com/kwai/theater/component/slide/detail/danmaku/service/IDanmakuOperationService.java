/*
 * Declares the user actions on one danmaku: dispatching a tap from a MotionEvent, copy, delete,
 * like and report with a buttonPos string, plus finish. The nested DefaultImpls holds static
 * fallback bodies for the four per-danmaku actions. Each one takes the service as its first
 * argument and lets PatchProxy short-circuit the call. After that it only rejects a null danmaku
 * or buttonPos and does nothing more.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

import android.view.MotionEvent;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface IDanmakuOperationService extends IDanmakuService {
    void performDanmakuClick(@NotNull MotionEvent motionEvent);

    /**
     * Every per-danmaku action takes a non-null buttonPos string, which is passed unchanged to the
     * default helpers.
     */
    void onCopyClicked(@NotNull DanmakuData danmaku, @NotNull String buttonPos);

    void onDeleteClicked(@NotNull DanmakuData danmaku, @NotNull String buttonPos);

    void onLikeClicked(@NotNull DanmakuData danmaku, boolean isLike, @NotNull String buttonPos);

    void onReportClicked(@NotNull DanmakuData danmaku, @NotNull String buttonPos);

    void finish();

    /**
     * Static helpers that an implementation can delegate to for default behaviour; the service
     * argument is only handed on to PatchProxy and is otherwise unused.
     */
    final class DefaultImpls {
        public static void onCopyClicked(@NotNull IDanmakuOperationService service, @NotNull DanmakuData danmaku, @NotNull String buttonPos) {
            // A true result means PatchProxy took the call, so the default body is skipped; each
            // helper uses its own key, "1" to "4".
            if (PatchProxy.applyVoidThreeRefs(service, danmaku, buttonPos, null, DefaultImpls.class, "4")) {
                return;
            }
            // These null checks are the entire default behaviour; they throw on a null argument
            // even though the annotations already forbid one.
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Intrinsics.checkNotNullParameter(buttonPos, "buttonPos");
        }

        public static void onDeleteClicked(@NotNull IDanmakuOperationService service, @NotNull DanmakuData danmaku, @NotNull String buttonPos) {
            if (PatchProxy.applyVoidThreeRefs(service, danmaku, buttonPos, null, DefaultImpls.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Intrinsics.checkNotNullParameter(buttonPos, "buttonPos");
        }

        public static void onLikeClicked(@NotNull IDanmakuOperationService service, @NotNull DanmakuData danmaku, boolean isLike, @NotNull String buttonPos) {
            // Unlike the three-argument helpers, this one asks PatchProxy.isSupport first and
            // tries the four-argument dispatch only if that passes; isLike travels with the
            // references.
            if ((PatchProxy.isSupport(DefaultImpls.class) && PatchProxy.applyVoidFourRefs(service, danmaku, isLike, buttonPos, null, DefaultImpls.class, "1"))) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Intrinsics.checkNotNullParameter(buttonPos, "buttonPos");
        }

        public static void onReportClicked(@NotNull IDanmakuOperationService service, @NotNull DanmakuData danmaku, @NotNull String buttonPos) {
            if (PatchProxy.applyVoidThreeRefs(service, danmaku, buttonPos, null, DefaultImpls.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Intrinsics.checkNotNullParameter(buttonPos, "buttonPos");
        }
    }
}
