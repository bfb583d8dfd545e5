/*
 * Supplies the fixed merchant version string used in cookie building.
 */
package com.kwai.theater.api.component.merchant.cookie;

public class MerchantEnv {
    private static final String VERSION = "1.1.0";

    public static String getMerchantVersion() {
        return VERSION;
    }
}
