/*
 * Supplies one shared KopDebugConfigProvider instance; the class declares no members beyond that
 * instance.
 */
package com.kwai.theater.api.component.krn;

import com.kwai.kop.debug.debugconfig.KopDebugConfigProvider;

import org.jetbrains.annotations.NotNull;

public class KopDebugConfigImpl implements KopDebugConfigProvider {
    @NotNull
    public static final KopDebugConfigImpl INSTANCE = new KopDebugConfigImpl();
}
