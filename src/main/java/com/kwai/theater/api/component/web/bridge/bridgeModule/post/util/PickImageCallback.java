/*
 * Turns an album pick into a one-image JsSelectImageResult for its PickImageTask's bridge
 * callback. Unlike the camera path, path and filePath come from the delivered File, while the
 * size, extension and Base64 content are read through the uri string. A cancel is reported as an
 * error carrying params.mCallback.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.net.Uri;

import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageResult;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.uploader.FileCallbackNew;
import com.velbeno.utility.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickImageCallback implements FileCallbackNew {

    public final PickImageTask task;

    public PickImageCallback(PickImageTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        task.callback.onError(0, task.params.mCallback, null);
    }

    @Override
    public void onSuccess(File file, String uri) {
        // Logs the uri because, unlike the stored paths, it is what the size and Base64 reads use.
        Logger2.d("SelectImageFun", "pickImage onSuccess uri: " + uri);
        JsSelectImageResult.ImageData imageData = new JsSelectImageResult.ImageData();
        SelectImageUtils.fillImageSize(task.activity, uri, imageData);
        // The File and the uri must refer to the same image, since the paths come from one and the
        // size from the other.
        imageData.path = file.getPath();
        imageData.filePath = file.getPath();
        imageData.extension = TextUtils.getExtension(uri);
        imageData.base64 = SelectImageUtils.encodeUri(task.activity, Uri.parse(uri));
        List<JsSelectImageResult.ImageData> list = new ArrayList<>();
        list.add(imageData);
        JsSelectImageResult result = new JsSelectImageResult(1);
        result.mImageDatas = list;
        task.callback.onSuccess(result);
    }
}
