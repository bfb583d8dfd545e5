/*
 * Single query telling callers whether sub-assets are supported.
 */
package com.kwai.kop.pecan.service

interface IAssetSubService {
    fun supportSub(): Boolean
}
