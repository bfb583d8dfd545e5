package com.kwai.theater.component.base.ad.action

import com.kwai.theater.framework.core.utils.SafeRunnable
import java.util.concurrent.CountDownLatch

/**
 * Used as a timeout: drops the count to zero in one go however many loads are still pending.
 */
class ActionAdUtilLoadActionAdClosure3(
    private val countDownLatch: CountDownLatch,
) : SafeRunnable() {
    // Releases the latch completely so that the waiting task can go on.
    override fun doTask() {
        val count = countDownLatch.count
        if (count > 0) {
            // With a count of 3, countDown runs three times; a count of zero skips the loop.
            repeat(count.toInt()) {
                countDownLatch.countDown()
            }
        }
    }
}
