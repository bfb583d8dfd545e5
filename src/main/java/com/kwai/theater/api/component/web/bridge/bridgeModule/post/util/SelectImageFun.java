/*
 * Handles a web bridge request to select one image, from the gallery through FileSelector or from
 * the camera through the host's plugin data service. selectImage checks the activity and the
 * source types and picks one handler. Each handler switches to the UI thread and needs a
 * FragmentActivity. On success it builds a JsSelectImageResult with one ImageData holding the
 * path, size, extension and base64 content. Cancels, failures and unusable activities all go to
 * the bridge Callback's onError with code 0.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.kwai.bridge.Callback;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.host.uploader.FileCallbackNew;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.utility.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectImageFun {
    private static final String CACHE_DIR = "jsbridge";
    /**
     * Extensions that isHeifFile matches against.
     */
    private static final String HEIC_FILE_TYPE = "heic";
    private static final String HEIF_FILE_TYPE = "heif";
    private static final String TAG = "SelectImageFun";

    private static String getBase64FromUri(Context context, Uri uri) {
        Object result = PatchProxy.applyTwoRefs(context, uri, null, SelectImageFun.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            // The whole image is read into memory before encoding, and the finally block closes
            // the stream whether or not reading succeeds.
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver gives null, while any exception gives an empty
            // string.
            if (openInputStream == null) {
                return null;
            }
            byte[] bytesFromInputStream;
            try {
                bytesFromInputStream = getBytesFromInputStream(openInputStream);
            } finally {
                openInputStream.close();
            }
            // Flag 0 is Base64.DEFAULT, which adds line breaks to the output; every 3 input bytes
            // become 4 characters.
            return Base64.encodeToString(bytesFromInputStream, 0);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] getBytesFromInputStream(InputStream inputStream) throws IOException {
        Object result = PatchProxy.applyOneRefs(inputStream, null, SelectImageFun.class, "5");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }
        // Copies in 1 KB chunks until read returns -1; the stream is left open for the caller to
        // close.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    private static void getImageDimensions(Activity activity, String uriString, JsSelectImageResult.ImageData imageData) {
        if (PatchProxy.applyVoidThreeRefs(activity, uriString, imageData, null, SelectImageFun.class, "6")) {
            return;
        }
        try {
            // The string is parsed as a URI, such as the content: or file: URI that FileSelector
            // reports.
            InputStream openInputStream = activity.getContentResolver().openInputStream(Uri.parse(uriString));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decode only the bounds, not the pixels
            options.inJustDecodeBounds = true;
            // With bounds-only decoding, decodeStream returns no bitmap and only fills outWidth
            // and outHeight; if the data can't be decoded they are -1, and that value is stored as
            // it is.
            BitmapFactory.decodeStream(openInputStream, null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            openInputStream.close();
            imageData.mWidth = width;
            imageData.mHeight = height;
            Logger.d("ImageDimensions", "Width: " + width + ", Height: " + height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleAlbumImage(final Activity activity, final JsSelectImageParams jsSelectImageParams, final Callback<Object> callback) {
        if (PatchProxy.applyVoidThreeRefs(activity, jsSelectImageParams, callback, null, SelectImageFun.class, "2")) {
            return;
        }
        // The pick is started from the UI thread through HandlerUtils, and SafeRunnable runs
        // doTask.
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                JsSelectImageParams jsSelectImageParams2 = jsSelectImageParams;
                // The requested maximum size becomes the crop output size, and a free aspect ratio
                // is always passed, so no ratio is fixed; a zero or negative value leaves the
                // output size unset.
                int maxWidth = jsSelectImageParams2.mMaxWidth;
                int maxHeight = jsSelectImageParams2.mMaxHeight;
                Activity activity2 = activity;
                if (activity2 instanceof FragmentActivity) {
                    FileSelector.INSTANCE.pickImage((FragmentActivity) activity2, maxWidth, maxHeight, true, new FileCallbackNew() {
                        @Override
                        public void onCancel() {
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            // A cancelled or failed pick reports code 0, with
                            // jsSelectImageParams.mCallback as the message argument.
                            callback.onError(0, jsSelectImageParams.mCallback, null);
                        }

                        @Override
                        public void onSuccess(File file, String uriString) {
                            if (PatchProxy.applyVoidTwoRefs(file, uriString, this, getClass(), "1")) {
                                return;
                            }
                            Logger.d(SelectImageFun.TAG, "pickImage onSuccess uri: " + uriString);
                            JsSelectImageResult.ImageData imageData = new JsSelectImageResult.ImageData();
                            // Dimensions and base64 are read from the cropped temp file's URI, so
                            // they describe the crop. Both path fields hold the temp file path,
                            // because the crop overwrote the copy.
                            SelectImageFun.getImageDimensions(activity, uriString, imageData);
                            imageData.mFilePath = file.getPath();
                            imageData.mOriginFilePath = file.getPath();
                            // The type comes from the URI string's extension; FileSelector's temp
                            // files end in .jpg.
                            imageData.mFileType = TextUtils.getExtension(uriString);
                            imageData.base64 = SelectImageFun.getBase64FromUri(activity, Uri.parse(uriString));
                            JsSelectImageResult jsSelectImageResult = new JsSelectImageResult(1);
                            List<JsSelectImageResult.ImageData> imageList = new ArrayList<>();
                            imageList.add(imageData);
                            jsSelectImageResult.mImageDatas = imageList;
                            callback.onSuccess(jsSelectImageResult);
                        }
                    });
                } else {
                    // pickImage needs a FragmentActivity, so any other activity fails at once and
                    // is logged.
                    callback.onError(0, "activity is not FragmentActivity", null);
                    Logger.e(SelectImageFun.TAG, "activity is not FragmentActivity " + activity);
                }
            }
        });
    }

    private static void handleCamera(final Activity activity, final JsSelectImageParams jsSelectImageParams, final Callback<Object> callback) {
        if (PatchProxy.applyVoidThreeRefs(activity, jsSelectImageParams, callback, null, SelectImageFun.class, "3")) {
            return;
        }
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Activity activity2 = activity;
                if (activity2 instanceof FragmentActivity) {
                    // The host's captureImage gets an empty options map and reports either a
                    // cancel or a path string.
                    HostServerProvider.getPluginDataService().captureImage((FragmentActivity) activity2, new HashMap<>(), new FileCallback() {
                        @Override
                        public void onCancel() {
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            callback.onError(0, jsSelectImageParams.mCallback, null);
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            if (PatchProxy.applyVoidOneRefs(filePath, this, getClass(), "1")) {
                                return;
                            }
                            JsSelectImageResult.ImageData imageData = new JsSelectImageResult.ImageData();
                            // The host returns the photo's URI as a string here. The same string
                            // is used both as the path and as the source for dimensions and base64.
                            SelectImageFun.getImageDimensions(activity, filePath, imageData);
                            imageData.mFilePath = filePath;
                            imageData.mOriginFilePath = filePath;
                            imageData.mFileType = TextUtils.getExtension(filePath);
                            imageData.base64 = SelectImageFun.getBase64FromUri(activity, Uri.parse(filePath));
                            JsSelectImageResult jsSelectImageResult = new JsSelectImageResult(1);
                            List<JsSelectImageResult.ImageData> imageList = new ArrayList<>();
                            imageList.add(imageData);
                            jsSelectImageResult.mImageDatas = imageList;
                            callback.onSuccess(jsSelectImageResult);
                        }
                    });
                } else {
                    // Unlike the album branch, this failure is reported without a log entry.
                    callback.onError(0, "activity is not FragmentActivity", null);
                }
            }
        });
    }

    private static boolean isHeifFile(String fileName) {
        Object result = PatchProxy.applyOneRefs(fileName, null, SelectImageFun.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Passes the name and the heic and heif types to TextUtils.matchFileType.
        return TextUtils.matchFileType(fileName, HEIC_FILE_TYPE, HEIF_FILE_TYPE);
    }

    public static void selectImage(Activity activity, JsSelectImageParams jsSelectImageParams, Callback<Object> callback) {
        if (PatchProxy.applyVoidThreeRefs(activity, jsSelectImageParams, callback, null, SelectImageFun.class, "1")) {
            return;
        }
        // A missing or finishing activity fails at once, before any source type is checked.
        if (activity == null || activity.isFinishing()) {
            callback.onError(0, jsSelectImageParams.mCallback, null);
        } else if (jsSelectImageParams.mSourceTypes.contains("album")) {
            handleAlbumImage(activity, jsSelectImageParams, callback);
        } else if (jsSelectImageParams.mSourceTypes.contains("camera")) {
            handleCamera(activity, jsSelectImageParams, callback);
        } else {
            callback.onError(0, jsSelectImageParams.mCallback, null);
        }
    }
}
