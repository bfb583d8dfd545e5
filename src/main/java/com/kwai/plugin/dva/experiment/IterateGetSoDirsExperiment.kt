/*
 * Process-wide switch, on by default; volatile so writes reach other threads.
 */
package com.kwai.plugin.dva.experiment

object IterateGetSoDirsExperiment {

    @Volatile
    var isIterateGetSoDirsEnable: Boolean = true
}
