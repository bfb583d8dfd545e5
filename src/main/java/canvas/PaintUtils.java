/*
 * Converts plain numeric codes, strings and maps into Android Paint settings, PorterDuff modes and
 * rectangles. Each converter is a stateless static switch. Apart from toPorterDuffMode, an unknown
 * code falls back to a fixed default instead of failing. The two rectangle helpers read x, y,
 * width and height from a map, add width and height to the origin, and pass all four edges through
 * PixelUtil.toPixel.
 */
package canvas;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import iq.PixelUtil;

import java.util.Map;

public final class PaintUtils {
    /**
     * 1 maps to ROUND and 2 to SQUARE. Any other value, including 0 and negatives, gives BUTT.
     */
    public static Paint.Cap toCap(int cap) {
        Paint.Cap result;

        switch (cap) {
            case 1:
                result = Paint.Cap.ROUND;
                break;
            case 2:
                result = Paint.Cap.SQUARE;
                break;
            default:
                result = Paint.Cap.BUTT;
        }
        return result;
    }

    /**
     * 1 maps to BEVEL and 2 to ROUND. Every other value gives MITER.
     */
    public static Paint.Join toJoin(int join) {
        Paint.Join result;
        switch (join) {
            case 1:
                result = Paint.Join.BEVEL;
                break;
            case 2:
                result = Paint.Join.ROUND;
                break;
            default:
                result = Paint.Join.MITER;
        }
        return result;
    }

    /**
     * Only 1 selects STROKE. 2 shares the default branch, so 2 and every unknown code give FILL.
     */
    public static Paint.Style toStyle(int style) {
        Paint.Style result;
        switch (style) {
            case 1:
                result = Paint.Style.STROKE;
                break;
            case 2:
            default:
                result = Paint.Style.FILL;
        }
        return result;
    }

    /**
     * Codes 0 to 11 and 14 to 17 map to modes. 12, 13 and any other value leave result null, so
     * callers must handle a null mode.
     */
    @Nullable
    public static PorterDuff.Mode toPorterDuffMode(int compositeMode) {
        PorterDuff.Mode result = null;

        switch (compositeMode) {
            case 0:
                result = PorterDuff.Mode.CLEAR;
                break;
            case 1:
                result = PorterDuff.Mode.SRC;
                break;
            case 2:
                result = PorterDuff.Mode.DST;
                break;
            case 3:
                result = PorterDuff.Mode.SRC_OVER;
                break;
            case 4:
                result = PorterDuff.Mode.DST_OVER;
                break;
            case 5:
                result = PorterDuff.Mode.SRC_IN;
                break;
            case 6:
                result = PorterDuff.Mode.DST_IN;
                break;
            case 7:
                result = PorterDuff.Mode.SRC_OUT;
                break;
            case 8:
                result = PorterDuff.Mode.DST_OUT;
                break;
            case 9:
                result = PorterDuff.Mode.SRC_ATOP;
                break;
            case 10:
                result = PorterDuff.Mode.DST_ATOP;
                break;
            case 11:
                result = PorterDuff.Mode.XOR;
                break;
            case 14:
                result = PorterDuff.Mode.SCREEN;
                break;
            case 15:
                result = PorterDuff.Mode.OVERLAY;
                break;
            case 16:
                result = PorterDuff.Mode.DARKEN;
                break;
            case 17:
                result = PorterDuff.Mode.LIGHTEN;
        }

        return result;
    }

    /**
     * Values in the map must be Numbers, or the cast throws ClassCastException. A missing x or y
     * counts as 0.
     */
    public static void applyRect(Rect rect, Map data) {
        float x = data.containsKey("x") ? ((Number) data.get("x")).floatValue() : 0.0F;
        float y = data.containsKey("y") ? ((Number) data.get("y")).floatValue() : 0.0F;
        // Right and bottom are absolute edges: x=10 and width=20 give right=30 before pixel
        // conversion. With no "width" key, right is 0 rather than x, and "height" works the same
        // way for bottom.
        float right = data.containsKey("width") ? x + ((Number) data.get("width")).floatValue() : 0.0F;
        float bottom = data.containsKey("height") ? y + ((Number) data.get("height")).floatValue() : 0.0F;
        rect.left = PixelUtil.toPixel(x);
        rect.top = PixelUtil.toPixel(y);
        rect.right = PixelUtil.toPixel(right);
        rect.bottom = PixelUtil.toPixel(bottom);
    }

    /**
     * Same key handling and edge arithmetic as applyRect, but the results go into a RectF.
     */
    public static void applyRectF(RectF rectf, Map data) {
        float x = data.containsKey("x") ? ((Number) data.get("x")).floatValue() : 0.0F;
        float y = data.containsKey("y") ? ((Number) data.get("y")).floatValue() : 0.0F;
        float right = data.containsKey("width") ? x + ((Number) data.get("width")).floatValue() : 0.0F;
        float bottom = data.containsKey("height") ? y + ((Number) data.get("height")).floatValue() : 0.0F;
        rectf.left = PixelUtil.toPixel(x);
        rectf.top = PixelUtil.toPixel(y);
        rectf.right = PixelUtil.toPixel(right);
        rectf.bottom = PixelUtil.toPixel(bottom);
    }

    /**
     * Null or empty input returns LEFT early, which keeps the switch on a String from receiving
     * null. Matching is exact and case-sensitive, so "Center" or any unknown name also stays LEFT.
     */
    public static Paint.Align toAlign(String align) {
        Paint.Align result = Paint.Align.LEFT;
        if (TextUtils.isEmpty(align)) {
            return Paint.Align.LEFT;
        }
        switch (align) {
            case "center":
                result = Paint.Align.CENTER;
                break;
            case "right":
                result = Paint.Align.RIGHT;
                break;
            case "left":
                result = Paint.Align.LEFT;
                break;
        }
        return result;
    }

    /**
     * Passes 1 and 2 through unchanged. Every other value becomes 0.
     */
    public static int toTextAlignment(int align) {
        int result = 0;

        switch (align) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;

        }
        return result;
    }
}
