/*
 * Returns a fresh random UUID string on each call, in the hyphenated form of UUID.toString, unless
 * PatchProxy supplies a replacement.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.UUID;

/**
 * 用于生成随机 id（UUID）。
 */
public final class EventConnectionSessionProvider {

    public static String genSession() {
        Object result = PatchProxy.apply(null, EventConnectionSessionProvider.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return UUID.randomUUID().toString();
    }

}
