/*
 * Turns a finished camera capture into a one-image JsSelectImageResult for the bridge callback
 * held by its CaptureImageTask. On success the uri string is used for everything: the size, both
 * path fields, the extension and a Base64 copy of the content. A cancel is reported as an error.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.net.Uri;

import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageResult;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptureImageCallback implements FileCallback {

    public final CaptureImageTask task;

    public CaptureImageCallback(CaptureImageTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        // Cancel is sent with code 0, and the message is params.mCallback rather than a
        // description.
        task.callback.onError(0, task.params.mCallback, null);
    }

    @Override
    public void onSuccess(String uri) {
        JsSelectImageResult.ImageData imageData = new JsSelectImageResult.ImageData();
        SelectImageUtils.fillImageSize(task.activity, uri, imageData);
        imageData.path = uri;
        imageData.filePath = uri;
        imageData.extension = TextUtils.getExtension(uri);
        // If the resolver gives no stream this is null, and if reading throws it is an empty
        // string, so callers must accept both.
        imageData.base64 = SelectImageUtils.encodeUri(task.activity, Uri.parse(uri));
        List<JsSelectImageResult.ImageData> list = new ArrayList<>();
        list.add(imageData);
        JsSelectImageResult result = new JsSelectImageResult(1);
        result.mImageDatas = list;
        task.callback.onSuccess(result);
    }
}
