/*
 * Mutable holder for the start, end and cost times of initialization, the register task and the
 * long register task. Every field starts at zero and is set by callers, and toString prints them
 * all on one line.
 */
package com.kwai.bridge.statistics

/**
 * 记录全局信息
 */
class GlobalStatistics {
    var initStartTime: Long = 0

    var initEndTime: Long = 0

    /**
     * Cost fields are not derived here: nothing computes initCostTime from the end and start
     * times, so callers must set each cost field themselves.
     */
    var initCostTime: Long = 0

    var registerTaskStartTime: Long = 0

    var registerTaskEndTime: Long = 0

    var registerTaskCostTime: Long = 0

    var registerLongTaskStartTime: Long = 0

    var registerLongTaskEndTime: Long = 0

    var registerLongTaskCostTime: Long = 0

    override fun toString(): String {
        return "initStartTime: $initStartTime " +
                "initEndTime: $initEndTime " +
                "initCostTime: $initCostTime " +
                "registerTaskStartTime: $registerTaskStartTime " +
                "registerTaskEndTime: $registerTaskEndTime " +
                "registerTaskCostTime: $registerTaskCostTime " +
                "registerLongTaskStartTime: $registerLongTaskStartTime " +
                "registerLongTaskEndTime: $registerLongTaskEndTime " +
                "registerLongCostTime: $registerLongTaskCostTime"
    }
}
