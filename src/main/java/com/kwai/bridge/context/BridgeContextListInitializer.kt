/*
 * Supplies a fresh, empty ArrayList of BridgeContext on each invoke.
 */
package com.kwai.bridge.context

import kotlin.jvm.functions.Function0

internal object BridgeContextListInitializer : Function0<ArrayList<BridgeContext>> {

    override fun invoke() = ArrayList<BridgeContext>()
}
