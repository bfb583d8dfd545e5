/*
 * Sends danmaku UI and result events to each registered IDanmakuCallback. Every dispatch method
 * walks an iterator over a CopyOnWriteArrayList, which reads a snapshot. A callback that adds or
 * removes callbacks during dispatch therefore does not disturb the loop, and the change applies
 * from the next dispatch. Callbacks run in registration order on the caller's thread. An exception
 * thrown by one callback stops the rest from being called for that event. addCallback ignores
 * duplicates, removeCallback ignores absent entries, and release drops all callbacks at once.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class DanmakuCallbackRegistry {
    /**
     * Copy-on-write: each add or remove copies the backing array, while each dispatch iterates
     * without locking.
     */
    @NotNull
    private CopyOnWriteArrayList<IDanmakuCallback> mCallbacks;

    public DanmakuCallbackRegistry() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "1")) {
            return;
        }
        this.mCallbacks = new CopyOnWriteArrayList<>();
    }

    public final void addCallback(@NotNull IDanmakuCallback callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, DanmakuCallbackRegistry.class, "16")) {
            return;
        }
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Adding a callback that is already present, compared by equals, does nothing, so it is
        // notified once per event however often it is added.
        if (this.mCallbacks.contains(callback)) {
            return;
        }
        this.mCallbacks.add(callback);
    }

    public final void dispatchDanmakuDeleteResult(boolean success, long danmakuId) {
        // isSupport is checked first, so the boolean and long are boxed only when PatchProxy can
        // take the call, thanks to && short-circuiting.
        if (PatchProxy.isSupport(DanmakuCallbackRegistry.class) && PatchProxy.applyVoidTwoRefs(Boolean.valueOf(success), Long.valueOf(danmakuId), this, DanmakuCallbackRegistry.class, "14")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            // Passes success and danmakuId through unchanged; each listener matches the id to its
            // own item.
            iterator.next().onDanmakuDeleteResult(success, danmakuId);
        }
    }

    public final void dispatchDanmakuLongPress(float x, float y) {
        // Takes x and y as primitives through a float-specific entry, unlike the
        // isSupport-then-box pattern used for the delete and report results.
        if (PatchProxy.applyVoidFloatFloat(DanmakuCallbackRegistry.class, "12", this, x, y)) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDanmakuLongPress(x, y);
        }
    }

    public final void dispatchDanmakuReportResult(boolean success, long danmakuId) {
        // Same guard as the delete result: boxing happens only after isSupport returns true.
        if (PatchProxy.isSupport(DanmakuCallbackRegistry.class) && PatchProxy.applyVoidTwoRefs(Boolean.valueOf(success), Long.valueOf(danmakuId), this, DanmakuCallbackRegistry.class, "15")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDanmakuReportResult(success, danmakuId);
        }
    }

    public final void dispatchDanmakuSendResult() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "13")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            // Carries no arguments, unlike the delete and report results, so listeners learn only
            // that a send finished.
            iterator.next().onDanmakuSendResult();
        }
    }

    public final void dispatchInputCancel() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "8")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInputCancel();
        }
    }

    public final void dispatchInputComplete() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "7")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInputComplete();
        }
    }

    public final void dispatchInputPanelDismiss() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "5")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInputPanelDismiss();
        }
    }

    public final void dispatchInputPanelShow() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "4")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInputPanelShow();
        }
    }

    public final void dispatchInputSaveText() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "6")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            // Calls onInputPanelSaveText, not a method named after this dispatcher, so trace
            // listeners by that name.
            iterator.next().onInputPanelSaveText();
        }
    }

    public final void dispatchMoreOperationPanelVisible(boolean visible) {
        if (PatchProxy.applyVoidBoolean(DanmakuCallbackRegistry.class, "10", this, visible)) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onMoreOperationPanelVisible(visible);
        }
    }

    public final void dispatchPresetUpdated() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "11")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPresetUpdated();
        }
    }

    public final void dispatchSettingPanelVisible(boolean visible, boolean animated) {
        if (PatchProxy.applyVoidBooleanBoolean(DanmakuCallbackRegistry.class, "9", this, visible, animated)) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            // Both flags pass straight through, and each listener decides how to apply the
            // animated flag.
            iterator.next().onSettingPanelVisible(visible, animated);
        }
    }

    public final void dispatchShieldWordInputPanelDismiss() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "3")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onShieldWordInputPanelDismiss();
        }
    }

    public final void dispatchShieldWordInputPanelShow() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "2")) {
            return;
        }
        Iterator<IDanmakuCallback> iterator = this.mCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onShieldWordInputPanelShow();
        }
    }

    public final void release() {
        if (PatchProxy.applyVoid(this, DanmakuCallbackRegistry.class, "18")) {
            return;
        }
        // Drops all callbacks, so later dispatches reach no one until addCallback runs again. A
        // dispatch already in progress keeps its snapshot and finishes.
        this.mCallbacks.clear();
    }

    public final void removeCallback(@NotNull IDanmakuCallback callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, DanmakuCallbackRegistry.class, "17")) {
            return;
        }
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Removing a callback that is not registered does nothing. remove alone would also just
        // return false, so this check only skips that call.
        if (!this.mCallbacks.contains(callback)) {
            return;
        }
        this.mCallbacks.remove(callback);
    }
}
