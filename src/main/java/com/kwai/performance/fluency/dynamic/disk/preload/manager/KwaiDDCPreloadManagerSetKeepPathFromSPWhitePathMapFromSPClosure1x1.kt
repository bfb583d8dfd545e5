/*
 * Binds a ConnectionWaiter to a map of keys to nested maps of string lists.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPWhitePathMapFromSPClosure1x1 : ConnectionWaiter<Map<String, Map<String, List<String>>>>()
