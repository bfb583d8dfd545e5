/*
 * Saves raw image bytes into the device's shared Pictures collection and reports the outcome as a
 * LocalWriteResult. saveImageToGallery picks the path by API level: on API 29 and above it inserts
 * a MediaStore row and streams the bytes into it, and below that it writes a plain file in the
 * public Pictures directory after a write-permission check. Only the older path can report
 * PERMISSION_DENIED.
 */
package com.kwai.theater.component.base.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.CloseableUtil;
import com.kwai.theater.utility.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class LocalImageHelper {

    /**
     * fileName is expected without an extension; only the pre-29 path appends one, derived from
     * the MIME type, so "cover" with "image/png" becomes "cover.png", while API 29+ stores the
     * MIME type in the row instead.
     */
    public static LocalWriteResult saveImageToGallery(Context context, String mimeType, byte[] bytes, String fileName) {
        Object result = PatchProxy.applyFourRefs(context, mimeType, bytes, fileName, null, LocalImageHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (LocalWriteResult) result;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return saveImageToGalleryInQ(context, mimeType, bytes, fileName);
        }
        return saveImageToGalleryBelowQ(context, bytes, fileName + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
    }

    private static LocalWriteResult saveImageToGalleryBelowQ(Context context, byte[] bytes, String fileName) {
        Object result = PatchProxy.applyThreeRefs(context, bytes, fileName, null, LocalImageHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (LocalWriteResult) result;
        }
        LocalWriteResult localWriteResult = LocalWriteResult.SUCCESS;
        LocalWriteResult localWriteResult2 = LocalWriteResult.FAIL;
        LocalWriteResult localWriteResult3 = null;
        // Any nonzero result from the permission check counts as not granted, and no file is
        // written.
        if (PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            return LocalWriteResult.PERMISSION_DENIED;
        }
        // An existing file with the same name in the public Pictures directory is overwritten,
        // because FileOutputStream truncates it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        FileOutputStream fileOutputStream = null;
        try {
            // Exceptions from opening or writing map to FAIL; the outer catch only sees Errors,
            // and it closes the stream before rethrowing them.
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                localWriteResult3 = localWriteResult;
            } catch (Exception e) {
                localWriteResult3 = localWriteResult2;
            }
        } catch (Throwable e) {
            CloseableUtil.closeQuietly(fileOutputStream);
            throw e;
        }
        // Closed on both the SUCCESS and FAIL paths.
        CloseableUtil.closeQuietly(fileOutputStream);
        return localWriteResult3;
    }

    private static LocalWriteResult saveImageToGalleryInQ(Context context, String mimeType, byte[] bytes, String fileName) {
        Object result = PatchProxy.applyFourRefs(context, mimeType, bytes, fileName, null, LocalImageHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return (LocalWriteResult) result;
        }
        LocalWriteResult localWriteResult = LocalWriteResult.FAIL;
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        contentValues.put("_display_name", fileName);
        contentValues.put("mime_type", mimeType);
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
        // keep the entry hidden from other apps until the bytes are written
        contentValues.put("is_pending", 1);
        // A null Uri means no row was created, so FAIL is returned with nothing written.
        Uri insert = contentResolver.insert(contentUri, contentValues);
        if (insert != null) {
            OutputStream outputStream = null;
            try {
                try {
                    outputStream = contentResolver.openOutputStream(insert);
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    // A failed write deletes the pending row, so no empty entry is left in the
                    // collection.
                    contentResolver.delete(insert, null, null);
                    return localWriteResult;
                }
            } finally {
                CloseableUtil.closeQuietly(outputStream);
            }
            // Only after a successful write is is_pending cleared, which makes the entry visible;
            // clearing the ContentValues first means the update touches only that column.
            contentValues.clear();
            contentValues.put("is_pending", 0);
            contentResolver.update(insert, contentValues, null, null);
            localWriteResult = LocalWriteResult.SUCCESS;
        }
        return localWriteResult;
    }
}
