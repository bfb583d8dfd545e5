/*
 * Builds one styled rich-text string by fluently appending plain text, blanks, tag boxes, styled
 * text runs and inline icons to a single SpannableStringBuilder, either the one passed in or a new
 * one. Each append first adds characters and then attaches spans to exactly the range it just
 * added. Icons and replacement spans get a one-character placeholder that the span draws over.
 * build() hands back that same builder after running EmojiHelper.update on it, unless emoji
 * updating has been turned off.
 */
package com.kwai.theater.widget.comments.textstyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwai.theater.widget.comments.emoji.EmojiHelper;

public class LiveSpannable {
  /**
   * Single placeholder character that gives icon and replacement spans a range to cover; its glyph
   * is not shown because the attached span draws in its place.
   */
  private static final String HOLDER = "\u2764";
  private static final String BLANK = " ";
  private static final String BLANK_2 = "  ";
  private static final String BLANK_3 = "   ";

  /**
   * Every append and span goes straight into this builder, and build() returns this instance, so a
   * builder passed to the constructor is changed in place.
   */
  @NonNull private SpannableStringBuilder mSpannableStringBuilder;

  /**
   * Starts true in the constructor, so build() runs the emoji pass unless
   * setShouldUpdateEmoji(false) or build(false) is called first.
   */
  private boolean mShouldUpdateEmoji;
  private Context mContext;

  public LiveSpannable(Context context) {
    this(context, null);
  }

  public LiveSpannable(Context context, @Nullable SpannableStringBuilder builder) {
    mShouldUpdateEmoji = true;
    mSpannableStringBuilder =
        builder == null ? new SpannableStringBuilder() : builder;
    mContext = context;
  }

