/*
 * Binds a ConnectionWaiter to a map of string keys to deny-policy data, adding no members.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import connection.ConnectionWaiter

class KwaiDDCPreloadManagerInitDenyPolicyDataLastDenyPolicyDataMapClosure1x1 : ConnectionWaiter<Map<String, KwaiDDCPreloadDenyPolicyData>>()
