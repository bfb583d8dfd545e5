/*
 * Holds an update request, its response, and the stored bundles that have sub-bundles, grouped by
 * platform.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.PlatformType
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.storage.BundleEntity

class ApiPassport(
    val request: UpdateRequest,
    val response: UpdateResponse,
    val bundlesHasSubInDb: Map<PlatformType, List<BundleEntity>>
)
