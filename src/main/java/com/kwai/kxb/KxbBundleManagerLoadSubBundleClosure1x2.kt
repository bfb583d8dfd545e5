/*
 * Keeps a bundle entity only if the sub-bundle directory exists on disk; the entity itself is
 * never checked.
 */
package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Predicate
import java.io.File

internal class KxbBundleManagerLoadSubBundleClosure1x2(private val subBundleDir: File) : Predicate<BundleEntity> {
  override fun test(t: BundleEntity): Boolean {
    return subBundleDir.exists()
  }
}
