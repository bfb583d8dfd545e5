package com.kwai.yoda.session.logger.webviewload

/**
 * How the web SDK was set up before the page; set by the SDK's initialiser.
 * Reported as part of the page's load info; no field is known until its producer is in the build.
 */
class SdkInitInfo
