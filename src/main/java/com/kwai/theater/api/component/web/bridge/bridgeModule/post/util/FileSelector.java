/*
 * Picks a gallery image, copies it into a new temp JPEG in the app's external Pictures folder,
 * crops that copy in place and hands the result to a FileCallbackNew. pickImage opens the picker,
 * and its result callback runs three steps in order: getFileUsingFileProvider makes the copy,
 * getUriFromFile builds a URI another app may use, and cropImage launches the crop with that URI
 * as both input and output. cropImage's own result callback then sends onSuccess or onCancel, and
 * in the shown code each failed step before the crop sends onCancel instead. Separately,
 * createMediaFile makes an empty file in the same folder, and pickVideo passes video picking to
 * the host service.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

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
import com.kwai.theater.api.host.uploader.FileCallbackNew;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

import kotlin.io.CloseableKt;

/**
 * Stateless singleton that picks an image, copies it into app storage, crops it in
 * place and reports the cropped file. It also creates media files and forwards video picking.
 */
public final class FileSelector {
    /**
     * Single shared instance, through which the static result callbacks reach the private helpers.
     */
    @NotNull
    public static final FileSelector INSTANCE = new FileSelector();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private FileSelector() {
    }

    private final byte[] convertFileToByteArray(File file) {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // value becomes the result and the body below is skipped; the other methods here open with
        // the same guard pattern.
        Object applyOneRefs = PatchProxy.applyOneRefs(file, this, FileSelector.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (byte[]) applyOneRefs;
        }
        // The buffer is sized from file.length() cast to int and filled by one read call;
        // closeFinally closes the stream on both the success path and the error path.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                inputStream.read(bytes);
            } catch (Throwable readError) {
                // close the stream while keeping the read error as the primary one
                CloseableKt.closeFinally(inputStream, readError);
                throw readError;
            }
            CloseableKt.closeFinally(inputStream, null);
            return bytes;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return null;
        }
    }

    private final File createImageFile(Context context, String fileName) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, fileName, this, FileSelector.class, "7");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (File) applyTwoRefs;
        }
        // The file goes in the app-specific external Pictures directory, the same place
        // createMediaFile uses.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            // An existing file with the same name is deleted first so the caller gets a new empty
            // file; any exception is logged and gives null.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return null;
        }
    }

    private final void cropImage(final FragmentActivity fragmentActivity, int width, int height, boolean freeAspectRatio, Uri uri, final File file, final FileCallbackNew fileCallbackNew) {
        if (PatchProxy.isSupport(FileSelector.class) && PatchProxy.applyVoid(new Object[]{fragmentActivity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeAspectRatio), uri, file, fileCallbackNew}, this, FileSelector.class, "3")) {
            return;
        }
        // The same uri is passed as the data and as the output extra, so the cropping app writes
        // its result over the temp copy that file points at; return-data false asks for no bitmap
        // in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // Flag value 3 combines FLAG_GRANT_READ_URI_PERMISSION and
            // FLAG_GRANT_WRITE_URI_PERMISSION, which the cropping app needs to read and overwrite
            // the FileProvider content URI used from API 24.
            intent.setFlags(3);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With a fixed ratio, aspectX is 10 and aspectY is 10*height/width truncated to an int: a
        // width of 300 and a height of 200 give 2000/300 = 6.67, so the ratio is 10:6.
        if (!freeAspectRatio) {
            intent.putExtra("aspectX", 10);
            intent.putExtra("aspectY", (int) ((10.0f * height) / width));
        }
        // An output size is only requested when both dimensions are positive; otherwise no outputX
        // or outputY extra is set.
        if (width > 0 && height > 0) {
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // HostCallbackToolFragment delivers the crop result to cropImage$lambda$4, which has
        // captured the file, the URI and the callback.
        HostCallbackToolFragment.startActivityWithResultCallback(fragmentActivity, intent,
                (resultCode, data) -> cropImage$lambda$4(fileCallbackNew, file, uri, resultCode, data));
    }

    private static final void cropImage$lambda$4(FileCallbackNew callback, File imageFile, Uri imageUri, int resultCode, Intent intent) {
        if (PatchProxy.isSupport2(FileSelector.class, "10") && PatchProxy.applyVoid(new Object[]{callback, imageFile, imageUri, Integer.valueOf(resultCode), intent}, null, FileSelector.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(imageFile, "$imageFile");
        Intrinsics.checkNotNullParameter(imageUri, "$imageUri");
        // -1 is Activity.RESULT_OK. On success the callback gets the temp file, which now holds
        // the crop, and the string form of its URI; any other code reports a cancel.
        if (resultCode == -1) {
            callback.onSuccess(imageFile, imageUri.toString());
        } else {
            callback.onCancel();
        }
        PatchProxy.onMethodExit(FileSelector.class, "10");
    }

    /**
     * content: and file: URIs are copied into a fresh temp file, so the crop never touches the
     * picked source. Any other scheme, or a provider that returns no descriptor, gives null.
     */
    private final File getFileUsingFileProvider(Context context, Uri uri) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, uri, this, FileSelector.class, "5");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (File) applyTwoRefs;
        }
        try {
            // Only the content and file schemes are handled, matched as prefixes; any other scheme
            // falls through to null.
            if (StringsKt.startsWith$default(uri.getScheme(), "content", false, 2, null)
                    || StringsKt.startsWith$default(uri.getScheme(), "file", false, 2, null)) {
                // The descriptor is opened read-only, and try-with-resources closes it even if the
                // copy fails; a null descriptor skips straight to the null result.
                try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (openFileDescriptor != null) {
                        FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                        Intrinsics.checkNotNullExpressionValue(fileDescriptor, "pfd.fileDescriptor");
                        // Temp names carry the current time in milliseconds, so each pick normally
                        // gets its own file; earlier copies are not removed here.
                        File createImageFile = createImageFile(context, "temp_" + System.currentTimeMillis() + ".jpg");
                        if (createImageFile == null) {
                            return null;
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(createImageFile);
                             FileInputStream fileInputStream = new FileInputStream(fileDescriptor)) {
                            // Copies in 1 KB chunks until read returns 0 or -1, and both streams
                            // are closed before the file is returned.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                        return createImageFile;
                    }
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private final Uri getUriFromFile(Context context, File file) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, file, this, FileSelector.class, "6");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Uri) applyTwoRefs;
        }
        Uri fromFile;
        // From API 24 a file: URI can't be passed to another app, so a content URI is built from
        // the FileProvider whose authority is the package name plus ".fileprovider"; that provider
        // must be declared in the manifest and cover this path.
        if (Build.VERSION.SDK_INT >= 24) {
            fromFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intrinsics.checkNotNullExpressionValue(fromFile, "{\n      FileProvider.get\u2026ileprovider\", file)\n    }");
        } else {
            // Earlier releases accept a plain file: URI.
            fromFile = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(fromFile, "{\n      Uri.fromFile(file)\n    }");
        }
        return fromFile;
    }

    @Nullable
    public final File createMediaFile(@NotNull Context context, @NotNull String fileName) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, fileName, this, FileSelector.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (File) applyTwoRefs;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // The named file in external Pictures is replaced by a new empty one, and any failure is
        // logged and returns null.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return null;
        }
    }

    public final void pickImage(@NotNull final FragmentActivity activity, final int width, final int height, final boolean freeAspectRatio, @NotNull final FileCallbackNew callback) {
        if (PatchProxy.isSupport(FileSelector.class) && PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeAspectRatio), callback}, this, FileSelector.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Opens the system image picker; the result goes to pickImage$lambda$2 together with the
        // size, ratio and callback captured here.
        HostCallbackToolFragment.startActivityWithResultCallback(activity, new Intent("android.intent.action.PICK").setType("image/*"),
                (resultCode, intent) -> pickImage$lambda$2(activity, width, height, freeAspectRatio, callback, resultCode, intent));
    }

    private static final void pickImage$lambda$2(FragmentActivity activity, int width, int height, boolean freeAspectRatio, FileCallbackNew callback, int resultCode, Intent intent) {
        Uri uri;
        if (PatchProxy.isSupport2(FileSelector.class, "9") && PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(freeAspectRatio), callback, Integer.valueOf(resultCode), intent}, null, FileSelector.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        // On RESULT_OK the picked URI is copied to a temp file, and a URI is built for that copy.
        // If the Intent has no data, the copy fails or no URI results, the caller gets onCancel
        // instead of a crop.
        if (resultCode == -1) {
            File file = null;
            if (intent != null && (uri = intent.getData()) != null) {
                FileSelector fileSelector = INSTANCE;
                Context applicationContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
                file = fileSelector.getFileUsingFileProvider(applicationContext, uri);
            }
            Uri fileUri = null;
            if (file != null) {
                FileSelector fileSelector2 = INSTANCE;
                Context applicationContext2 = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "activity.applicationContext");
                fileUri = fileSelector2.getUriFromFile(applicationContext2, file);
            }
            if (file != null && fileUri != null) {
                // The crop uses the activity for its result callback and writes into the same
                // file, so its success reports this file.
                INSTANCE.cropImage(activity, width, height, freeAspectRatio, fileUri, file, callback);
            } else {
                callback.onCancel();
            }
        } else {
            // A cancelled or failed pick ends here with onCancel.
            callback.onCancel();
        }
        PatchProxy.onMethodExit(FileSelector.class, "9");
    }

    public final void pickVideo(@Nullable String videoParams, @NotNull FileCallback callback) {
        if (PatchProxy.applyVoidTwoRefs(videoParams, callback, this, FileSelector.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Video picking is left to the host's plugin data service, which reports straight to the
        // given FileCallback.
        HostServerProvider.getPluginDataService().pickVideoWithPreview(videoParams, callback);
    }
}
