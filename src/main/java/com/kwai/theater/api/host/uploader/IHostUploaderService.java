package com.kwai.theater.api.host.uploader;

import com.kwai.theater.api.host.IHostService;
import com.kwai.theater.api.request.IHostUploadListener;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in UploaderServiceManager.
 */
public interface IHostUploaderService extends IHostService {
    void cancelUploadVideo();

    void pauseUploadVideo();

    void resumeUploadVideo();

    void uploadVideoFile(String serverSignature, String videoFilePath, String coverFilePath, IHostUploadListener uploadListener);
}
