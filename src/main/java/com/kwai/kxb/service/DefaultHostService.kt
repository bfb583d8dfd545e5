/*
 * Host check that accepts every bundle info unconditionally.
 */
package com.kwai.kxb.service

import com.kwai.kxb.entity.BundleInfo

class DefaultHostService : HostService {
  override fun accept(kxbBundleInfo: BundleInfo): Boolean {
    return true
  }
}
