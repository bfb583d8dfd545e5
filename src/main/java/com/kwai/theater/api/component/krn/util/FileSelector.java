/*
 * Lets a caller pick an image from the gallery and crop it, or pick a video through the host
 * service, with results reported through a FileCallback. For images, pickImage starts a pick
 * activity; its result is copied into a new file in the app's external pictures folder, and that
 * file is turned into a uri. cropImage then starts a crop activity that writes to the same uri.
 * The caller gets onSuccess with the uri string only when both activities return RESULT_OK, and
 * every other path ends in onCancel. Results arrive through HostCallbackToolFragment callbacks,
 * and each method first hands the call to PatchProxy.
 */
package com.kwai.theater.api.component.krn.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.HostCallbackToolFragment;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.service.HostServerProvider;

import cv.Intrinsics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qv.StringsKt;

import wu.CloseableKt;

public final class FileSelector {

    /**
     * The single shared instance; the class has no fields, and the result lambdas call back
     * through INSTANCE.
     */
    @NotNull
    public static final FileSelector INSTANCE = new FileSelector();

    private FileSelector() {
    }

    /**
     * width and height pass through to cropImage, which uses them for the output size and, when
     * freeCrop is false, for the aspect ratio.
     */
    public final void pickImage(@NotNull final FragmentActivity activity, final int width, final int height, final boolean freeCrop, @NotNull final FileCallback callback) {
        if (PatchProxy.isSupport(FileSelector.class) && PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeCrop), callback}, this, FileSelector.class, "1")) {
            return;
        }
        Intrinsics.p(activity, "activity");
        Intrinsics.p(callback, "callback");
        // Any app that handles the pick action for image types can answer; only the returned data
        // uri is used.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        HostCallbackToolFragment.startActivityWithResultCallback(activity, intent, (resultCode, resultData) -> {
            if (PatchProxy.isSupport2(FileSelector.class, "9") && PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeCrop), callback, Integer.valueOf(resultCode), resultData}, null, FileSelector.class, "9")) {
                return;
            }
            Intrinsics.p(activity, "$activity");
            Intrinsics.p(callback, "$callback");
            File file = null;
            // -1 is Activity.RESULT_OK; when no file or uri can be made from the result, the pick
            // is reported as cancelled.
            if (resultCode == -1) {
                Uri data = resultData != null ? resultData.getData() : null;
                Uri uri = null;
                if (data != null) {
                    // The copy and the uri use the application context; the activity itself is
                    // needed only to start the crop.
                    Context applicationContext = activity.getApplicationContext();
                    Intrinsics.o(applicationContext, "activity.applicationContext");
                    file = INSTANCE.getFileUsingFileProvider(applicationContext, data);
                }
                if (file != null) {
                    Context applicationContext2 = activity.getApplicationContext();
                    Intrinsics.o(applicationContext2, "activity.applicationContext");
                    uri = INSTANCE.getUriFromFile(applicationContext2, file);
                }
                if (file != null && uri != null) {
                    INSTANCE.cropImage(activity, width, height, freeCrop, uri, file, callback);
                } else {
                    callback.onCancel();
                }
            } else {
                callback.onCancel();
            }
            PatchProxy.onMethodExit(FileSelector.class, "9");
        });
    }

    /**
     * Passes params through unchanged; how they are read and when callback fires are decided by
     * the host's plugin data service.
     */
    public final void pickVideo(@Nullable String params, @NotNull FileCallback callback) {
        if (PatchProxy.applyVoidTwoRefs(params, callback, this, FileSelector.class, "4")) {
            return;
        }
        Intrinsics.p(callback, "callback");

        HostServerProvider.getPluginDataService().pickVideoWithPreview(params, callback);
    }

    private final void cropImage(FragmentActivity fragmentActivity, int width, int height, boolean freeCrop, Uri uri, File file, final FileCallback fileCallback) {
        if (PatchProxy.isSupport(FileSelector.class) && PatchProxy.applyVoid(new Object[]{fragmentActivity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeCrop), uri, file, fileCallback}, this, FileSelector.class, "3")) {
            return;
        }
        // A crop action that writes its result to the output uri, since return-data is false, so
        // the callback receives that uri rather than image bytes.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(3);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With a fixed ratio, aspectX is 10 and aspectY is scaled and truncated: 300 by 400 gives
        // 10 by 13, since 10 x 400 / 300 = 13.3.
        if (!freeCrop) {
            intent.putExtra("aspectX", 10);
            intent.putExtra("aspectY", (int) (10.0f * height / width));
        }
        // The output size is sent only when both values are positive; otherwise no outputX or
        // outputY extra is set.
        if (width > 0 && height > 0) {
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        intent.putExtra("return-data", false);
        // The output is the same uri as the input, so the cropped image replaces the temp copy
        // made from the pick.
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        HostCallbackToolFragment.startActivityWithResultCallback(fragmentActivity, intent, (resultCode, resultData) -> {
            if (PatchProxy.isSupport2(FileSelector.class, "10") && PatchProxy.applyVoidFourRefsWithListener(fileCallback, uri, resultCode, resultData, null, FileSelector.class, "10")) {
                return;
            }
            Intrinsics.p(fileCallback, "$callback");
            Intrinsics.p(uri, "$imageUri");
            // On success the uri's string form is reported: a FileProvider content uri on API 24
            // and up, a file uri below that.
            if (resultCode == -1) {
                fileCallback.onSuccess(uri.toString());
            } else {
                fileCallback.onCancel();
            }
            PatchProxy.onMethodExit(FileSelector.class, "10");
        });
    }

    /**
     * Creates an empty file with the given name in the app's external pictures folder, deleting
     * any file already there, and returns null if creation throws; it takes the same steps as
     * createImageFile but is public.
     */
    @Nullable
    public final File createMediaFile(@NotNull Context context, @NotNull String fileName) {
        Object result = PatchProxy.applyTwoRefs(context, fileName, this, FileSelector.class, "2");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        Intrinsics.p(context, "context");
        Intrinsics.p(fileName, "fileName");
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return null;
        }
    }

    private final File getFileUsingFileProvider(Context context, Uri uri) {
        Object result = PatchProxy.applyTwoRefs(context, uri, this, FileSelector.class, "5");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        String scheme = uri.getScheme();
        // Content and file uris are copied into a new temp file in the pictures folder, so the
        // crop, which writes over its input, never touches the picked image itself.
        if (StringsKt.M1(scheme, "content", false, 2, null) || StringsKt.M1(scheme, "file", false, 2, null)) {
            try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (openFileDescriptor != null) {
                    FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                    Intrinsics.o(fileDescriptor, "pfd.fileDescriptor");
                    // The timestamp keeps names distinct between picks, and any existing file of
                    // that name is replaced; createImageFile returns null on failure, in which
                    // case null is returned here.
                    File tempFile = createImageFile(context, "temp_" + System.currentTimeMillis() + ".jpg");
                    if (tempFile == null) {
                        return null;
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                         FileInputStream fileInputStream = new FileInputStream(fileDescriptor)) {
                        // Copies in 1024-byte chunks until read reports no more bytes;
                        // try-with-resources closes both streams even when a write throws.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    return tempFile;
                }
            } catch (IOException e) {
                // An IOException from opening or copying is printed, and the method falls through
                // to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    private final File createImageFile(Context context, String fileName) {
        Object result = PatchProxy.applyTwoRefs(context, fileName, this, FileSelector.class, "7");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }

        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return null;
        }
    }

    /**
     * Reads the whole file into an array sized from its length with a single read call; any error
     * is logged and null is returned.
     */
    private final byte[] convertFileToByteArray(File file) {
        Object result = PatchProxy.applyOneRefs(file, this, FileSelector.class, "8");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }

        byte[] buffer = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                fileInputStream.read(buffer);
            } catch (Throwable throwable) {
                CloseableKt.a(fileInputStream, throwable);
                throw throwable;
            }
            CloseableKt.a(fileInputStream, null);
            return buffer;
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return null;
        }
    }

    private final Uri getUriFromFile(Context context, File file) {
        Object result = PatchProxy.applyTwoRefs(context, file, this, FileSelector.class, "6");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        // From API 24 a FileProvider content uri is used, with the package name plus
        // ".fileprovider" as authority, so a provider with that authority must be declared; older
        // versions get a plain file uri.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intrinsics.o(uriForFile, "{\n      FileProvider.get\u2026ileprovider\", file)\n    }");
            return uriForFile;
        }
        Uri fromFile = Uri.fromFile(file);
        Intrinsics.o(fromFile, "{\n      Uri.fromFile(file)\n    }");
        return fromFile;
    }
}
