/*
 * Supplies the fixed namespace "merchant" for the merchant bridge module, whatever module is
 * passed.
 */
package com.kwai.theater.api.component.merchant.bridge;

import org.jetbrains.annotations.NotNull;

public final class MerchantNameSpace {
    @NotNull
    public static String getNameSpace(MerchantBridgeModule module) {
        return "merchant";
    }
}
