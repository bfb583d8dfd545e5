/*
 * Helpers for camera frames and bitmap decoding: a power-of-two sample size for BitmapFactory,
 * conversion of an NV21 camera frame into a rotated Bitmap through an in-memory JPEG, and
 * collecting each frame's color buffer into a list.
 */
package app.face.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import camera.CameraData;

public class ImageUtils {

    /**
     * options.outWidth and outHeight must already be filled, as a bounds-only decode does. The
     * size doubles while half the image divided by it still covers the request. For example,
     * 4000x3000 with a request of 1000x750 has halves of 2000x1500: 1 becomes 2, then 2 becomes 4
     * (1000 and 750 still fit), then 500 falls short and the result is 4, giving 1000x750. An
     * image already within the request gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽度和高度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // 计算实际的缩放比例
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The color buffer is read as NV21 through array(), so it must be array-backed; otherwise
     * array() throws and the catch returns null.
     */
    public static Bitmap yuvToBitmap(CameraData cameraData) {
        if (cameraData == null) return null;
        Bitmap bitmap = null;
        int previewWidth = cameraData.getPreviewWidth();
        int previewHeight = cameraData.getPreviewHeight();
        int rotation = cameraData.getOrientation();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ByteBuffer preivewBuffer = cameraData.getColorBuffer();
            byte[] originNv21Preview = preivewBuffer.array();
            YuvImage img = new YuvImage(originNv21Preview, ImageFormat.NV21, previewWidth, previewHeight, null);
            // Quality 100 keeps the JPEG step as close to lossless as the encoder allows.
            img.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, os);
            byte[] jpegArry = os.toByteArray();
            Bitmap origin = BitmapFactory.decodeByteArray(jpegArry, 0, jpegArry.length);
            if (origin != null) {
                Matrix matrix = new Matrix();
                // The frame is rotated by the camera orientation in degrees, so 90 turns a 640x480
                // frame into 480x640.
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                        matrix, false);
                // createBitmap can return the source itself when no change is needed, and
                // recycling it then would destroy the result.
                if (origin != bitmap) {
                    if (!origin.isRecycled()) {
                        origin.recycle();
                    }
                }
            }
        } catch (Throwable tr) {
            bitmap = null;
        } finally {
            CodecUtils.closeQuietly(os);
        }
        return bitmap;
    }

    public static ArrayList<ByteBuffer> collectBuffers(List<CameraData> frames) {

        // A null list gives an empty list. A frame whose buffer access throws, including a null
        // entry, is skipped, so the result can be shorter than the input.
        if (frames == null) return new ArrayList<>();
        ArrayList<ByteBuffer> temp = new ArrayList<>();
        for (final CameraData item : frames) {
            try {
                ByteBuffer buffer = item.getColorBuffer();
                temp.add(buffer);
            } catch (Throwable tr) {
                continue;
            }
        }
        return temp;
    }

}
