/*
 * Runs Runnables on RxJava schedulers taken from KskManager.kskConfig, either once after a delay
 * or repeatedly at a fixed interval. Priority picks the scheduler: 1 selects the high-priority IO
 * scheduler, and every other value selects the normal one. Neither post nor schedule keeps the
 * returned Disposable, so this class offers no way to cancel the work.
 */
package com.kwai.kop.pecan.service.bridge

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.kwai.kop.pecan.KskManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

@Keep
internal class KskMessageQueue {

    private fun getScheduler(priority: Int): Scheduler {
        val res = PatchProxy.applyInt(KskMessageQueue::class.java, "3", this, priority)
        if (res != PatchProxyResult::class.java) {
            return res as Scheduler
        }
        // Priority 1 runs on the high-priority IO scheduler
        return if (priority == 1) {
            KskManager.kskConfig.highIoScheduler
        } else {
            KskManager.kskConfig.normalIoScheduler
        }
    }

    fun post(runnable: Runnable, delayMillis: Long, priority: Int) {
        // Here the patch call is guarded by isSupport first, so the runnable, delay and priority
        // are passed to applyVoidThreeRefs only when patching is supported for this class.
        if (PatchProxy.isSupport(KskMessageQueue::class.java) &&
                PatchProxy.applyVoidThreeRefs(runnable, delayMillis, priority, this, KskMessageQueue::class.java, "1")) {
            return
        }
        getScheduler(priority).scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS)
    }

    @SuppressLint("CheckResult")
    fun schedule(runnable: Runnable, intervalMillis: Long, priority: Int) {
        if (PatchProxy.isSupport(KskMessageQueue::class.java) &&
                PatchProxy.applyVoidThreeRefs(runnable, intervalMillis, priority, this, KskMessageQueue::class.java, "2")) {
            return
        }
        // A zero or negative interval schedules nothing; otherwise Observable.interval first emits
        // after intervalMillis and then every intervalMillis, so 500 runs the task at about 500,
        // 1000 and 1500 ms.
        if (intervalMillis <= 0) {
            return
        }
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS, getScheduler(priority))
                .subscribe({
                    runnable.run()
                }, {
                    KskManager.kskConfig.logService.log(
                            2,
                            "schedule task failed, error: $it"
                    )
                })
    }
}
