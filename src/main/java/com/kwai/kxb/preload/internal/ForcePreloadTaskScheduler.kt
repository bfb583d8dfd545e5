/*
 * Tracks forced preload tasks in a thread-safe pool: create adds a task, run removes it and
 * triggers a forced update through KxbPreloadManager, and cancel drops matching tasks and clears
 * their pending UI-thread callbacks.
 */
package com.kwai.kxb.preload.internal

import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.preload.PreloadSource
import com.velbeno.utility.Utils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps forced preload tasks until they run or are cancelled.
 */
internal object ForcePreloadTaskScheduler {
    private val mDelayUpdateTaskPool = CopyOnWriteArrayList<ForcePreloadTask>()

    fun create(platformType: PlatformType?, preloadSource: PreloadSource): ForcePreloadTask {
        val task = ForcePreloadTask(platformType, preloadSource)
        mDelayUpdateTaskPool.add(task)

        PreloadLogger.i(platformType, "add preload task: $task")
        return task
    }

    /**
     * A null type cancels every pending task; otherwise only tasks with that exact platform type
     * are cancelled.
     */
    fun cancel(type: PlatformType?) {
        mDelayUpdateTaskPool.removeAll {
            if (type == null || type == it.platformType) {
                PreloadLogger.i(type, "remove preload task: $it")
                Utils.removeUiThreadCallbacks(it)
                true
            } else {
                false
            }
        }
    }

    internal class ForcePreloadTask(
        val platformType: PlatformType?,
        private val mPreloadSource: PreloadSource
    ) :
        Runnable {

        override fun run() {
            // Removing itself first keeps a later cancel from touching a task that has already
            // run.
            mDelayUpdateTaskPool.remove(this)
            PreloadLogger.i(platformType, "execute preload task: $this")
            KxbPreloadManager.update(platformType, mPreloadSource, true)
        }
    }
}
