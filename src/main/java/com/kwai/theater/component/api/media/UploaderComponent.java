/*
 * Contract for media work: uploading images with results reported to an IKRNRequestListener,
 * picking and uploading videos with results reported to host callbacks, controlling a video
 * upload, and opening a media preview page. Both uploadImage overloads declare IOException, so
 * callers must handle it. The video calls report through listeners instead of throwing.
 */
package com.kwai.theater.component.api.media;

import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.framework.core.components.Components;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public interface UploaderComponent extends Components {
    void uploadImage(String filePath, IKRNRequestListener iKwaiRequestListener) throws IOException;

    void uploadImage(HashMap<String, String> paramsMap, IKRNRequestListener iKRNRequestListener) throws IOException;

    void pickVideoWithPreview(String channelId, FileCallback callback);

    void uploadVideo(String channelId, String path, IHostUploadListener listener);

    void uploadVideo(String path, String phothId, String cover, IHostUploadListener listener);

    void requestUploadVideoFinish(String params, IHostUploadListener listener);

    /**
     * Cancel, pause and resume take no argument, so a caller cannot name which upload they act on.
     */
    void cancelUploadVideo();

    void pauseUploadVideo();

    void resumeUploadVideo();

    String getVideoFilePathWithVideoId(String videoId);

    void openMediaBrowserPage(List<PreviewMediaInfo> mediaList, int index);
}
