/*
 * Draws a Lottie animation as usual, but on every tenth frame by default it sends the draw through
 * a bounds-recording canvas that wraps the real one. The record from that frame is kept for
 * getProfileDisplayList. Frames in between draw straight to the view's canvas.
 */
package com.airbnb.android.react.lottie;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import app.recording.BoundsRecord;
import app.recording.BoundsRecordingCanvas;

public class ProfileLottieAnimationView extends LottieAnimationView {
  private static final int DEFAULT_FRAME_INTERVAL = 10;

  private long frameCount = 0;
  private int frameInterval = DEFAULT_FRAME_INTERVAL;
  private final BoundsRecordingCanvas recorder = new BoundsRecordingCanvas();
  private BoundsRecord profileDisplayList;

  public ProfileLottieAnimationView(Context context) {
    super(context);
  }

  @Nullable
  public BoundsRecord getProfileDisplayList() {
    return profileDisplayList;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Because of the post-increment, the check sees the count before it rises, so frames 0, 10, 20
    // and so on record.
    boolean shouldRecord = frameCount++ % frameInterval == 0;

    if (shouldRecord) {
      recorder.attach(canvas);
      canvas = recorder;
    }

    super.onDraw(canvas);

    if (shouldRecord) {
      // The clip bounds are copied into the record only after the draw. The drained record then
      // replaces the one from the previous recorded frame.
      canvas.getClipBounds(recorder.getRecorder().bounds);
      profileDisplayList = recorder.drainRecorder();
    }
  }
}
