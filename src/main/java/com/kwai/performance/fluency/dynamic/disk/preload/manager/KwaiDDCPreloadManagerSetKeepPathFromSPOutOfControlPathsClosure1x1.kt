/*
 * Binds a ConnectionWaiter to a map of string keys to Long values.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPOutOfControlPathsClosure1x1 : ConnectionWaiter<Map<String, Long>>()
