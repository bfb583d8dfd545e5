/*
 * Static fallbacks for KdsKlinkService: both packet interception and the preference lookup return
 * null and ignore every argument. Callers therefore need to treat null as no rewritten packet and
 * no preference store.
 */
package com.kwai.kds.networkoptimize;

import android.content.SharedPreferences;

import com.kwai.kds.networkoptimize.klink.KrnNetworkPacketData;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * KdsKlinkService 的默认返回值。
 */
public final class KlinkServiceDefaults {

    /**
     * 默认返回 null。
     */
    public static KrnNetworkPacketData interceptKlinkPacket(KdsKlinkService service, Request request, Interceptor.Chain chain, int callId, KrnNetworkPacketData data) {
        // Null means the packet was not handled here.
        return null;
    }

    /**
     * 默认返回 null。
     */
    public static SharedPreferences getKlinkPreferences(KdsKlinkService service, String key, int subKey) {
        return null;
    }
}
