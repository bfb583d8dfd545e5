package com.kwai.kcmp.core.render.android.adapter

/**
 * The renderer's log hook that the app hands in (KRLogAdapter), one function a level.
 */
interface IKRLogAdapter {
    /** Whether the renderer may hand its logs over from another thread. */
    val asyncLogEnable: Boolean

    fun i(tag: String, msg: String)

    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
