package com.kwai.kcmp.core.render.android.adapter

/**
 * The renderer's error hook that the app hands in (KRUncaughtExceptionHandlerAdapter): an error
 * thrown while the page [pageName] renders.
 */
interface IKRUncaughtExceptionHandlerAdapter {
    fun uncaughtException(pageName: String?, throwable: Throwable)
}
