package app.recording;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The bounds that a BoundsRecordingCanvas collected for one frame: the drawn shapes, bitmaps and
 * text, and the canvas clip bounds written in after the frame is drawn.
 */
public class BoundsRecord {

    /** The canvas clip bounds; ProfileLottieAnimationView writes them as {@code bounds}. */
    public final Rect clipBound = new Rect();

    /** The same rect as {@link #clipBound}. */
    public final Rect bounds = clipBound;

    public final List<RectF> shapeBounds = new ArrayList<>();

    public final List<RectF> bitmapBounds = new ArrayList<>();

    public final List<RectF> textBounds = new ArrayList<>();

    public long getShapeDirtySize() {
        return dirtySize(shapeBounds);
    }

    public long getImageDirtySize() {
        return dirtySize(bitmapBounds);
    }

    public long getTextDirtySize() {
        return dirtySize(textBounds);
    }

    /** The summed area, in pixels, of the recorded rects. */
    private static long dirtySize(List<RectF> rects) {
        long size = 0;
        for (RectF rect : rects) {
            size += (long) (Math.abs(rect.width()) * Math.abs(rect.height()));
        }
        return size;
    }
}
