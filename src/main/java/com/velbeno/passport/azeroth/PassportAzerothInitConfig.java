/*
 * Supplies the HTTPS flag, base URL and parameters used to build the passport API requester.
 */
package com.velbeno.passport.azeroth;

import com.velbeno.azeroth.passport.AzerothPassportParams;

public interface PassportAzerothInitConfig {
    boolean isUseHttps();

    String buildBaseUrl();

    AzerothPassportParams createAzerothConfigParams();
}
