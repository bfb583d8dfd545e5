package com.kwai.theater.framework.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kwai.theater.core.log.Logger;

import java.util.EnumMap;
import java.util.Map;

import qrcode.QrCodeWriter;

/**
 * Draws the QR code of a share text (the user-fission invite) as a bitmap, the app logo in its
 * middle. The code is made with the highest error correction so that the logo over its centre still
 * leaves it readable.
 */
public class QrCodeUtils {
    private static final String TAG = "QrCodeUtils";
    /** The logo covers this part of the code's side. */
    private static final int LOGO_SCALE = 5;

    private QrCodeUtils() {
    }

    /**
     * The code of {@code text}, {@code size} pixels square ({@code imageView}'s width when size is
     * not positive), with {@code margin} modules of quiet zone and {@code logo} (may be null) drawn in
     * its centre. Null when there is no text or no size, or the text does not fit a QR code.
     */
    @Nullable
    public static Bitmap createQRCode(String text, @Nullable Bitmap logo, @Nullable ImageView imageView,
            int size, int margin) {
        if (size <= 0 && imageView != null) {
            size = imageView.getWidth();
        }
        if (TextUtils.isEmpty(text) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QrCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Logger.e(TAG, "createQRCode failed: " + e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoSide = Math.min(width, height) / LOGO_SCALE;
            int left = (width - logoSide) / 2;
            int top = (height - logoSide) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSide, top + logoSide), null);
        }
        return bitmap;
    }
}
