/*
 * Lets a plugin produce a bridge handler for the host, and per @NonNull an implementation must not
 * return null.
 */
package com.kwai.theater.api.plugin.common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.theater.api.host.common.IHostKRNBridgeHandler;
import com.kwai.theater.api.plugin.IPluginService;

@Keep
public interface IPluginBridgeService extends IPluginService {

    @NonNull
    IHostKRNBridgeHandler generateBridgeHandler();
}
