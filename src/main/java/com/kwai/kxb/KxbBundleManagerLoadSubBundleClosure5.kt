/*
 * Wraps a bundle entity, together with the sub-bundle name given at construction, into a
 * sub-bundle value.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbSubBundle
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

internal class KxbBundleManagerLoadSubBundleClosure5(private val subName: String) : Function<BundleEntity, KxbSubBundle> {
  override fun apply(t: BundleEntity): KxbSubBundle {
    return KxbSubBundle(t, subName)
  }
}
