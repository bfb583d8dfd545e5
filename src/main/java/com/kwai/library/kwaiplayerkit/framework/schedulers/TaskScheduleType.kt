/*
 * Selects which map the manager uses: session hashes or view ids.
 */
package com.kwai.library.kwaiplayerkit.framework.schedulers

enum class TaskScheduleType {
    Session,
    Surface,
}
