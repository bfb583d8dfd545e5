/*
 * Draws a row of equal boxes numbered upward from mStartNum, and highlights the first
 * mCurrentProgress boxes in a solid or gradient colour chosen by touch. onMeasure splits the
 * measured width into box width and total bar width. onDraw then rebuilds the plain-box bitmap
 * when its size changes, paints the cover and labels into a second bitmap, and masks that bitmap
 * with the box shapes. Touch down, move and up update a 1-based box index and commit it through
 * invalidateIfNeeded. Whenever a commit changes the progress, refresh redraws the bar and reports
 * it to the listener.
 */
package com.kwai.library.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Each method first offers the call to PatchProxy; when that reports it handled the call, the
 * method returns at once or returns the supplied value.
 */
public class ScoreSeekBar extends View {

  public interface OnScoreChangeListener {
    /**
     * Receives the raw progress, meaning the count of covered boxes, not the value returned by
     * getScore.
     */
    void onScoreChanged(int progress);
  }

  private static final int DEFAULT_HORIZONTAL_SPACE = 2;
  private static final int DEFAULT_FILL_COLOR = 0xff888888;
  private static final int DEFAULT_ITEM_MAX_NUM = 5;
  private static final int DEFAULT_COVER_COLOR = 0xffffff00;

  @NonNull
  private Paint mCoverPaint;
  @NonNull
  private Paint mFillPaint;
  @NonNull
  private Paint mFinalPaint;
  @NonNull
  private Paint mTextPaint;
  @NonNull
  private Paint mClearPaint;

  @Nullable
  private Bitmap mFillBitmap;
  @Nullable
  private Bitmap mCoverBitmap;
  @Nullable
  private Canvas mCoverCanvas;

  private boolean mUseGradient;
  /**
   * Exact width of boxes plus gaps; it can be a few pixels narrower than the view because
   * mItemWidth is truncated.
   */
  private int mWidth;
  private int mItemHeight;
  private int mItemWidth;

  private int mMaxNums;
  private int mStartNum;
  private int mStartColor;
  private int mEndColor;
  private int mCoverColor;
  /**
   * 1-based count of boxes up to the last touched one; ACTION_UP commits it as the progress.
   */
  private int mTouchIndex;
  private int mCurrentProgress;
  private int mHorizontalSpace;
  @ColorInt
  private int mFillColor;
  @Px
  private int mItemTextSize;
  @ColorInt
  private int mItemTextColor;

  @Nullable
  private OnScoreChangeListener mChangeListener;

  public ScoreSeekBar(@NonNull Context context) {
    this(context, null);
  }

