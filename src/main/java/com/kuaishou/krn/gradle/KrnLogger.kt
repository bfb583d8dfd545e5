/*
 * Single shared logger for the krn plugin.
 */
package com.kuaishou.krn.gradle

import org.gradle.api.Project
import org.gradle.api.logging.Logger
import org.gradle.api.logging.Logging

object KrnLogger {

    private val mLogger: Logger = Logging.getLogger(Project::class.java)

    fun log(msg: String) {
        // Lifecycle level shows without --info, and every message gets the "[krn]" prefix.
        mLogger.lifecycle("[krn] $msg")
    }
}
