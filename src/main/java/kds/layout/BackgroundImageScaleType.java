/*
 * Builds the matrix that scales and places a bitmap inside a target rect from background-style
 * props: a size keyword, width and height, and x and y positions. getTransformImpl resets the
 * shared fields, picks a scale from cover or contain, and replaces that scale when width or height
 * is given. It then resolves both positions against the final scale and writes the scale and a
 * rounded translation into the matrix. The helpers read props and write fields directly, so
 * setProps must come first, and the fields hold only the latest call's values.
 */
package kds.layout;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import scaling.ReaderType;

public class BackgroundImageScaleType extends ReaderType.BaseScaleType {
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String COVER = "cover";
    private static final String CONTAIN = "contain";
    private static final String AUTO = "auto";
    private static final int ZERO = 0;

    private static final String POSITION_X_KEY = "positionX";
    private static final String POSITION_Y_KEY = "positionY";
    private static final String SIZE_KEY = "size";
    private static final String WIDTH_KEY = "width";
    private static final String HEIGHT_KEY = "height";

    private static final String LEFT = "left";
    private static final String CENTER = "center";

    private float positionX;
    private float positionY;
    /**
     * Drawn size in pixels; it stays 0 when its key is absent, which gives that axis a 0 scale
     * once the other dimension is given.
     */
    private float width = ZERO;
    private float height = ZERO;
    /**
     * Raw strings kept so resolveAutoSize can spot auto; null when the value was a number or
     * missing.
     */
    private String widthString;
    private String heightString;
    private ReadableMap props;

    public BackgroundImageScaleType() {
        if (PatchProxy.applyVoid(this, BackgroundImageScaleType.class, "1")) {
            return;
        }
        width = ZERO;
        height = ZERO;
    }

    /**
     * Returns the number before a trailing percent sign, so "25%" gives 25; null, empty and
     * unsigned strings such as "auto" give 0, while "a%" makes Float.parseFloat throw
     * NumberFormatException.
     */
    public final float parsePercent(String value) {
        Object apply = PatchProxy.applyOneRefs(value, this, BackgroundImageScaleType.class, "6");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        if (TextUtils.isEmpty(value)) {
            return ZERO;
        }
        if (!value.endsWith("%")) {
            return ZERO;
        }
        return Float.parseFloat(value.substring(0, value.length() - 1));
    }

    /**
     * Free space is the target width minus the scaled bitmap width: center takes half of it and
     * right all of it. With width 200 and a 300-wide scaled image, center gives left - 50,
     * centring an oversized image by a negative offset; unknown words parse as 0% and act like
     * left.
     */
    public final void resolvePositionX(String value, Rect targetRect, float scaleX, int bitmapWidth) {
        if (PatchProxy.isSupport(BackgroundImageScaleType.class) && PatchProxy.applyVoidFourRefs(value, targetRect, Float.valueOf(scaleX), Integer.valueOf(bitmapWidth), this, BackgroundImageScaleType.class, "7")) {
            return;
        }
        switch (value) {
            case CENTER:
                positionX = targetRect.left + (targetRect.width() - bitmapWidth * scaleX) * 0.5f;
                break;
            case LEFT:
                positionX = targetRect.left;
                break;
            case RIGHT:
                positionX = targetRect.left + (targetRect.width() - bitmapWidth * scaleX);
                break;
            default:
                // Percent is measured against the free space and, like the keywords, has the left
                // offset added. With left 0, width 200, image 100 at scale 1 and "50%", the result is 50.
                positionX = targetRect.left + (targetRect.width() - bitmapWidth * scaleX) * parsePercent(value) / 100.0f;
                break;
        }
    }

    /**
     * Vertical twin of resolvePositionX: with height 100 and a 50-high scaled image, bottom gives
     * top + 50 and center gives top + 25.
     */
    public final void resolvePositionY(String value, Rect targetRect, float scaleY, int bitmapHeight) {
        if (PatchProxy.isSupport(BackgroundImageScaleType.class) && PatchProxy.applyVoidFourRefs(value, targetRect, Float.valueOf(scaleY), Integer.valueOf(bitmapHeight), this, BackgroundImageScaleType.class, "8")) {
            return;
        }
        switch (value) {
            case BOTTOM:
                positionY = targetRect.top + (targetRect.height() - bitmapHeight * scaleY);
                break;
            case CENTER:
                positionY = targetRect.top + (targetRect.height() - bitmapHeight * scaleY) * 0.5f;
                break;
            case TOP:
                positionY = targetRect.top;
                break;
            default:
                positionY = targetRect.top + (targetRect.height() - bitmapHeight * scaleY) * parsePercent(value) / 100.0f;
                break;
        }
    }

    public void setProps(ReadableMap readableMap) {
        props = readableMap;
    }

