package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoundsRecordingCanvasTest {

    /** One recorded frame, as ProfileLottieAnimationView.onDraw records it. */
    @Test
    public void recordsOneFrameAndDetaches() {
        Canvas real = new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        BoundsRecordingCanvas recorder = new BoundsRecordingCanvas();
        recorder.attach(real);
        Canvas canvas = recorder;

        canvas.drawRect(10, 10, 30, 20, new Paint());
        canvas.drawBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), 0, 0, null);

        canvas.getClipBounds(recorder.getRecorder().bounds);
        BoundsRecord record = recorder.drainRecorder();

        assertEquals(new Rect(0, 0, 100, 80), record.clipBound);
        assertEquals(new RectF(10, 10, 30, 20), record.shapeBounds.get(0));
        assertEquals(200, record.getShapeDirtySize());
        assertEquals(32, record.getImageDirtySize());
        assertEquals(0, record.getTextDirtySize());
        assertNull(recorder.getRecorder());
    }

    /** A view that reuses one RectF for several rects of a frame. */
    @Test
    public void keepsEachRectWhenTheCallerReusesIt() {
        Canvas real = new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        BoundsRecordingCanvas recorder = new BoundsRecordingCanvas();
        recorder.attach(real);
        RectF rect = new RectF(0, 0, 10, 10);

        recorder.drawRect(rect, new Paint());
        rect.set(20, 20, 60, 40);
        recorder.drawRect(rect, new Paint());
        BoundsRecord record = recorder.drainRecorder();

        assertEquals(new RectF(0, 0, 10, 10), record.shapeBounds.get(0));
        assertEquals(900, record.getShapeDirtySize());
    }
}
