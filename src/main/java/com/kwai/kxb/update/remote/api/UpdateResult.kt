/*
 * Carries the request and response of one update, together with the stored bundles that have sub
 * bundles, keyed by platform.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.storage.BundleEntity

class UpdateResult(
    val request: UpdateRequest,
    val response: NetworkResponse,
    val bundlesHasSubInDb: Map<PlatformType, List<BundleEntity>>
)
