/*
 * Holds the state that preview presenters share, which is just the path of the file to preview.
 */
package com.kwai.theater.component.uploader.preview.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class VideoPreviewCallerContext extends CallerContext {
    public String filePath;

    public VideoPreviewCallerContext() {
        if (PatchProxy.applyVoid(this, VideoPreviewCallerContext.class, "1")) {
            return;
        }
        // An empty default means readers never get null, even if the caller never sets a path.
        this.filePath = "";
    }

    @Override // com.kwai.theater.framework.core.mvp.CallerContext
    public void release() {
    }
}
