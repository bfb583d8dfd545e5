/*
 * Binds a ConnectionWaiter to a map of string keys to used-path data, with no members of its own.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUsedPathData
import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPUsedPathMapFromSPClosure1x1 : ConnectionWaiter<Map<String, KwaiDDCUsedPathData>>()
