/*
 * Supplies SurfaceCallListener objects that tell PerfWorkScheduleManager when a surface call
 * starts and finishes, as a task of type Surface keyed by the model's mKitViewId. Each invoke
 * returns a new listener that holds no state of its own and reads the id from the model on every
 * call. When beforeSurfaceCall and afterSurfaceCall run in that order for the same id, onTaskRun
 * and onTaskFinish are paired.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl

import com.kwai.library.kwaiplayerkit.framework.schedulers.PerfWorkScheduleManager
import com.kwai.library.kwaiplayerkit.framework.schedulers.TaskScheduleType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Implementing the function type lets an instance be passed wherever a () -> SurfaceCallListener
 * lambda is expected.
 */
class SurfaceCallListenerFactory(private val model: DefaultFrameViewModel) : () -> SurfaceCallListener {

    override fun invoke(): SurfaceCallListener {
        val result = PatchProxy.apply(
            this,
            SurfaceCallListenerFactory::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as SurfaceCallListener
        } else {

            return object : SurfaceCallListener {
                override fun beforeSurfaceCall() {
                    // A true result means PatchProxy took over the call, so no scheduler notice is
                    // sent.
                    if (PatchProxy.applyVoid(
                            this,
                            this::class.java,
                            "1"
                        )
                    ) {
                        return
                    } else {

                        // A null id sends no notice at all.
                        model.mVmStates.mKitViewId?.let {
                            PerfWorkScheduleManager.instance.onTaskRun(TaskScheduleType.Surface, it)

                        }
                    }
                }

                override fun afterSurfaceCall() {
                    if (PatchProxy.applyVoid(
                            this,
                            this::class.java,
                            "2"
                        )
                    ) {
                        return
                    } else {

                        // The id is read again here, so if it became null or changed after
                        // beforeSurfaceCall, the finish notice is skipped or goes to a different
                        // id than the run notice.
                        model.mVmStates.mKitViewId?.let {
                            PerfWorkScheduleManager.instance.onTaskFinish(TaskScheduleType.Surface, it)

                        }
                    }
                }
            }
        }
    }
}
