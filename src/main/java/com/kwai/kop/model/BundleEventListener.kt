/*
 * Callbacks for bundle updates and rollbacks with empty bodies, so subclasses override only what
 * they need.
 */
package com.kwai.kop.model

open class BundleEventListener {
    open fun onBundleUpdate(oldBundle: BundleInfo?, newBundle: BundleInfo?) {
    }

    open fun onBundleRollback(bundles: List<BundleInfo>) {
    }
}
