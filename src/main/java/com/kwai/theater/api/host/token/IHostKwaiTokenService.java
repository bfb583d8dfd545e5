package com.kwai.theater.api.host.token;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in KwaiTokenServiceManager.
 */
public interface IHostKwaiTokenService extends IHostService {
    void cancelKwaiTokenTask();

    boolean isTokenMatchRegex(String text);

    void runClipboardTask(ITokenResultListener listener);

    void runTokenTextTask(String tagId, String extraJson, boolean needShowDialog, boolean autoCancel, ITokenResultListener listener);

    void updateTokenMatchRegex();
}
