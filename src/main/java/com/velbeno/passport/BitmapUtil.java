package com.velbeno.passport;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Checks an avatar before upload: a readable image file of at most {@link #MAX_UPLOAD_SIZE} bytes.
 */
public final class BitmapUtil {
    public static final long MAX_UPLOAD_SIZE = 5L * 1024 * 1024;

    private BitmapUtil() {}

    /** Reads only the file's size and image bounds, so it answers at once. */
    public static boolean isFileValidImmediately(File file) {
        if (file == null || !file.isFile() || file.length() <= 0 || file.length() > MAX_UPLOAD_SIZE) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
