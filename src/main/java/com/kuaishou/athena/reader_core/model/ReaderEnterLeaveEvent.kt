/*
 * Event payload whose single flag is true on enter and false on leave.
 */
package com.kuaishou.athena.reader_core.model

data class ReaderEnterLeaveEvent(
    val enter: Boolean
)
