/*
 * Pairs a mock update with its resulting bundle and any failure.
 */
package com.kwai.kop.debug.update

import com.kwai.kop.model.KopBundle

class BundleUpdateMockResult(
    val kopBundle: KopBundle,
    val error: Throwable?,
    val bundleUpdateMock: BundleUpdateMock
)
