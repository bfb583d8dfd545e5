package com.kwai.kcmp.core.pager

/**
 * The facts of the screen that a KCMP page is shown on, which the page's container hands to its
 * caller context (THKCMPContainer sets `callerContext.pageData`).
 */
class PageData {
    /** The status bar's height, in the page's units. */
    var statusBarHeight: Float = 0f
}
