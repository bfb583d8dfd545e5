/*
 * Lifecycle callbacks a plugin receives from the app: creation start, creation finished with four
 * long timing values, and low memory.
 */
package com.kwai.theater.api.plugin.common;

import androidx.annotation.Keep;

import com.kwai.theater.api.plugin.IPluginService;

@Keep
public interface IPluginAppService extends IPluginService {

    void onAppCreate();

    void onAppCreated(long appCreateStart, long dynamicDownloadStart, long dynamicDownloadEnd, long appCreatedEnd);

    void onLowMemory();
}
