/*
 * Runs when the full update chain ends, whether it succeeded or failed, and clears the in-flight
 * subject so the next call starts a fresh update.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.service.logger
import io.reactivex.functions.Action
import io.reactivex.subjects.SingleSubject

class UpdateAllFinishAction(private val subject: SingleSubject<UpdateResult>) : Action {

    override fun run() {
        UpdateAllManager.inFlightUpdate = null
        logger().info("update all completed: $subject")
    }
}
