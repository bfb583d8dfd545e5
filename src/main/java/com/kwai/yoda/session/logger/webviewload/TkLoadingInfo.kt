package com.kwai.yoda.session.logger.webviewload

/**
 * How the page's TK loading view went; set by the TK container that shows one.
 * Reported as part of the page's load info; no field is known until its producer is in the build.
 */
class TkLoadingInfo
