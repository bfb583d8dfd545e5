/*
 * Holds the context, the debug manager and an optional URI handler, built only through the nested
 * Builder because the constructor is private. The setters may be called in any order, but context
 * and debugManager must both be set before build().
 */
package com.kwai.kop.debug.debugconfig

import android.annotation.SuppressLint
import android.content.Context
import com.kwai.kop.debug.debugmanager.IKopDebugManager

class KopDebugConfig private constructor(
    val context: Context,
    val debugManager: IKopDebugManager,
    val uriHandler: IUriHandler?
) {

    class Builder {

        /**
         * Being lateinit, calling build() before context() throws
         * UninitializedPropertyAccessException; the same holds for mDebugManager.
         */
        private lateinit var mContext: Context
        private lateinit var mDebugManager: IKopDebugManager
        /**
         * Optional: stays null unless uriHandler() is called.
         */
        private var mUriHandler: IUriHandler? = null

        @SuppressLint("AvoidRxSchedulers")
        fun build(): KopDebugConfig {
            return KopDebugConfig(mContext, mDebugManager, mUriHandler)
        }

        fun context(context: Context): Builder {
            // Only the application context is kept, never the caller's own (for example an
            // Activity).
            mContext = context.applicationContext
            return this
        }

        fun debugManager(debugManager: IKopDebugManager): Builder {
            mDebugManager = debugManager
            return this
        }

        fun uriHandler(uriHandler: IUriHandler): Builder {
            mUriHandler = uriHandler
            return this
        }

    }

}
