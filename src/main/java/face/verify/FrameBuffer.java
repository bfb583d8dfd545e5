/*
 * Holds camera frames for face capture in a shared instance. setFrame records the latest NV21
 * frame, and keepBestFrame copies that frame's reference into the best-frame fields when quality
 * improves. addFaceAttr keeps a short history of face attributes, and toBitmap or
 * bestFrameToBitmap turn the stored bytes into a rotated Bitmap. clearFaceAttrs or reset must run
 * before addFaceAttr records anything, since the history list starts null.
 */
package face.verify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import app.util.BitmapUtils;

import com.veldavan.pelsafen.base.face.PelsafenFaceAttr;

import faceverify.StringBuilderUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FrameBuffer {

    public static FrameBuffer INSTANCE = new FrameBuffer();

    /**
     * Holds the caller's array reference as given, and keepBestFrame shares that same array as
     * bestYuvData.
     */
    public byte[] yuvData;

    public int frameWidth;

    public int frameHeight;

    public int frameRotation;

    public byte[] bestYuvData;

    public int bestWidth;

    public int bestHeight;

    public int bestRotation;

    public ArrayList<PelsafenFaceAttr> faceAttrs;

    public PelsafenFaceAttr bestFaceAttr;


    public static FrameBuffer getInstance() {
        return INSTANCE;
    }

    /**
     * Converts the latest frame and mirrors it left to right; bestFrameToBitmap does the same for
     * the best frame without the mirror.
     */
    public Bitmap toBitmap() {
        return yuvToBitmap(yuvData, frameWidth, frameHeight, frameRotation, true);
    }

    /**
     * Returns null for null data, a zero width or height, or any exception during conversion.
     */
    public final Bitmap yuvToBitmap(   byte[] data, int width, int height, int frameRotation ,boolean needFlip) {
        Bitmap bitmap = null;
        if (data == null || width == 0 || height == 0) {
            return bitmap;
        }
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The bytes are treated as NV21 and compressed to a full-size JPEG at quality 100 so
            // that BitmapFactory can decode them.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);

            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);

            byte[] bytes = stream.toByteArray();

            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first decode only measures the JPEG. The sample size is then computed against
            // half its width and height, so a 640x480 frame is measured against 320x240.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);

            o.inSampleSize = BitmapUtils.calculateInSampleSize(o, o.outWidth / 2, o.outHeight / 2);
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            o.inPurgeable = true;
            o.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);

            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(frameRotation);
                Bitmap bitmap0 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
                if (needFlip) {
                    // This matrix negates x, mirroring the image left to right.
                    float[] mirrorY = new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1};
                    Matrix matrixMirrorY = new Matrix();
                    matrixMirrorY.setValues(mirrorY);
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(),
                            bitmap0.getHeight(), matrixMirrorY, true);
                    // createBitmap may return its source unchanged, so each intermediate is
                    // recycled only when a new bitmap replaced it.
                    if (bitmap0 != bitmap1) {
                        bitmap0.recycle();
                    }
                    bitmap0 = bitmap1;
                }
                if (bitmap != bitmap0) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                bitmap = bitmap0;
            }
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Does nothing until clearFaceAttrs or reset has created the list. Once the list holds 16
     * entries, the oldest is dropped before each add, so it never exceeds 16.
     */
    public void addFaceAttr(PelsafenFaceAttr ta) {
        if (this.faceAttrs == null) {
            return;
        }

        if (this.faceAttrs.size() > 15) {
            this.faceAttrs.remove(0);
        }

        this.faceAttrs.add(ta);
    }

    public void setFrame(byte[] yuvData, int frameWidth, int frameHeight, int frameRotation) {
        this.yuvData = yuvData;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameRotation = frameRotation;
    }

    /**
     * The old list is emptied before being replaced, so any holder of the previous reference also
     * sees it empty.
     */
    public void clearFaceAttrs() {
        if (this.faceAttrs != null) {
            this.faceAttrs.clear();
        }

        this.faceAttrs = new ArrayList<PelsafenFaceAttr>();
    }

    /**
     * The first call after a reset always takes the current frame. After that, the frame is
     * replaced only when the new attribute has a face and strictly higher quality: 0.5 followed by
     * 0.7 replaces, but a second 0.7 does not. If the stored attribute is null, the next call
     * takes its frame.
     */
    public void keepBestFrame(PelsafenFaceAttr faceAttr) {
        if (this.bestYuvData == null) {
            this.bestYuvData = this.yuvData;
            this.bestWidth = this.frameWidth;
            this.bestHeight = this.frameHeight;
            this.bestRotation = this.frameRotation;
            this.bestFaceAttr = faceAttr;
            return;
        }

        if (this.bestFaceAttr != null &&
                faceAttr.hasFace && faceAttr.quality > this.bestFaceAttr.quality) {
            this.bestFaceAttr = faceAttr;
            this.bestYuvData = this.yuvData;
            this.bestWidth = this.frameWidth;
            this.bestHeight = this.frameHeight;
            this.bestRotation = this.frameRotation;
            return;
        }

        if (this.bestFaceAttr == null) {
            this.bestFaceAttr = faceAttr;
            this.bestYuvData = this.yuvData;
            this.bestWidth = this.frameWidth;
            this.bestHeight = this.frameHeight;
            this.bestRotation = this.frameRotation;
        }
    }

    /**
     * Width, height and rotation fields are left as they are; only the frame data, the best
     * attribute and the history are cleared.
     */
    public void reset() {
        clearFaceAttrs();
        bestYuvData = null;
        bestFaceAttr = null;
        yuvData = null;
    }

    public Bitmap bestFrameToBitmap() {
        return yuvToBitmap(bestYuvData, bestWidth, bestHeight, bestRotation, false);
    }

    /**
     * Each attribute's toString is preceded by "##", so two entries give "##a##b" and an empty or
     * null list gives "".
     */
    public String faceAttrsToString() {
        String ret = new String();
        if (faceAttrs != null) {
            for (int i = 0; i < faceAttrs.size(); i++) {
                PelsafenFaceAttr ta = faceAttrs.get(i);
                ret = StringBuilderUtil.create(ret + "##").append(ta.toString()).toString();
            }
        }
        return ret;
    }

    public void clearAll() {
        reset();
    }
}
