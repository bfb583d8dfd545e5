/*
 * Declares a single-method contract that judges a bundle info entity with a true or false result.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.entity.KxbBundleInfo

interface BundleCheck {
  fun check(bundleEntity: KxbBundleInfo): Boolean
}
