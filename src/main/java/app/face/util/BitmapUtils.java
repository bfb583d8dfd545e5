/*
 * Turns NV21 camera frames into rotated bitmaps and stores them as JPEG entries in a zip file.
 * writeFramesZip sends each non-null frame through nv21ToBitmap and then writeBitmapEntry, which
 * writes the entry and recycles the bitmap. Any decode failure is reported to RecordService and
 * yields null, and that frame is left out of the zip.
 */
package app.face.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.veldavan.face.log.RecordService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BitmapUtils {

    /**
     * 转换NV21->bitmap
     *
     * @param nv21   待转换的数据
     * @param width  帧图像的宽度
     * @param heigth 帧图像的高度
     */
    public static Bitmap nv21ToBitmap(ByteBuffer nv21, int width, int heigth, int orientation) {
        if (null == nv21) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // array() needs an accessible backing array; a direct buffer throws here, and the
            // Throwable catch below turns that into a null result.
            byte[] data = nv21.array();
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, heigth, null);
            // BitmapFactory decodes encoded images, not raw NV21, so the full frame is first
            // compressed to JPEG at quality 60.
            yuvImage.compressToJpeg(new Rect(0, 0, width, heigth), 60, stream);
            byte[] byteArray = stream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // The first decode only filled in the size; the target is half of it, e.g. a 640x480
            // frame asks calculateInSampleSize for 320x240.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, outWidth / 2, outHeight / 2);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            if (null == bitmap) {
                return null;
            }
            Bitmap rotateBitmap;
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            // Rotates by orientation degrees; with 90, a bitmap 320 wide and 240 high comes back
            // 240 wide and 320 high.
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // createBitmap may return the source itself when nothing changes, as with orientation
            // 0, so the source is recycled only when it is a separate bitmap.
            if (bitmap != rotateBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return rotateBitmap;
        } catch (Throwable throwable) {
            RecordService.getInstance().recordException(throwable);
        } finally {
            CodecUtils.closeQuietly(stream);
        }
        return null;
    }

    public static void writeBitmapEntry(String fileName, Bitmap bitmap, ZipOutputStream zos) throws IOException {
        byte[] bytes = CodecUtils.bitmapToJpegBytes(bitmap);
        // A null or empty JPEG result writes no entry.
        if (bytes != null && bytes.length > 0) {
            zos.putNextEntry(new ZipEntry(fileName));
            zos.write(bytes, 0, bytes.length);
            zos.flush();
            zos.closeEntry();
        }
        // The bitmap is recycled even when no entry was written, so the caller must not use it
        // afterwards; errors from recycle are ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Throwable e) {
            }
        }

    }

    public static void writeFramesZip(ArrayList<ByteBuffer> frameList, File zipFile, int width, int height, int orientation) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (int i = 0; i < frameList.size(); i++) {
                // Names follow list indexes, so a skipped frame leaves a gap: a null frame 1 gives
                // frame_0.jpeg and then frame_2.jpeg.
                String fileName = "frame_" + i + ".jpeg";
                ByteBuffer byteBuffer = frameList.get(i);
                if (byteBuffer != null) {
                    Bitmap bitmap = BitmapUtils.nv21ToBitmap(byteBuffer, width, height, orientation);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapUtils.writeBitmapEntry(fileName, bitmap, zipOut);
                    }
                }
            }
        } finally {
            zipOut.close();
        }
    }

}
