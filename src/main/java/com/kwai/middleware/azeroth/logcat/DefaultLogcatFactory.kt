package com.kwai.middleware.azeroth.logcat

import android.util.Log

/**
 * Debug logs on android.util.Log, each line's tag prefixed with the SDK's name (e.g.
 * "Yoda.Bridge"); which lines show is left to Android's own log level settings.
 */
class DefaultLogcatFactory : IKwaiLogcatFactory {
    override fun create(name: String, level: Int): IKwaiLogcat = AndroidLogcat(name)

    private class AndroidLogcat(private val name: String) : IKwaiLogcat {
        override val defaultTag: String
            get() = name

        private fun tagOf(tag: String) = if (tag == name) name else "$name.$tag"

        override fun v(tag: String, msg: String?) {
            Log.v(tagOf(tag), msg.orEmpty())
        }

        override fun d(tag: String, msg: String?) {
            Log.d(tagOf(tag), msg.orEmpty())
        }

        override fun i(tag: String, msg: String?) {
            Log.i(tagOf(tag), msg.orEmpty())
        }

        override fun w(tag: String, msg: String?) {
            Log.w(tagOf(tag), msg.orEmpty())
        }

        override fun e(tag: String, msg: String?) {
            Log.e(tagOf(tag), msg.orEmpty())
        }

        override fun e(tag: String, msg: String?, tr: Throwable?) {
            Log.e(tagOf(tag), msg.orEmpty(), tr)
        }
    }
}