    /**
     * A number is read through getInt and used as pixels; a percent string is a share of the
     * target height, so "50%" of 300 gives 150. Other strings, auto included, give 0 and are kept
     * in heightString; a missing key or other type leaves height as it was.
     */
    public final void resolveHeight(Rect targetRect) {
        if (PatchProxy.applyVoidOneRefs(targetRect, this, BackgroundImageScaleType.class, "4")) {
            return;
        }
        if (props.hasKey(HEIGHT_KEY)) {
            if (props.getType(HEIGHT_KEY) == ReadableType.Number) {
                height = props.getInt(HEIGHT_KEY);
            } else if (props.getType(HEIGHT_KEY) == ReadableType.String) {
                String string = props.getString(HEIGHT_KEY);
                heightString = string;
                height = (targetRect.height() * parsePercent(string)) / 100.0f;
            }
        }
    }

    /**
     * Width twin of resolveHeight, measured against the target width.
     */
    public final void resolveWidth(Rect targetRect) {
        if (PatchProxy.applyVoidOneRefs(targetRect, this, BackgroundImageScaleType.class, "5")) {
            return;
        }
        if (props.hasKey(WIDTH_KEY)) {
            if (props.getType(WIDTH_KEY) == ReadableType.Number) {
                width = props.getInt(WIDTH_KEY);
            } else if (props.getType(WIDTH_KEY) == ReadableType.String) {
                String string = props.getString(WIDTH_KEY);
                widthString = string;
                width = (targetRect.width() * parsePercent(string)) / 100.0f;
            }
        }
    }

    /**
     * Both auto sides take the natural size; one auto side keeps the aspect ratio, so height 150
     * on a 200 by 100 bitmap makes width 300. Float division means a zero bitmap dimension yields
     * infinity or NaN rather than an exception.
     */
    public final void resolveAutoSize(int bitmapWidth, int bitmapHeight) {
        if (PatchProxy.applyVoidIntInt(BackgroundImageScaleType.class, "3", this, bitmapWidth, bitmapHeight)) {
            return;
        }
        if (AUTO.equals(widthString) && "auto".equals(heightString)) {
            width = bitmapWidth;
            height = bitmapHeight;
        } else if (AUTO.equals(widthString)) {
            width = (height * bitmapWidth) / bitmapHeight;
        } else if ("auto".equals(heightString)) {
            height = (width * bitmapHeight) / bitmapWidth;
        }
    }

    @Override
    public void getTransformImpl(Matrix matrix, Rect targetRect, int bitmapWidth, int bitmapHeight, float sourceWidth, float sourceHeight, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(BackgroundImageScaleType.class) && PatchProxy.applyVoid(new Object[]{matrix, targetRect, Integer.valueOf(bitmapWidth), Integer.valueOf(bitmapHeight), Float.valueOf(sourceWidth), Float.valueOf(sourceHeight), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, BackgroundImageScaleType.class, "2")) {
            return;
        }
        // Reset first, since values from the previous call would otherwise leak in.
        positionX = targetRect.left;
        positionY = targetRect.top;
        width = ZERO;
        height = ZERO;
        widthString = null;
        heightString = null;
        float finalScaleX = 1.0f;
        float finalScaleY = 1.0f;
        // Cover takes the larger passed scale so the image fills both sides, and contain takes the
        // smaller so it fits; scaleX 2 and scaleY 3 give 3 and 2. Other or missing sizes keep 1.
        if (props.hasKey(SIZE_KEY) && props.getType(SIZE_KEY) == ReadableType.String) {
            if (COVER.equals(props.getString(SIZE_KEY))) {
                finalScaleX = Math.max(scaleX, scaleY);
                finalScaleY = finalScaleX;
            }
            if (CONTAIN.equals(props.getString(SIZE_KEY))) {
                finalScaleX = Math.min(scaleX, scaleY);
                finalScaleY = finalScaleX;
            }
        }
        // Either key replaces the cover or contain scale; width 300 on a 200-wide bitmap gives
        // scaleX 1.5.
        if (props.hasKey(WIDTH_KEY) || props.hasKey(HEIGHT_KEY)) {
            resolveWidth(targetRect);
            resolveHeight(targetRect);
            resolveAutoSize(bitmapWidth, bitmapHeight);
            finalScaleX = width / bitmapWidth;
            finalScaleY = height / bitmapHeight;
        }
        if (props.hasKey(POSITION_X_KEY)) {
            if (props.getType(POSITION_X_KEY) == ReadableType.Number) {
                // A number is an absolute pixel position, not an offset from the target's left.
                positionX = (float) props.getDouble(POSITION_X_KEY);
            } else if (props.getType(POSITION_X_KEY) == ReadableType.String) {
                resolvePositionX(props.getString(POSITION_X_KEY), targetRect, finalScaleX, bitmapWidth);
            }
        }
        if (props.hasKey(POSITION_Y_KEY)) {
            if (props.getType(POSITION_Y_KEY) == ReadableType.Number) {
                positionY = (float) props.getDouble(POSITION_Y_KEY);
            } else if (props.getType(POSITION_Y_KEY) == ReadableType.String) {
                resolvePositionY(props.getString(POSITION_Y_KEY), targetRect, finalScaleY, bitmapHeight);
            }
        }
        matrix.setScale(finalScaleX, finalScaleY);
        // Adding 0.5 and then truncating rounds 12.6 to 13, and -0.6 to 0.
        matrix.postTranslate((int) (positionX + 0.5f), (int) (positionY + 0.5f));
    }

    @Override
    public String toString() {
        return "backgroundImageScaleType";
    }
}
