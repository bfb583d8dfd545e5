/*
 * Binds a ConnectionWaiter to a map of string keys to keep-path data, with no members of its own.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import connection.ConnectionWaiter

class KwaiDDCPreloadManagerSetKeepPathFromSPCustomWhitePathMapClosure1x1 : ConnectionWaiter<Map<String, KwaiDDCKeepPathData>>()
