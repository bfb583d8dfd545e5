/*
 * Event payload carrying a free-form reason string for a reader reload.
 */
package com.kuaishou.athena.reader_core.model

data class ReaderReloadEvent(val reason: String)
