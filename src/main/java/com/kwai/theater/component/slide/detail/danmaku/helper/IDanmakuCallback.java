/*
 * Declares the events the danmaku UI reports to a listener: panels for settings, input, shield
 * words and more operations showing or hiding, input completing, cancelling or saving text, a send
 * result, preset updates, a long press at a point, and the outcome of reporting or deleting a
 * danmaku by id. DefaultImpls gives each event an empty static body that takes the callback as its
 * first argument, so an implementer can forward any event it does not care about.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import org.jetbrains.annotations.NotNull;

public interface IDanmakuCallback {
    void onSettingPanelVisible(boolean landscape, boolean isPaused);

    void onInputPanelShow();

    void onInputPanelDismiss();

    void onShieldWordInputPanelShow();

    void onShieldWordInputPanelDismiss();

    void onMoreOperationPanelVisible(boolean show);

    void onInputComplete();

    void onInputCancel();

    void onInputPanelSaveText();

    void onDanmakuSendResult();

    void onPresetUpdated();

    void onDanmakuLongPress(float x, float y);

    /**
     * success tells whether the report went through and danmakuId names the item, the same pairing
     * onDanmakuDeleteResult uses.
     */
    void onDanmakuReportResult(boolean success, long danmakuId);

    void onDanmakuDeleteResult(boolean success, long danmakuId);

    public static final class DefaultImpls {
        public static void onSettingPanelVisible(@NotNull IDanmakuCallback $this, boolean landscape, boolean isPaused) {
        }

        public static void onInputPanelShow(@NotNull IDanmakuCallback $this) {
        }

        public static void onInputPanelDismiss(@NotNull IDanmakuCallback $this) {
        }

        public static void onShieldWordInputPanelShow(@NotNull IDanmakuCallback $this) {
        }

        public static void onShieldWordInputPanelDismiss(@NotNull IDanmakuCallback $this) {
        }

        public static void onMoreOperationPanelVisible(@NotNull IDanmakuCallback $this, boolean show) {
        }

        public static void onInputComplete(@NotNull IDanmakuCallback $this) {
        }

        public static void onInputCancel(@NotNull IDanmakuCallback $this) {
        }

        public static void onInputPanelSaveText(@NotNull IDanmakuCallback $this) {
        }

        public static void onDanmakuSendResult(@NotNull IDanmakuCallback $this) {
        }

        public static void onPresetUpdated(@NotNull IDanmakuCallback $this) {
        }

        public static void onDanmakuLongPress(@NotNull IDanmakuCallback $this, float x, float y) {
        }

        public static void onDanmakuReportResult(@NotNull IDanmakuCallback $this, boolean success, long danmakuId) {
        }

        public static void onDanmakuDeleteResult(@NotNull IDanmakuCallback $this, boolean success, long danmakuId) {
        }
    }
}