  public ScoreSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScoreSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.applyVoidObjectObjectInt(ScoreSeekBar.class, "1", this, context, attrs, defStyleAttr)) {
      return;
    }
    // The paints must exist before init, because initPaint configures them.
    mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mFinalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mClearPaint = new Paint();
    init(context, attrs);
  }

  private boolean checkBitmapNeedReDraw(Bitmap bitmap, int width, int height) {
    Object obj = PatchProxy.applyObjectIntInt(ScoreSeekBar.class, "7", this, bitmap, width, height);
    if (obj != PatchProxyResult.class) {
      return ((Boolean) obj).booleanValue();
    }
    // A bitmap is rebuilt when it is missing, recycled, or when the measured size no longer
    // matches.
    return bitmap == null
        || bitmap.isRecycled()
        || bitmap.getWidth() != width
        || bitmap.getHeight() != height;
  }

  private boolean checkTouchPoint(float x, float y) {
    // Zero coordinates are excluded and the upper edges are included, so a touch at x = mWidth
    // still counts.
    return x > 0 && x <= mWidth && y > 0 && y <= mItemHeight;
  }

  private void drawCoverBitmap(float coverWidth) {
    if (PatchProxy.applyVoidFloat(ScoreSeekBar.class, "12", this, coverWidth)) {
      return;
    }
    // The CLEAR paint wipes the previous frame, so a smaller progress does not leave old cover
    // behind.
    mCoverCanvas.drawPaint(mClearPaint);

    mCoverCanvas.save();
    float coverHeight = mItemHeight;
    if (mUseGradient) {
      // The gradient always spans the whole bar, so a partial cover shows only the left portion of
      // the colour range.
      LinearGradient linearGradient =
          new LinearGradient(0, 0, mWidth, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
      mCoverPaint.setShader(linearGradient);
    } else {
      mCoverPaint.setColor(mCoverColor);
    }
    // save and restore keep this clip from cutting off the labels and the mask drawn after it.
    mCoverCanvas.clipRect(0, 0, coverWidth, coverHeight);
    mCoverCanvas.drawRect(0, 0, coverWidth, coverHeight, mCoverPaint);
    mCoverCanvas.restore();

    // Labels are drawn for every box, both on and off the cover, so they stay visible at any
    // progress.
    drawText(mCoverCanvas, mTextPaint);

    // final bitmap 显示
    mCoverCanvas.drawBitmap(mFillBitmap, 0, 0, mFinalPaint);
  }

  private void drawFillBitmap(Paint paint) {
    if (PatchProxy.applyVoidOneRefs(paint, this, ScoreSeekBar.class, "13")) {
      return;
    }
    mFillBitmap = Bitmap.createBitmap(mWidth, mItemHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(mFillBitmap);
    for (int i = 0; i < mMaxNums; ++i) {
      // Box i starts after i boxes and i gaps; with width 60 and gap 2, box 2 spans 124 to 184.
      float left = (mItemWidth + mHorizontalSpace) * i;
      float top = 0;
      float right = left + mItemWidth;
      float bottom = mItemHeight;
      canvas.drawRect(left, top, right, bottom, paint);
    }
  }

  private void drawText(Canvas canvas, Paint paint) {
    if (PatchProxy.applyVoidTwoRefs(canvas, paint, this, ScoreSeekBar.class, "14")) {
      return;
    }
    Rect bounds = new Rect();
    int score;
    for (int i = 0; i < mMaxNums; ++i) {
      float left = (mItemWidth + mHorizontalSpace) * i;
      float top = 0;
      float right = left + mItemWidth;
      float bottom = mItemHeight;
      score = i + mStartNum;
      String text = String.valueOf(score);
      paint.getTextBounds(text, 0, text.length(), bounds);
      // Centres the label horizontally using its measured advance width.
      float x = left + (right - left - paint.measureText(text)) / 2;
      // Baseline at (text height + box height) / 2; for a box 40 high and text 10 high the
      // baseline is 25, which places the glyph roughly in the middle.
      canvas.drawText(text, x, (bounds.height() + (bottom - top)) / 2, paint);
    }
  }

  private int getTouchIndex(float x) {
    // Returns how many boxes reach the touch; with width 60 and gap 2, x = 130 gives 130 / 62 = 2,
    // plus 1, so three boxes. Near the right edge the result can exceed mMaxNums, and setProgress
    // clamps it.
    return (int) (x / (mItemWidth + mHorizontalSpace)) + 1;
  }

  private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
    if (PatchProxy.applyVoidTwoRefs(context, attrs, this, ScoreSeekBar.class, "8")) {
      return;
    }
    if (attrs != null) {
      // Sizes fall back to the DEFAULT_ constants and the 14 text size dimension; mStartNum
      // defaults to 0.
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScoreSeekBar);
      mHorizontalSpace =
          ta.getDimensionPixelSize(
              R.styleable.ScoreSeekBar_scoreHorizontalSpace, DEFAULT_HORIZONTAL_SPACE);
      mFillColor = ta.getColor(R.styleable.ScoreSeekBar_scoreFillColor, DEFAULT_FILL_COLOR);
      mMaxNums = ta.getInt(R.styleable.ScoreSeekBar_scoreMaxNums, DEFAULT_ITEM_MAX_NUM);
      mStartNum = ta.getInt(R.styleable.ScoreSeekBar_scoreStartNum, 0);
      mUseGradient = ta.getBoolean(R.styleable.ScoreSeekBar_scoreUseGradient, false);
      mItemTextSize = ta.getDimensionPixelSize(R.styleable.ScoreSeekBar_scoreTextSize,
          context.getResources().getDimensionPixelSize(R.dimen.widget_seekbar_text_size_14));
      mItemTextColor = ta.getColor(R.styleable.ScoreSeekBar_scoreTextColor, Color.WHITE);
      // Only the colours for the chosen mode are read. Without attrs, the same defaults are
      // applied in the else branch below.
      if (mUseGradient) {
        mStartColor = ta.getColor(R.styleable.ScoreSeekBar_scoreStartColor, DEFAULT_COVER_COLOR);
        mEndColor = ta.getColor(R.styleable.ScoreSeekBar_scoreEndColor, DEFAULT_COVER_COLOR);
      } else {
        mCoverColor = ta.getColor(R.styleable.ScoreSeekBar_scoreCoverColor, DEFAULT_COVER_COLOR);
      }
      ta.recycle();
    } else {
      mHorizontalSpace = DEFAULT_HORIZONTAL_SPACE;
      mFillColor = DEFAULT_FILL_COLOR;
      mMaxNums = DEFAULT_ITEM_MAX_NUM;
      mItemTextSize =
          context.getResources().getDimensionPixelSize(R.dimen.widget_seekbar_text_size_14);
      mItemTextColor = Color.WHITE;
      mCoverColor = DEFAULT_COVER_COLOR;
    }
    initPaint();
  }

  private void initPaint() {
    if (PatchProxy.applyVoid(this, ScoreSeekBar.class, "11")) {
      return;
    }
    mCoverPaint.reset();
    mCoverPaint.setAntiAlias(true);
    mCoverPaint.setStyle(Paint.Style.FILL);
    mTextPaint.setColor(mItemTextColor);
    mTextPaint.setTextSize(mItemTextSize);
    mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mFillPaint.setColor(mFillColor);
    // DST_ATOP on the final paint is what lets the box bitmap act as a mask in drawCoverBitmap.
    mFinalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  private void invalidateIfNeeded(int newProgress) {
    if (PatchProxy.applyVoidInt(ScoreSeekBar.class, "9", this, newProgress)) {
      return;
    }
    // Repeated moves inside the same box cause no redraw and no listener call. refresh(false)
    // skips the relayout because the size does not change.
    if (mCurrentProgress != newProgress) {
      setProgress(newProgress);
      refresh(false);
    }
  }

  public int getProgress() {
    return mCurrentProgress;
  }

  public int getScore() {
    Object obj = PatchProxy.apply(this, ScoreSeekBar.class, "3");
    if (obj != PatchProxyResult.class) {
      return ((Number) obj).intValue();
    }
    // With numbering from 0, progress 3 covers the boxes labelled 0, 1 and 2, so the score is 2;
    // progress 0 still yields 0. Otherwise the progress itself is returned.
    if (mStartNum == 0) {
      return Math.max(0, mCurrentProgress - 1);
    } else {
      return mCurrentProgress;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy.applyVoidOneRefs(canvas, this, ScoreSeekBar.class, "5")) {
      return;
    }
    super.onDraw(canvas);
    // Cover width is n boxes plus the n - 1 gaps between them, e.g. 3 * 60 + 2 * 2 = 184. For
    // progress 0 this gives -2, which is raised to 0.
    int coverWidth =
        Math.max(
            0,
            mCurrentProgress * mItemWidth + (mCurrentProgress - 1) * mHorizontalSpace);
    if (checkBitmapNeedReDraw(mFillBitmap, mWidth, mItemHeight)) {
      drawFillBitmap(mFillPaint);
    }
    if (checkBitmapNeedReDraw(mCoverBitmap, mWidth, mItemHeight)) {
      // The cover canvas is created only here, so drawCoverBitmap relies on onDraw having made it
      // first.
      mCoverBitmap = Bitmap.createBitmap(mWidth, mItemHeight, Bitmap.Config.ARGB_8888);
      mCoverCanvas = new Canvas(mCoverBitmap);
    }
    drawCoverBitmap(coverWidth);
    canvas.drawBitmap(mCoverBitmap, 0, 0, null);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.applyVoidIntInt(ScoreSeekBar.class, "4", this, widthMeasureSpec, heightMeasureSpec)) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // Subtracts the gaps before dividing. For width 320, 5 boxes and gap 2: 312 / 5 truncates to
    // 62, and mWidth becomes 310 + 8 = 318.
    float perWidth = width - mHorizontalSpace * (mMaxNums - 1);
    mItemWidth = (int) (1.0f * perWidth / mMaxNums);
    mItemHeight = height;
    mWidth = mItemWidth * mMaxNums + mHorizontalSpace * (mMaxNums - 1);
  }

  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event) {
    Object obj = PatchProxy.applyOneRefs(event, this, ScoreSeekBar.class, "6");
    if (obj != PatchProxyResult.class) {
      return ((Boolean) obj).booleanValue();
    }
    // ACTION_DOWN only records the index and returns true so that later moves and the up event
    // reach this view. ACTION_MOVE commits immediately while the touch stays inside the bar.
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        invalidateIfNeeded(mTouchIndex);
        break;
      case MotionEvent.ACTION_DOWN:
        float x = event.getX();
        final float y = event.getY();
        if (checkTouchPoint(x, y)) {
          mTouchIndex = getTouchIndex(x);
          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        x = event.getX();
        if (checkTouchPoint(x, event.getY())) {
          mTouchIndex = getTouchIndex(x);
          invalidateIfNeeded(mTouchIndex);
        }
        break;
    }
    return super.onTouchEvent(event);
  }

  public void refresh() {
    if (PatchProxy.applyVoid(this, ScoreSeekBar.class, "2")) {
      return;
    }
    // The public refresh also requests a layout, for use after setMaxNums or setStartNum change
    // the box geometry or labels.
    refresh(true);
  }

  /**
   * Changes only the stored count, without redrawing; a refresh is needed for it to take effect.
   */
  public ScoreSeekBar setMaxNums(int mMaxNums) {
    this.mMaxNums = mMaxNums;
    return this;
  }

  public ScoreSeekBar setProgress(int progress) {
    // Clamps the progress to the range 0 to mMaxNums without triggering a redraw or notifying the
    // listener.
    if (progress > mMaxNums) {
      progress = mMaxNums;
    } else if (progress < 0) {
      progress = 0;
    }
    this.mCurrentProgress = progress;
    return this;
  }

  public ScoreSeekBar setScoreChangeListener(@Nullable OnScoreChangeListener l) {
    mChangeListener = l;
    return this;
  }

  /**
   * Only shifts the labels and the getScore rule; no redraw happens until a refresh.
   */
  public ScoreSeekBar setStartNum(int mStartNum) {
    this.mStartNum = mStartNum;
    return this;
  }

  private void refresh(boolean needLayout) {
    if (PatchProxy.applyVoidBoolean(ScoreSeekBar.class, "10", this, needLayout)) {
      return;
    }
    if (needLayout) {
      requestLayout();
    }
    invalidate();
    if (mChangeListener != null) {
      // Fires on every refresh, including the public one, even when the progress is unchanged.
      mChangeListener.onScoreChanged(mCurrentProgress);
    }
  }
}
