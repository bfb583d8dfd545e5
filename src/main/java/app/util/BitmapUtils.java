/*
 * Helpers that turn camera frames into byte arrays, byte buffers and upright bitmaps, and pick a
 * power-of-two decode sample size. toByteBufferList copies each frame through toByteArray.
 * yuvToBitmap reads the frame's backing array directly, encodes it from NV21 to JPEG, decodes that
 * JPEG and rotates the result. The methods are static and keep no state.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.List;

import camera.Frame;

/**
 * 功能描述：图片处理通用操作类。
 */
public class BitmapUtils {

    /**
     * 计算图片缩放与输出的比例
     *
     * @param reqWidth  请求图片宽度
     * @param reqHeight 请求图片高度
     * @return 采样比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 原始图片的高度与宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The sample size stays 1 unless the source is larger than the request in either
        // dimension; then it doubles for as long as half the source, divided by the current
        // factor, still covers both requested sides. Example: 4000x3000 with a request of
        // 1000x1000 gives halves 2000 and 1500; factor 1 passes, so it becomes 2; factor 2 gives
        // 1000 and 750, and 750 is below 1000, so 2 is returned.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            int limitServer = 1;
            while (true) {
                if ((halfHeight / limitServer >= reqHeight) && (halfWidth / limitServer >= reqWidth)) {
                    limitServer *= 2;
                    inSampleSize = limitServer;
                } else {
                    break;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * 将帧数据的缓冲区内容复制为字节数组
     *
     * @param imageData 原始数据
     * @return 字节数据
     */
    public static byte[] toByteArray(Frame imageData) {
        ByteBuffer buffer = imageData.getBuffer();
        byte[] data = null;
        try {
            // array() throws ReadOnlyBufferException for a read-only buffer and
            // UnsupportedOperationException when there is no accessible array; otherwise the whole
            // backing array is copied, whatever the buffer's position and limit.
            byte[] buff = buffer.array();
            data = new byte[buff.length];
            System.arraycopy(buff, 0, data, 0, buff.length);
        } catch (ReadOnlyBufferException e) {
            if (data == null) {
                // This fallback copies only the bytes from position to limit, and get moves the
                // buffer's position up to its limit.
                data = new byte[buffer.remaining()];
                buffer.get(data);
            }
        } catch (UnsupportedOperationException e) {
            if (data == null) {
                data = new byte[buffer.remaining()];
                buffer.get(data);
            }
        } catch (Throwable throwable) {
            if (data == null) {
                byte[] buffer0 = new byte[buffer.remaining()];
                buffer.get(buffer0);
            }
            throw throwable;
        }
        return data;
    }

    /**
     * Nv21 yuv 转为bitmap
     */
    public static Bitmap yuvToBitmap(Frame imageData) {
        if (imageData == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] data = imageData.getBuffer().array();
            // The buffer is read as NV21 at the frame's width and height, the full frame is
            // compressed at quality 100, and any failure along the way returns null.
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, imageData.getWidth(), imageData.getHeight(), null);
            yuvImage.compressToJpeg(
                    new Rect(0, 0, imageData.getWidth(), imageData.getHeight()),
                    100,
                    byteArrayOutputStream
            );

            byte[] jpegByte = byteArrayOutputStream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegByte, 0, jpegByte.length);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(imageData.getRotation());
            Bitmap bitmap1 = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // createBitmap can hand back the source itself when the rotation changes nothing, so
            // the source is recycled only when a different bitmap came back.
            if (bitmap != bitmap1 && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return bitmap1;
        } catch (Throwable e) {
            return null;
        } finally {
            EncodeUtils.closeOutputStream(byteArrayOutputStream);
        }
    }

    /**
     * 将 List<Frame> 转为 List<ByteBuffer>
     */
    public static ArrayList<ByteBuffer> toByteBufferList(List<Frame> frames) {
        // A null list gives an empty list; each frame's bytes are copied into a new array before
        // wrapping.
        if (frames == null) {
            return new ArrayList<>();
        }
        ArrayList<ByteBuffer> bytes = new ArrayList<>();
        for (Frame item : frames) {
            bytes.add(ByteBuffer.wrap(toByteArray(item)));
        }
        return bytes;
    }
}
