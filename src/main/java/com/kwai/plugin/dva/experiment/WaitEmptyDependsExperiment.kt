/*
 * Process-wide flag, off by default; @Volatile makes writes visible across threads.
 */
package com.kwai.plugin.dva.experiment

object WaitEmptyDependsExperiment {

    @Volatile
    var isWaitEmptyDependsEnable: Boolean = false
}
