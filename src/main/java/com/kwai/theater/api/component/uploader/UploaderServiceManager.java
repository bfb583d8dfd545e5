/*
 * Exposes the upload helper to the host as IHostUploaderService. setUp is marked as invoked by
 * HostServiceManager's initHostService and registers the singleton from getInstance. Each
 * interface method forwards to ApiUploadFileUtil.INSTANCE, so every instance of this class steers
 * the same static upload state.
 */
package com.kwai.theater.api.component.uploader;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.uploader.IHostUploaderService;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.service.HostServiceManager;

public class UploaderServiceManager implements IHostUploaderService {

    /**
     * The constructor is public, but setUp registers only the Holder instance. Any extra instances
     * still share the helper's state.
     */
    public UploaderServiceManager() {
    }

    public static UploaderServiceManager getInstance() {
        return Holder.sInstance;
    }

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, UploaderServiceManager.class, "1")) {
            return;
        }
        HostServiceManager.setUpService(IHostUploaderService.class, getInstance());
    }

    @Override
    public void cancelUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderServiceManager.class, "3")) {
            return;
        }
        ApiUploadFileUtil.INSTANCE.cancelUploadVideo();
    }

    @Override
    public void pauseUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderServiceManager.class, "5")) {
            return;
        }
        ApiUploadFileUtil.INSTANCE.pauseUploadVideo();
    }

    @Override
    public void resumeUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderServiceManager.class, "4")) {
            return;
        }
        ApiUploadFileUtil.INSTANCE.resumeUploadVideo();
    }

    @Override
    public void uploadVideoFile(String serverSignature, String videoFilePath, String coverFilePath, IHostUploadListener uploadListener) {
        if (PatchProxy.applyVoidFourRefs(serverSignature, videoFilePath, coverFilePath, uploadListener, this, UploaderServiceManager.class, "2")) {
            return;
        }
        ApiUploadFileUtil.INSTANCE.uploadVideoFile(serverSignature, videoFilePath, coverFilePath, uploadListener);
    }

    @Override
    public void initService() {
    }

    /**
     * The JVM initializes this holder class on first access, so sInstance is created lazily on the
     * first getInstance call.
     */
    public static final class Holder {
        public static final UploaderServiceManager sInstance = new UploaderServiceManager();
    }
}
