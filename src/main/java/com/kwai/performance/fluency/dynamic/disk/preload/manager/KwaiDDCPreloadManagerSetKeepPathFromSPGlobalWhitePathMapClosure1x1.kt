/*
 * Binds a ConnectionWaiter to a map of string keys to string lists.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPGlobalWhitePathMapClosure1x1 : ConnectionWaiter<Map<String, List<String>>>()
