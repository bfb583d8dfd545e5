/*
 * Returns the same fixed namespace for every merchant bridge module, without reading the module
 * argument.
 */
package com.kwai.theater.api.component.merchant.bridge;

import org.jetbrains.annotations.NotNull;

public final class MerchantBridgeNamespace {
    @NotNull
    public static String namespaceOf(MerchantBridgeModule module) {
        return "merchant";
    }
}
