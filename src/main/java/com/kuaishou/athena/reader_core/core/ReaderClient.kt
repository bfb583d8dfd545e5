/*
 * Builds and holds one shared ReaderClient. A Builder gathers the context and init parameters and
 * passes any delegates straight to ReaderConfig. build() stores the new client in mInstance, and
 * the instance getter returns it from then on.
 */
package com.kuaishou.athena.reader_core.core

import android.content.Context

import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.reader_core.KNovelInitParams

import kotlin.jvm.JvmStatic

class ReaderClient private constructor(
    var context: Context,
    val initParams: KNovelInitParams,
) {
    internal class Builder(private var context: Context?) {
        private lateinit var initParams: KNovelInitParams

        private var fontPath: String? = null

        /**
         * Each call replaces the stored client. initParams() must be called first, or reading the
         * lateinit field throws.
         */
        fun build(): ReaderClient? {
            if (context == null) {
                throw IllegalArgumentException("reader init context is null")
            }
            if (fontPath != null) {
                Constants.FONT_PATH = fontPath!!
            }

            mInstance = ReaderClient(context!!, initParams)

            return mInstance
        }

        fun initParams(initParams: KNovelInitParams): Builder {
            this.initParams = initParams
            return this
        }

        /**
         * Takes effect in ReaderConfig right away, even if build() is never called.
         */
        fun <T> registerDelegate(delegateClass: Class<T>, delegate: T): Builder {
            ReaderConfig.registerDelegate(delegateClass, delegate)
            return this
        }
    }

    companion object {
        private var mInstance: ReaderClient? = null

        @JvmStatic
        val instance: ReaderClient
            get() {
                // Throws until a Builder's build() has run.
                return mInstance ?: throw IllegalStateException("reader manager not init...")
            }
    }
}
