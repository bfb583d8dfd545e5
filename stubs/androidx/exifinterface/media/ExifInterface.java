package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for AndroidX's androidx.exifinterface.media.ExifInterface (androidx.exifinterface:exifinterface,
 * which no registry reached here serves; Glide's ExifInterfaceImageHeaderParser reads an image's
 * orientation through it): the members Glide calls, read by the framework's android.media.ExifInterface.
 */
public class ExifInterface {
    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;
    public static final int ORIENTATION_UNDEFINED = android.media.ExifInterface.ORIENTATION_UNDEFINED;
    public static final int ORIENTATION_NORMAL = android.media.ExifInterface.ORIENTATION_NORMAL;

    private final android.media.ExifInterface mExif;

    public ExifInterface(InputStream inputStream) throws IOException {
        mExif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return mExif.getAttributeInt(tag, defaultValue);
    }
}
