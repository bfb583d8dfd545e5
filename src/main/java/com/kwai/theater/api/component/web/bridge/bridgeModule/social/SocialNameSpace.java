/*
 * Returns the social bridge namespace constant, whatever module is passed in.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.social;

import androidx.annotation.NonNull;

public final class SocialNameSpace {
    @NonNull
    public static String resolveNameSpace(SocialBridgeModule module) {
        return SocialBridgeModule.NAME_SPACE;
    }
}
