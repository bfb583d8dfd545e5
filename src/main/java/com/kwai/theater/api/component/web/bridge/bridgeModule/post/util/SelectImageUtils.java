/*
 * Entry point for a web page's request to pick or take an image, plus the helpers the result
 * callbacks use. selectImage checks the activity, chooses album or camera from
 * params.mSourceTypes, and queues a PickImageTask or CaptureImageTask on the main thread. Those
 * tasks pass their results to PickImageCallback or CaptureImageCallback, which call back here for
 * the size and the Base64 data. Failures reach the BridgeCallback with code 0.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.kwai.bridge.BridgeCallback;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageResult;
import com.kwai.theater.api.core.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片选择与编码工具类
 */
public class SelectImageUtils {
    // 公共方法封装
    public static void fillImageSize(Activity activity, String uri, JsSelectImageResult.ImageData imageData) {
        // If the image can't be opened or decoded, width and height keep whatever values they had.
        readImageDimensions(activity, uri, imageData);
    }

    public static String encodeUri(Context context, Uri uri) {
        return encodeUriToBase64(context, uri);
    }

    /**
     * 将Uri对应的内容编码为Base64字符串
     */
    public static String encodeUriToBase64(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream inputStream = resolver.openInputStream(uri);

            // A null stream returns null, which is different from the empty string returned when
            // an exception occurs.
            if (inputStream == null) {
                return null;
            }

            // 读取图片字节数据
            byte[] imageBytes;
            try {
                imageBytes = readStreamBytes(inputStream);
            } finally {
                // The stream is closed whether or not the read completes.
                inputStream.close();
            }

            // Base64.DEFAULT wraps the output with line breaks, so the string is not one unbroken
            // line.
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, such as an unreadable uri or a security error, yields an empty string
            // instead of throwing.
            return "";
        }
    }

    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1, keeping the whole content in memory.
        // The stream is not closed here; the caller closes it.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 只解码边界，读取图片的宽高
     */
    public static void readImageDimensions(Activity context, String imagePath, JsSelectImageResult.ImageData imageData) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(imagePath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read, so decodeStream returns no bitmap
            // and only fills outWidth and outHeight, which are -1 if decoding fails.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            inputStream.close();
            imageData.width = imageWidth;
            imageData.height = imageHeight;
            Logger2.d("ImageDimensions", "Width: " + imageWidth + ", Height: " + imageHeight);
        } catch (Exception err) {
            // Exceptions are only printed, so the caller gets no sign that the size is missing.
            err.printStackTrace();
        }
    }

    public static void pickFromAlbum(Activity activity, JsSelectImageParams params, BridgeCallback<Object> mCallback) {
        // Going through runOnMainThread opens the picker on the main thread even when the bridge
        // call arrives on another thread.
        MainThreadUtils.runOnMainThread(new PickImageTask(params, activity, mCallback));
    }

    public static void captureFromCamera(Activity activity, JsSelectImageParams params, BridgeCallback<Object> mCallback) {
        MainThreadUtils.runOnMainThread(new CaptureImageTask(activity, mCallback, params));
    }

    /**
     * The "album" source wins when both are listed. If neither is listed, the callback gets an
     * error.
     */
    public static void selectImage(Activity activity, JsSelectImageParams params, BridgeCallback<Object> mCallback) {
        // A null or finishing activity is rejected before any picker or camera is started.
        if (activity == null || activity.isFinishing()) {
            mCallback.onError(0, params.mCallback, null);
            return;
        }
        // mSourceTypes must be non-null. For example, ["camera","album"] opens the album, because
        // it is checked first.
        if (params.mSourceTypes.contains("album")) {
            pickFromAlbum(activity, params, mCallback);
        } else if (params.mSourceTypes.contains("camera")) {
            captureFromCamera(activity, params, mCallback);
        } else {
            mCallback.onError(0, params.mCallback, null);
        }
    }
}
