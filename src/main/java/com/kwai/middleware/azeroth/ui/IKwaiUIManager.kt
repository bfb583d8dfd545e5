/*
 * Declares UI services for toasts, dialogs and runtime permissions, with default bodies that do no
 * UI work themselves. Each default first offers the call to the PatchProxy hook. When the hook
 * returns the PatchProxyResult class sentinel or declines, the method falls back to a negative
 * answer. Implementers override these defaults, and the Observable-returning methods emit a single
 * item.
 */
package com.kwai.middleware.azeroth.ui

import android.app.Activity
import android.content.Context
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable

/**
 * Kwai UI Manager.
 */
interface IKwaiUIManager {

    /**
     * Show Toast.
     */
    fun showToast(text: String) {
        // Without a hook result the default shows nothing.
        if (PatchProxy.applyVoidTwoRefs(this, text, null, IKwaiUIManager::class.java, "5")) {
            return
        }
    }

    /**
     * 创建一个 AlertDialog
     */
    fun showDialog(title: String, content: String, isCenter: Boolean): Observable<KwaiDialogResult> {
        // The hook is consulted only when isSupport reports it for this interface; otherwise the
        // default below is returned directly.
        if (PatchProxy.isSupport(IKwaiUIManager::class.java)) {
            val result = PatchProxy.applyFourRefs(this, title, content, isCenter, null, IKwaiUIManager::class.java, "6")
            if (result != PatchProxyResult::class.java) {
                return result as Observable<KwaiDialogResult>
            }
        }
        // Default answer: a single rejected dialog result with accept = false.
        return Observable.just(KwaiDialogResult(false))
    }

    /**
     * Request runtime permission.
     */
    fun showRequestPermissionDialog(
            activity: Activity,
            permission: String
    ): Observable<KwaiPermission> {
        val result = PatchProxy.applyThreeRefs(this, activity, permission, null, IKwaiUIManager::class.java, "3")
        // Falls back to a single KwaiPermission that echoes the requested name with granted =
        // false.
        return if (result != PatchProxyResult::class.java) result as Observable<KwaiPermission> else Observable.just(KwaiPermission(permission, false))
    }

    /**
     * Request runtime permission，optionally with a never-ask hint
     */
    fun showRequestPermissionDialog(
            activity: Activity,
            permission: String,
            showNeverAskHint: Boolean
    ): Observable<KwaiPermission> {
        if (PatchProxy.isSupport(IKwaiUIManager::class.java)) {
            val result = PatchProxy.applyFourRefs(this, activity, permission, showNeverAskHint, null, IKwaiUIManager::class.java, "4")
            if (result != PatchProxyResult::class.java) {
                return result as Observable<KwaiPermission>
            }
        }
        // showNeverAskHint has no effect on this default: the same not-granted KwaiPermission is
        // emitted.
        return Observable.just(KwaiPermission(permission, false))
    }

    /**
     * Check Permission.
     */
    fun checkPermission(
            context: Context,
            permission: String
    ): Observable<Boolean> {
        val result = PatchProxy.applyThreeRefs(this, context, permission, null, IKwaiUIManager::class.java, "1")
        return if (result != PatchProxyResult::class.java) result as Observable<Boolean> else Observable.just(false)
    }

    /**
     * Has Permission.
     */
    fun hasPermission(
            context: Context,
            permission: String
    ): Boolean {
        val result = PatchProxy.applyThreeRefs(this, context, permission, null, IKwaiUIManager::class.java, "2")
        // The hook result is cast unchecked to Boolean; with no hook result the permission is
        // reported as absent.
        return if (result != PatchProxyResult::class.java) result as Boolean else false
    }
}
