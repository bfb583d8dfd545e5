/*
 * Backs the key-value store with a private-mode Android SharedPreferences file named by name. The
 * store getter reads the current handle on every access, so a later reload redirects all reads and
 * writes, and logOrThrow hands errors to Azeroth2 as IllegalArgumentException.
 */
package com.kwai.middleware.azeroth.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.robust.PatchProxy

@SuppressLint("ApplySharedPref")
class AzerothSharedPreferences(context: Context, val name: String) : AzerothStore() {

    private var mSharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override val store: SharedPreferences get() = mSharedPreferences

    override fun logOrThrow(msg: String) {
        if (PatchProxy.applyVoidOneRefs(msg, this, AzerothSharedPreferences::class.java, "1")) {
            return
        }
        Azeroth2.logOrThrow(IllegalArgumentException(msg))
    }

    /**
     * Reopens the same-named file through the given context and swaps the handle that store
     * returns.
     */
    override fun reload(context: Context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AzerothSharedPreferences::class.java, "2")) {
            return
        }
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
