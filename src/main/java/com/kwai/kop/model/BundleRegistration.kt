/*
 * Pairs a biz type and alias with optional check and event hooks.
 */
package com.kwai.kop.model

class BundleRegistration(
    val bizType: String,
    val aliasName: String,
    val bundleCheckProvider: BundleCheckProvider?,
    val bundleEventListener: BundleEventListener?,
)
