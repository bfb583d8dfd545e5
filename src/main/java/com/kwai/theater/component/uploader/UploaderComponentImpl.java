/*
 * Provides the media component. It starts the host uploader service, opens the picker and
 * media-browser screens through static launchers, and routes every upload, finish, pause, resume
 * and cancel call to the UploadFileManager.INSTANCE singleton. A saved video path is read back
 * from FilePathCache.INSTANCE. This class holds no fields, so all upload state lives in those
 * singletons. Each method first lets PatchProxy take the call and skips its body when it does.
 */
package com.kwai.theater.component.uploader;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.host.uploader.IHostUploaderService;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.component.api.media.UploaderComponent;
import com.kwai.theater.component.uploader.picker.MediaPickerActivityImpl;
import com.kwai.theater.component.uploader.picker.open.OpenMediaBrowserActivityImpl;
import com.kwai.theater.component.uploader.utils.FilePathCache;
import com.kwai.theater.component.uploader.utils.UploadFileManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class UploaderComponentImpl extends DefaultComponents implements UploaderComponent {
    @Override
    public Class<?> getComponentsType() {
        return UploaderComponent.class;
    }

    @Override
    public void init(Context context) {
        IHostUploaderService hostUploaderService;
        // The lookup runs only if PatchProxy did not take the call, and a null host service ends
        // init quietly without calling initService.
        if (PatchProxy.applyVoidOneRefs(context, this, UploaderComponentImpl.class, "1") || (hostUploaderService = ServiceProvider.getHostService(IHostUploaderService.class)) == null) {
            return;
        }
        hostUploaderService.initService();
    }

    @Override
    public void pickVideoWithPreview(String pickerParam, FileCallback fileCallback) {
        if (PatchProxy.applyVoidTwoRefs(pickerParam, fileCallback, this, UploaderComponentImpl.class, "2")) {
            return;
        }
        // Picked files come back through fileCallback, not through a return value.
        MediaPickerActivityImpl.launchWithCallback(pickerParam, fileCallback);
    }

    @Override
    public void openMediaBrowserPage(List<PreviewMediaInfo> mediaInfoList, int index) {
        // applyVoidObjectInt passes index as a primitive int next to the list.
        if (PatchProxy.applyVoidObjectInt(UploaderComponentImpl.class, "3", this, mediaInfoList, index)) {
            return;
        }
        // index is not checked against the list size here before the launch.
        OpenMediaBrowserActivityImpl.launch(mediaInfoList, index);
    }

    @Override
    public void uploadImage(String filePath, IKRNRequestListener request) throws IOException {
        if (PatchProxy.applyVoidTwoRefs(filePath, request, this, UploaderComponentImpl.class, "4")) {
            return;
        }
        // IOException from UploadFileManager reaches the caller, because nothing here catches it.
        UploadFileManager.INSTANCE.uploadImage(filePath, request);
    }

    @Override
    public void uploadImage(HashMap<String, String> fileMap, IKRNRequestListener request) throws IOException {
        if (PatchProxy.applyVoidTwoRefs(fileMap, request, this, UploaderComponentImpl.class, "5")) {
            return;
        }
        // This overload sends a map of strings in one call and shares the same listener and
        // exception behaviour as the single-path overload.
        UploadFileManager.INSTANCE.uploadImage(fileMap, request);
    }

    @Override
    public void uploadVideo(String filePath, String token, IHostUploadListener listener) {
        if (PatchProxy.applyVoidThreeRefs(filePath, token, listener, this, UploaderComponentImpl.class, "6")) {
            return;
        }
        // The three-argument form passes an empty extraParam, so both overloads run through one
        // UploadFileManager method.
        UploadFileManager.INSTANCE.uploadVideo(filePath, token, "", listener);
    }

    @Override
    public void uploadVideo(String filePath, String token, String extraParam, IHostUploadListener listener) {
        if (PatchProxy.applyVoidFourRefs(filePath, token, extraParam, listener, this, UploaderComponentImpl.class, "7")) {
            return;
        }
        UploadFileManager.INSTANCE.uploadVideo(filePath, token, extraParam, listener);
    }

    @Override
    public void requestUploadVideoFinish(String taskId, IHostUploadListener listener) {
        if (PatchProxy.applyVoidTwoRefs(taskId, listener, this, UploaderComponentImpl.class, "8")) {
            return;
        }
        // taskId picks which upload to finish, and the outcome is reported to listener.
        UploadFileManager.INSTANCE.requestUploadVideoFinish(taskId, listener);
    }

    @Override
    public void cancelUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderComponentImpl.class, "9")) {
            return;
        }
        // Cancel, pause and resume take no task id, so UploadFileManager decides which upload they
        // affect.
        UploadFileManager.INSTANCE.cancelUploadVideo();
    }

    @Override
    public void pauseUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderComponentImpl.class, "10")) {
            return;
        }
        UploadFileManager.INSTANCE.pauseUploadVideo();
    }

    @Override
    public void resumeUploadVideo() {
        if (PatchProxy.applyVoid(this, UploaderComponentImpl.class, "11")) {
            return;
        }
        UploadFileManager.INSTANCE.resumeUploadVideo();
    }

    @Override
    public String getVideoFilePathWithVideoId(String videoId) {
        Object result = PatchProxy.applyOneRefs(videoId, this, UploaderComponentImpl.class, "12");
        // A result other than the PatchProxyResult.class sentinel is cast to String; otherwise the
        // path comes from FilePathCache for videoId.
        return result != PatchProxyResult.class ? (String) result : FilePathCache.INSTANCE.getVideoFilePathWithVideoId(videoId);
    }
}
