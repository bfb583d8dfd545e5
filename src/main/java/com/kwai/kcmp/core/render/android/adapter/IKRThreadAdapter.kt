package com.kwai.kcmp.core.render.android.adapter

/**
 * The renderer's worker hook that the app hands in (KRThreadAdapter): runs [task] off the
 * calling thread.
 */
interface IKRThreadAdapter {
    fun executeOnSubThread(task: () -> Unit)
}
