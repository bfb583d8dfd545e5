/*
 * Base class for upload outcome listeners. The default onError and onSuccess only write a debug
 * line when ObiwanConfig.DEBUG is set, and onProgress does nothing. Subclasses override these
 * methods and call super to keep that debug output.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

import com.kwad.sdk.core.log.obiwan.ObiwanConfig;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwai.robust.PatchProxy;

public abstract class UploadCallback {

    public void onError(int errCode, final String errMsg) {
        if (PatchProxy.applyVoidIntObject(UploadCallback.class, "1", this, errCode, errMsg)) {
            return;
        }
        if (ObiwanConfig.DEBUG) {
            // The line is tagged with the runtime subclass name, so each anonymous subclass logs
            // under its own name.
            DebugLog2.debug(getClass().getSimpleName(), String.format("upload obiwan log failed: %d: %s", errCode, errMsg));
        }
    }

    public void onProgress(long totalSize, long currentSize) {

    }

    public void onSuccess() {
        if (PatchProxy.applyVoid(this, UploadCallback.class, "2")) {
            return;
        }
        if (ObiwanConfig.DEBUG) {
            DebugLog2.debug(getClass().getSimpleName(), "upload obiwan log success!");
        }
    }
}
