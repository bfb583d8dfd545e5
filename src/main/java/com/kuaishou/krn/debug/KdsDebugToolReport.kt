package com.kuaishou.krn.debug

import com.kuaishou.krn.log.KrnEventLogger

/**
 * Reports an action taken in KRN's debug tools (the item rows' clicks, switches and focus): this
 * text is the action's JSON (its name, value and the page's tab name), logged as KRN's custom
 * event "kds_debug_tool_action".
 */
fun String.reportDebugToolActionEvent() {
    KrnEventLogger.logCustomEvent("kds_debug_tool_action", this)
}

/**
 * Reports that a debug tool's page came on screen: extra is its JSON (the page's tab name), logged
 * as KRN's custom event "kds_debug_tool_show".
 */
fun reportDebugToolShowEvent(extra: String) {
    KrnEventLogger.logCustomEvent("kds_debug_tool_show", extra)
}
