package com.kwai.yoda.session.logger.webviewload

/**
 * The risk-control state of a page's session (the risky bridges and requests stand in SecurityInfo itself); the host's risk check fills it.
 * Reported as part of the page's load info; no field is known until its producer is in the build.
 */
class RiskControl
