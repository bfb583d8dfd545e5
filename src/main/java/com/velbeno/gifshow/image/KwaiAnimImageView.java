/*
 * Plays a list of bitmaps as a frame animation inside an image view by swapping the shown bitmap
 * during drawing. setAnimFrames copies the frames and timing, resets the elapsed play time and
 * asks for a redraw. Each onDraw then adds the real time since the previous draw to the elapsed
 * time, picks the frame for that time, shows it and schedules the next draw one frame time later.
 * clearAnimFrames empties the list, so later draws neither change the bitmap nor schedule
 * themselves.
 */
package com.velbeno.gifshow.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class KwaiAnimImageView extends KwaiImageView {

  /**
   * 当前动画的所有包含动画帧
   */
  private List<Bitmap> mAnimFrames;

  /**
   * 当前是否循环动画
   */
  private boolean mAnimLoop;

  /**
   * 当前动画一帧动画播放时间，单位毫秒
   */
  private long mAnimFrameTimeMs;

  /**
   * 播放该动画的时长，单位毫秒
   */
  private long mLiveTimeMs;

  /**
   * 上次更新播放时间，单位毫秒，每次OnDraw时间相对于此更新时间大于单帧播放时间，则更新当前帧
   */
  private long mLastUpdateTimeMs;

  public KwaiAnimImageView(Context context) {
    this(context, null);
  }

  public KwaiAnimImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiAnimImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // When the PatchProxy call reports that it handled construction, init is skipped and the frame
    // list stays null, which getAnimFrame and onDraw check for.
    if (PatchProxy.applyVoidObjectObjectInt(KwaiAnimImageView.class, "1", this,
        context, attrs, defStyle)) {
      return;
    }
    init();
  }

  private void init() {
    if (PatchProxy.applyVoid(this, KwaiAnimImageView.class, "2")) {
      return;
    }

    mAnimFrames = new ArrayList<>();
    mAnimFrameTimeMs = 50; // 默认1s=20帧
  }

  /**
   * 设置当前动画帧
   *
   * @param frames      每一帧的Bitmap
   * @param loop        是否循环播放
   * @param frameTimeMs 每一帧的播放时间，单位毫秒
   */
  public void setAnimFrames(List<Bitmap> frames, boolean loop, long frameTimeMs) {
    if (PatchProxy.isSupport(KwaiAnimImageView.class)
        && PatchProxy.applyVoidThreeRefs(frames, loop, frameTimeMs, this,
        KwaiAnimImageView.class, "3")) {
      return;
    }
    // Bad input leaves the current animation playing unchanged; a zero frame time would otherwise
    // make the division in getAnimFrame throw ArithmeticException.
    if (frames == null || frames.size() < 1 || frameTimeMs <= 0) {
      return;
    }
    mAnimFrames.clear();
    mAnimFrames.addAll(frames);
    mAnimLoop = loop;
    mAnimFrameTimeMs = frameTimeMs;
    mLiveTimeMs = 0;
    // The baseline is taken now, so the first onDraw adds only the time since this call to
    // mLiveTimeMs.
    mLastUpdateTimeMs = SystemClock.elapsedRealtime();
    postInvalidate();
  }

  public void clearAnimFrames() {
    if (PatchProxy.applyVoid(this, KwaiAnimImageView.class, "4")) {
      return;
    }
    mAnimFrames.clear();
  }

  private Bitmap getAnimFrame() {
    Object result = PatchProxy.apply(this, KwaiAnimImageView.class, "5");
    if (result != PatchProxyResult.class) {
      return (Bitmap) result;
    }
    if (mAnimFrames == null || mAnimFrames.isEmpty()) {
      return null;
    }
    // Example: 230 ms elapsed at 50 ms per frame gives index 4; with 3 frames a looping animation
    // shows index 1, while a non-looping one stays on the last frame, index 2.
    int index = (int) (mLiveTimeMs / mAnimFrameTimeMs);
    if (mAnimLoop) {
      index %= mAnimFrames.size();
    } else {
      index = Math.min(index, mAnimFrames.size() - 1);
    }
    return (index >= 0 && index < mAnimFrames.size()) ? mAnimFrames.get(index) : null;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiAnimImageView.class, "6")) {
      return;
    }
    if (mAnimFrames != null && mAnimFrames.size() > 0) {
      // Time is accumulated from the clock, not counted in draws, so late draws skip frames
      // instead of slowing the animation.
      mLiveTimeMs += SystemClock.elapsedRealtime() - mLastUpdateTimeMs;
      mLastUpdateTimeMs = SystemClock.elapsedRealtime();

      Bitmap bitmap = getAnimFrame();
      if (null != bitmap) {
        setImageBitmap(bitmap);
        // This self-scheduling keeps the animation going; a finished non-looping animation keeps
        // redrawing its last frame while frames remain.
        postInvalidateDelayed(mAnimFrameTimeMs);
      }
    }
    super.onDraw(canvas);
  }
}
