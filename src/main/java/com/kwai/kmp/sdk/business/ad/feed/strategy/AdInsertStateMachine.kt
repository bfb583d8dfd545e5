/*
 * Keeps one-shot flags for a round of ad insertion. Each should… method returns true until its
 * matching mark… call sets the flag. reset clears every flag so that each action can run once more
 * in the next round.
 */
package com.kwai.kmp.sdk.business.ad.feed.strategy

/**
 * 广告插入状态机。
 *
 * 记录广告间隔计时器的启动、暂停以及观看数记录的状态，避免在同一轮中重复执行。
 */
class AdInsertStateMachine {
    private var hasStartAdGapTimer = false
    private var hasResetAdGapTimer = false
    private var hasPauseAdGapTimer = false
    private var hasRecordWatchNum = false

    fun markAdGapTimerStarted() {
        hasStartAdGapTimer = true
    }

    fun shouldStartAdGapTimer(): Boolean = !hasStartAdGapTimer

    fun markAdGapTimerPaused() {
        hasPauseAdGapTimer = true
    }

    fun shouldPauseAdGapTimer(): Boolean = !hasPauseAdGapTimer

    fun markWatchNumRecorded() {
        hasRecordWatchNum = true
    }

    fun shouldRecordWatchNum(): Boolean = !hasRecordWatchNum

    /**
     * Clears all four flags together. Without this call, each should… method stays false after its
     * first mark.
     */
    fun reset() {
        hasStartAdGapTimer = false
        hasResetAdGapTimer = false
        hasPauseAdGapTimer = false
        hasRecordWatchNum = false
    }
}
