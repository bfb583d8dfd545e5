/*
 * Draws a run of text as a tag: a filled rounded rectangle with the text centered vertically
 * inside it and horizontal padding on both sides. A Builder collects the settings and rejects a
 * zero text color. getSize reports the padded width measured with the tag's own size and typeface,
 * and draw picks the box height from the line, an optional fixed tag height or an optional larger
 * container height. Both methods change the shared Paint temporarily and put the original text
 * size and typeface back.
 */
package com.kwai.theater.widget.comments.textstyle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class LiveTagTextSpan extends ReplacementSpan {
  public @NonNull
  CharSequence mContent;
  private @ColorInt int mTextColor;
  private int mTextSizePx;
  private int mRadiusPx;
  private int mTagHeightPx;
  // container height
  private int mContainerHeightPx;
  private int mStartPaddingPx;
  private int mEndPaddingPx;
  private @ColorInt int mBackgroundColor;
  private @Nullable Typeface mTypeface;
  private RectF mRectF;

  private LiveTagTextSpan(Builder builder) {
    mTextColor = builder.mTextColor;
    mTextSizePx = builder.mTextSizePx;
    mRadiusPx = builder.mRadiusPx;
    mStartPaddingPx = builder.mStartPaddingPx;
    mEndPaddingPx = builder.mEndPaddingPx;
    mBackgroundColor = builder.mBackgroundColor;
    mTypeface = builder.mTypeface;
    mContent = builder.mContent;
    mTagHeightPx = builder.mTagHeightPx;
    mContainerHeightPx = builder.mContainerHeightPx;
    mRectF = new RectF();
  }

  /**
   * True when no tag height was set or the tag would not fit the line; for example, a line height
   * of 60 with a tag height of 0 or 70 gives true, and 40 gives false.
   */
  private boolean shouldUseContainerHeight(int previousHeightPx) {
    return mTagHeightPx <= 0 || mTagHeightPx >= previousHeightPx;
  }

  /**
   * Copies the font metrics before switching text size and typeface, so the line's height follows
   * the surrounding text while the width uses the tag's own font.
   */
  @Override
  public int getSize(@NotNull Paint paint, CharSequence text, int start, int end,
      @Nullable Paint.FontMetricsInt fm) {
    final Paint.FontMetrics originFontMetrics = paint.getFontMetrics();

    if (fm != null) {
      fm.ascent = (int) originFontMetrics.ascent;
      fm.bottom = (int) originFontMetrics.bottom;
      fm.descent = (int) originFontMetrics.descent;
      fm.leading = (int) originFontMetrics.leading;
      fm.top = (int) originFontMetrics.top;
    }

    final float originSize = paint.getTextSize();
    final Typeface originTypeface = paint.getTypeface();

    if (mTextSizePx > 0) {
      paint.setTextSize(mTextSizePx);
    }
    if (mTypeface != null) {
      paint.setTypeface(mTypeface);
    }

    // Width is the measured text plus both paddings; for example, 30 px of text with 8 px padding
    // gives 46.
    int width = (int) paint.measureText(text, start, end) + mStartPaddingPx + mEndPaddingPx;

    paint.setTextSize(originSize);
    paint.setTypeface(originTypeface);

    return width;
  }

  @Override
  public void draw(@NotNull Canvas canvas,
      CharSequence text,
      int start,
      int end,
      float x,
      int top,
      int y,
      int bottom,
      @NonNull Paint paint) {

    final float originSize = paint.getTextSize();
    final Typeface originTypeface = paint.getTypeface();

    paint.setAntiAlias(true);

    if (mTextSizePx > 0) {
      paint.setTextSize(mTextSizePx);
    }
    if (mTypeface != null) {
      paint.setTypeface(mTypeface);
    }

    float rectTop;
    float rectBottom;
    // With a usable tag height, the box is centered in the line; for example, top 0, bottom 60 and
    // tag height 40 give a box from 10 to 50.
    if (shouldUseContainerHeight(bottom - top)) {
      rectTop = top;
      // bottom uses mContainerHeightPx when the container is higher
      if (mContainerHeightPx > (bottom - top)) {
        // When the container height exceeds the line height, this sets the rectangle bottom to
        // top plus mContainerHeightPx.
        bottom = mContainerHeightPx + top;
      }
      rectBottom = bottom;
    } else {
      rectTop = top + (bottom - top - mTagHeightPx) / 2f;
      rectBottom = bottom - (bottom - top - mTagHeightPx) / 2f;
    }

    // Despite its name, this is the rectangle's right edge, x plus text and paddings, because
    // RectF.set takes right rather than width.
    final float width = paint.measureText(text, start, end)
        + mStartPaddingPx + mEndPaddingPx + x;

    mRectF.set(x, rectTop, width, rectBottom);

    // set bg
    paint.setColor(mBackgroundColor);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(mRectF, mRadiusPx, mRadiusPx, paint);

    // set text
    paint.setColor(mTextColor);

    // The baseline reduces to center minus (ascent + descent) / 2; for example, center 50, ascent
    // -20 and descent 6 give 57, which centers the glyphs in the box. It uses the bottom after any
    // container adjustment.
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // bg center
    float center = (bottom + top) / 2f;
    // transfer to y
    float baseline = y - ((fontMetrics.descent + y + y + fontMetrics.ascent) / 2f - center);

    // draw text
    canvas.drawText(text, start, end, x + mStartPaddingPx, baseline, paint);

    // recover
    paint.setTextSize(originSize);
    paint.setTypeface(originTypeface);
  }

  /**
   * Setters ignore non-positive sizes and heights and negative radius or padding, so those keep
   * their previous values, 0 unless set earlier.
   */
  public static class Builder {
    private @NonNull
    CharSequence mContent;
    private @ColorInt int mTextColor;
    private int mTextSizePx;
    private int mTagHeightPx;
    private int mRadiusPx;
    private int mStartPaddingPx;
    private int mEndPaddingPx;
    private int mContainerHeightPx;
    private @ColorInt int mBackgroundColor;
    private @Nullable Typeface mTypeface;

    public Builder(@NonNull CharSequence content) {
      mContent = content;
    }

    public Builder setTextColor(@ColorInt int textColor) {
      mTextColor = textColor;
      return this;
    }

    public Builder setTextSizePx(int size) {
      if (size > 0) {
        mTextSizePx = size;
      }
      return this;
    }

    public Builder setTagHeightPx(int tagHeight) {
      // if tagHeight >= previous height, use height of container,
      // if tagHeight <= 0, use height of container,
      if (tagHeight > 0) {
        mTagHeightPx = tagHeight;
      }
      return this;
    }

    public Builder setContainerHeightPx(int containerHeightPx) {
      if (containerHeightPx > 0) {
        mContainerHeightPx = containerHeightPx;
      }
      return this;
    }

    public Builder setRadiusPx(int radius) {
      if (radius >= 0) {
        mRadiusPx = radius;
      }
      return this;
    }

    /**
     * set the horizontal padding of tag
     *
     * @param padding >= 0
     * @return Builder
     */
    public Builder setHorizontalPaddingPx(int padding) {
      if (padding >= 0) {
        mStartPaddingPx = padding;
        mEndPaddingPx = padding;
      }
      return this;
    }

    public Builder setBackgroundColor(@ColorInt int bgColor) {
      mBackgroundColor = bgColor;
      return this;
    }

    public Builder setTypeface(@Nullable Typeface typeface) {
      mTypeface = typeface;
      return this;
    }

    /**
     * A text color of 0 is rejected, so even fully transparent black cannot be used.
     */
    public LiveTagTextSpan build() {
      if (mTextColor == 0) {
        throw new IllegalStateException("must set text color!");
      }
      return new LiveTagTextSpan(this);
    }
  }
}