  /**
   * Null and empty text are skipped, so every other append method can call this without its own
   * checks.
   */
  public LiveSpannable append(CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      return this;
    }
    mSpannableStringBuilder.append(text);
    return this;
  }

  /**
   * Appends the placeholder, then the one-argument setSpan covers the last character, which is
   * that placeholder.
   */
  public LiveSpannable append(@NonNull ReplacementSpan span) {
    append(HOLDER);
    setSpan(span);
    return this;
  }

  public LiveSpannable appendBlank() {
    append(BLANK);
    return this;
  }

  public LiveSpannable append2Blanks() {
    append(BLANK_2);
    return this;
  }

  public LiveSpannable append3Blanks() {
    append(BLANK_3);
    return this;
  }

  /**
   * Appends one space per pass; a count of zero or less appends nothing.
   */
  public LiveSpannable appendBlanks(int count) {
    for (int i = 0; i < count; i++) {
      append(BLANK);
    }
    return this;
  }

  /**
   * Records the length before and after appending so the tag span covers exactly its own content;
   * for example, with "ab" already present and content "VIP", the span covers 2 to 5.
   */
  public LiveSpannable appendTag(@NonNull LiveTagTextSpan tagSpan) {
    if (TextUtils.isEmpty(tagSpan.mContent)) {
      return this;
    }
    final int start = length();
    append(tagSpan.mContent);
    final int end = length();
    setSpan(tagSpan, start, end);
    return this;
  }

  /**
   * Null text spans and empty text are skipped; otherwise each configured style becomes a separate
   * span over the same newly appended range.
   */
  public LiveSpannable appendText(@Nullable final TextSpan textSpan) {
    if (textSpan == null || TextUtils.isEmpty(textSpan.mText)) {
      return this;
    }

    append(textSpan.mText);

    // mText.length() + old length = end
    final int end = length();
    // Works back from the new end, because the text was just appended; for example, with "ab"
    // present and text "xyz", end is 5 and start is 2.
    final int start = end - textSpan.length();

    // Bold and typeface are applied from this color span's draw-state hook, so they take effect
    // only when a nonzero color is set.
    if (textSpan.mColor != 0) {
      // set color
      setSpan(new ForegroundColorSpan(textSpan.mColor) {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          super.updateDrawState(ds);
          if (textSpan.mBold) {
            ds.setFakeBoldText(true);
          }
          if (textSpan.mTypeface != null) {
            ds.setTypeface(textSpan.mTypeface);
          }
        }
      }, start, end);
    }

    // set shadow
    if (textSpan.mShadowColor != 0) {
      // Radius 3 with offsets 0 and 3 places the shadow below the text in the given color.
      ShadowSpan shadowSpan = new ShadowSpan(3f, 0f, 3f, textSpan.mShadowColor);
      shadowSpan.setIsEnableShadow(true);
      setSpan(shadowSpan, start, end);
    }

    // set size
    if (textSpan.mTextSizePx > 0) {
      setSpan(new AbsoluteSizeSpan(textSpan.mTextSizePx), start, end);
    }

    // set clickable
    if (textSpan.mClickListener != null) {
      setSpan(new NonUnderlineClickableSpan(textSpan.mClickListener), start, end);
    }

    return this;
  }

  /**
   * Does nothing without a drawable; a width or height of zero or less falls back to the
   * drawable's intrinsic size.
   */
  public LiveSpannable appendIcon(@Nullable IconSpan iconSpan) {
    if (iconSpan == null || iconSpan.mDrawable == null) {
      return this;
    }

    append(HOLDER);

    final LiveCenterImageSpan imageSpan = new LiveCenterImageSpan(iconSpan.mDrawable, HOLDER);

    // size
    if (iconSpan.mWidthPx > 0 && iconSpan.mHeightPx > 0) {
      imageSpan.setImageRect(iconSpan.mWidthPx, iconSpan.mHeightPx);
    } else {
      imageSpan.setImageRect(iconSpan.mDrawable.getIntrinsicWidth(),
          iconSpan.mDrawable.getIntrinsicHeight());
    }

    // offset
    if (iconSpan.mOffsetPx != 0) {
      imageSpan.setOffset(iconSpan.mOffsetPx);
    }

    // Runs after the placeholder is appended, so the one-argument setSpan puts the click handler
    // on that placeholder character.
    if (iconSpan.mClickableSpan != null) {
      setSpan(iconSpan.mClickableSpan);
    }

    // The placeholder is the last character, so the range is always one character long.
    final int start = length() - 1;
    final int end = length();

    // shadow
    if (iconSpan.mShadowColor != 0) {
      ShadowSpan shadowSpan = new ShadowSpan(3f, 0f, 3f, iconSpan.mShadowColor);
      shadowSpan.setIsEnableShadow(true);
      setSpan(shadowSpan, start, end);
    }

    // set icon
    setSpan(imageSpan, start, end);

    return this;
  }

  public LiveSpannable appendIcon(@Nullable ImageSpan imageSpan) {
    if (imageSpan == null) {
      return this;
    }

    append(HOLDER);

    final int start = length() - 1;
    final int end = length();

    setSpan(imageSpan, start, end);

    return this;
  }

  /**
   * Wraps the drawable in an IconSpan with this object's context and default size, offset and
   * shadow.
   */
  public LiveSpannable appendIcon(@Nullable Drawable drawable) {
    if (drawable == null) {
      return this;
    }

    return appendIcon(new IconSpan(drawable, mContext));
  }

  /**
   * Resource id 0 is skipped; the given context loads the drawable, and the result passes through
   * the Drawable overload, which also skips null.
   */
  public LiveSpannable appendIcon(Context context, @DrawableRes int iconRes) {
    if (iconRes == 0) {
      return this;
    }
    return appendIcon(ContextCompat.getDrawable(context, iconRes));
  }

  /**
   * Covers only the last character, from length minus one to length, so call it only after at
   * least one character has been appended.
   */
  public LiveSpannable setSpan(Object span) {
    final int start = length() - 1;
    final int end = length();
    mSpannableStringBuilder.setSpan(span, start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return this;
  }

  public LiveSpannable setSpan(Object span, int start, int end) {
    mSpannableStringBuilder.setSpan(span, start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return this;
  }

  public int length() {
    return mSpannableStringBuilder.length();
  }

  /**
   * Runs the emoji pass on every call when enabled and returns the live builder rather than a
   * copy.
   */
  public SpannableStringBuilder build() {
    if (mShouldUpdateEmoji) {
      EmojiHelper.update(mContext, mSpannableStringBuilder);
    }

    return mSpannableStringBuilder;
  }

  public SpannableStringBuilder build(boolean shouldUpdateEmoji) {
    setShouldUpdateEmoji(shouldUpdateEmoji);
    return build();
  }

  public LiveSpannable setShouldUpdateEmoji(boolean shouldUpdateEmoji) {
    mShouldUpdateEmoji = shouldUpdateEmoji;
    return this;
  }

  /**
   * Holds icon settings for appendIcon; unset sizes and offset stay 0, and a shadow color of 0
   * means no shadow.
   */
  public static class IconSpan {
    private @Nullable Drawable mDrawable;
    private int mWidthPx;
    private int mHeightPx;
    private int mOffsetPx;
    private @ColorInt int mShadowColor;
    private ClickableSpan mClickableSpan;
    private Context mContext;

    public IconSpan(@DrawableRes int drawableId) {
      mDrawable = ContextCompat.getDrawable(mContext, drawableId);
    }

    public IconSpan(@NonNull Drawable drawable, Context context) {
      mDrawable = drawable;
      mContext = context;
    }

    /**
     * mContext is still null here because this constructor never assigns it, so the system
     * Resources are used for the display density.
     */
    public IconSpan(@NonNull Bitmap bitmap) {
      mDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public IconSpan sizePx(int sizePx) {
      return sizePx(sizePx, sizePx);
    }

    public IconSpan sizePx(int widthPx, int heightPx) {
      mWidthPx = widthPx;
      mHeightPx = heightPx;
      return this;
    }

    public IconSpan offsetPx(int offsetPx) {
      mOffsetPx = offsetPx;
      return this;
    }

    public IconSpan shadowColorInt(@ColorInt int shadowColor) {
      mShadowColor = shadowColor;
      return this;
    }

    public IconSpan clickable(ClickableSpan clickableSpan) {
      mClickableSpan = clickableSpan;
      return this;
    }
  }

  /**
   * Holds text settings for appendText; 0 for color, shadow color or size means that style is not
   * applied.
   */
  public static class TextSpan {
    private @NonNull CharSequence mText;
    private @ColorInt int mColor;
    private boolean mBold;
    private int mTextSizePx;
    private Typeface mTypeface;
    private @ColorInt int mShadowColor;
    private View.OnClickListener mClickListener;
    private Context mContext;

    public TextSpan(@NonNull CharSequence text, Context context) {
      mText = text;
      mContext = context;
    }

    public TextSpan colorInt(@ColorInt int color) {
      mColor = color;
      return this;
    }

    /**
     * Resolves the color with the context given to the constructor.
     */
    public TextSpan colorRes(@ColorRes int colorRes) {
      return colorInt(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * Resource id 0 is ignored, leaving any shadow color already set.
     */
    public TextSpan shadowColorRes(@ColorRes int shadowColorRes) {
      if (shadowColorRes != 0) {
        return shadowColorInt(ContextCompat.getColor(mContext, shadowColorRes));
      }
      return this;
    }

    public TextSpan shadowColorInt(@ColorInt int shadowColorInt) {
      mShadowColor = shadowColorInt;
      return this;
    }

    public TextSpan textSizePx(int sizePx) {
      mTextSizePx = sizePx;
      return this;
    }

    public TextSpan bold() {
      mBold = true;
      return this;
    }

    public TextSpan typeface(Typeface typeface) {
      mTypeface = typeface;
      return this;
    }

    public TextSpan clickable(View.OnClickListener listener) {
      mClickListener = listener;
      return this;
    }

    public int length() {
      return mText.length();
    }
  }
}
