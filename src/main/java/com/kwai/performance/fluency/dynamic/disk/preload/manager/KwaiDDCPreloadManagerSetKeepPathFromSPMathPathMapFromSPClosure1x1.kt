/*
 * Binds a ConnectionWaiter to a map of keys to nested string-to-Long maps.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPMathPathMapFromSPClosure1x1 : ConnectionWaiter<Map<String, Map<String, Long>>>()
