/*
 * Static helpers that move media between content URIs, local files and byte arrays.
 * getFileUsingFileProvider copies a content URI into a fresh file made by createMediaFile, taking
 * its extension from getFileType; getUriFromFile and getImageContentUri go the other way, from a
 * file to a shareable or MediaStore URI; the two convertFileToByteArray overloads read a whole
 * file or URI into memory. Failures are mostly logged and turned into null, so callers must check
 * results, and the Uri overload of convertFileToByteArray can also throw IOException.
 */
package com.kwai.theater.component.base.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;

import checks.ParamChecks;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import strings.StringMatching;

import closeables.CloseableUtils;

public final class EditUtilsKt {
    @Nullable
    public static final byte[] convertFileToByteArray(@NotNull File file) {
        Object applyOneRefs = PatchProxy.applyOneRefs(file, null, EditUtilsKt.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return (byte[]) applyOneRefs;
        }
        ParamChecks.checkNotNullParameter(file, "file");
        // The buffer is sized from file.length() before opening, so an empty file gives a
        // zero-length array; for a missing file the open throws and null is returned.
        byte[] bArr = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The stream is closed through closeFinally on both the success path and the error
            // path; on error the throwable is rethrown to the outer catch, which logs it and
            // returns null.
            try {
                fileInputStream.read(bArr);
                CloseableUtils.closeFinally(fileInputStream, null);
                return bArr;
            } catch (Throwable readError) {
                try {
                    throw readError;
                } catch (Throwable rethrown) {
                    CloseableUtils.closeFinally(fileInputStream, readError);
                    throw rethrown;
                }
            }
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return null;
        }
    }

    @Nullable
    public static final File createMediaFile(@NotNull Context context, @NotNull String fileName) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, fileName, null, EditUtilsKt.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (File) applyTwoRefs;
        }
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(fileName, "fileName");
        // The file lives in the app-specific external Pictures directory; an existing file of the
        // same name is deleted first, so the caller gets a newly created empty file, or null if
        // creation throws.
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

    @Nullable
    public static final String getFileType(@NotNull Context context, @NotNull Uri uri) {
        String mimeTypeFromExtension;
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, uri, null, EditUtilsKt.class, "7");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (String) applyTwoRefs;
        }
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(uri, "uri");
        // content URIs ask the ContentResolver for the MIME type; any other scheme derives it from
        // the extension in the URI string, lower-cased with the default locale before the
        // MimeTypeMap lookup.
        if (ParamChecks.areEqual("content", uri.getScheme())) {
            mimeTypeFromExtension = context.getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            ParamChecks.checkNotNullExpressionValue(fileExtension, "fileExtension");
            Locale locale = Locale.getDefault();
            ParamChecks.checkNotNullExpressionValue(locale, "getDefault()");
            String lowerCase = fileExtension.toLowerCase(locale);
            ParamChecks.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            mimeTypeFromExtension = singleton.getMimeTypeFromExtension(lowerCase);
        }
        // A found MIME string is passed to StringsKt__StringsKt.u5 with "/" before it is returned;
        // when no type was found, null is returned.
        return mimeTypeFromExtension != null ? StringsKt__StringsKt.u5(mimeTypeFromExtension, "/", null, 2, null) : mimeTypeFromExtension;
    }

    @Nullable
    public static final File getFileUsingFileProvider(@NotNull Context context, @NotNull Uri uri, @NotNull String type) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(context, uri, type, null, EditUtilsKt.class, "1");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (File) applyThreeRefs;
        }
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(uri, "uri");
        ParamChecks.checkNotNullParameter(type, "type");
        // content URIs are copied into a temporary file, file URIs are mapped to their path
        // without copying, and any other scheme returns null.
        if (StringMatching.matches(uri.getScheme(), "content", false, 2, null)) {
            try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (openFileDescriptor != null) {
                    // The type argument is only the fallback extension: with type "mp4" and
                    // getFileType returning null, the copy is named temp_<current millis>.mp4,
                    // while a non-null file type replaces it.
                    String fileType = getFileType(context, uri);
                    if (fileType != null) {
                        type = fileType;
                    }
                    Logger.d("uploadVideo", "after getFileType, fileType: " + type);
                    FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                    ParamChecks.checkNotNullExpressionValue(fileDescriptor, "pfd.fileDescriptor");
                    File createMediaFile = createMediaFile(context, "temp_" + System.currentTimeMillis() + '.' + type);
                    if (createMediaFile == null) {
                        return null;
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(createMediaFile);
                         FileInputStream fileInputStream = new FileInputStream(fileDescriptor)) {
                        // Copies in 1024-byte chunks until read reports no more data; both streams
                        // and the descriptor are closed by the try-with-resources blocks.
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    }
                    return createMediaFile;
                }
            } catch (IOException e) {
                // An IOException while opening or copying is printed and the method falls through
                // to return null; a null descriptor also ends at that null.
                e.printStackTrace();
            }
        } else if (StringMatching.matches(uri.getScheme(), "file", false, 2, null)) {
            return new File(uri.getPath());
        }
        return null;
    }

    /**
     * Suppresses the lint Range check on the getColumnIndex call below.
     */
    @SuppressLint({"Range"})
    @Nullable
    public static final Uri getImageContentUri(@NotNull Context context, @NotNull File imageFile) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, imageFile, null, EditUtilsKt.class, "6");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Uri) applyTwoRefs;
        }
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(imageFile, "imageFile");
        String absolutePath = imageFile.getAbsolutePath();
        // Looks for an existing MediaStore image row whose _data column equals the file's absolute
        // path.
        try (Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null)) {
            if (query != null && query.moveToFirst()) {
                return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + query.getInt(query.getColumnIndex("_id")));
            } else if (imageFile.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return null;
        }
    }

    @NotNull
    public static final Uri getUriFromFile(@NotNull Context context, @NotNull File file) {
        Uri fromFile;
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, file, null, EditUtilsKt.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (Uri) applyTwoRefs;
        }
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(file, "file");
        if (Build.VERSION.SDK_INT >= 24) {
            fromFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            ParamChecks.checkNotNullExpressionValue(fromFile, "{\n    FileProvider.getUr\u2026.fileprovider\", file)\n  }");
        } else {
            fromFile = Uri.fromFile(file);
            ParamChecks.checkNotNullExpressionValue(fromFile, "{\n    Uri.fromFile(file)\n  }");
        }
        return fromFile;
    }

    @Nullable
    public static final byte[] convertFileToByteArray(@NotNull Uri uri) throws IOException {
        Object applyOneRefs = PatchProxy.applyOneRefs(uri, null, EditUtilsKt.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return (byte[]) applyOneRefs;
        }
        ParamChecks.checkNotNullParameter(uri, "uri");
        // Opens through the application context; a FileNotFoundException from openFileDescriptor
        // is not caught here and reaches the caller through the declared IOException.
        ParcelFileDescriptor openFileDescriptor = AppEnv.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
        if (openFileDescriptor != null) {
            try {
                FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                ParamChecks.checkNotNullExpressionValue(fileDescriptor, "pfd.fileDescriptor");
                FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
                // The buffer is sized from the descriptor's channel size and filled by a single
                // read call.
                byte[] bArr = new byte[(int) fileInputStream.getChannel().size()];
                try {
                    fileInputStream.read(bArr);
                    CloseableUtils.closeFinally(fileInputStream, null);
                    return bArr;
                } catch (Throwable readError) {
                    try {
                        throw readError;
                    } catch (Throwable rethrown) {
                        CloseableUtils.closeFinally(fileInputStream, readError);
                        throw rethrown;
                    }
                }
            } catch (Throwable throwable) {
                // On any throwable the error is logged, the descriptor is closed and null is
                // returned; a failure in close itself propagates as IOException.
                Logger.printStackTrace(throwable);
                openFileDescriptor.close();
            }
        }
        // A null descriptor from the resolver also yields null.
        return null;
    }
}
