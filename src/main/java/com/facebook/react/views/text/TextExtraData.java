/*
 * Holds a text layout payload read from short JSON keys and rebuilds it as a ReactTextUpdate.
 * convertToReactTextUpdate copies mText into a SpannableStringBuilder, then walks mSpanList in
 * order. For each TextSpanInfo it turns the numeric type into a SpanType and the mExtra entries
 * into one Android span. getColorFromString parses color numbers, and getSpanFlags gives each span
 * a priority from its list position. The built text and the scalar layout fields then go to the
 * ReactTextUpdate constructor. mSpanList must be non-null before conversion, because its size is
 * read with no null check.
 */
package com.facebook.react.views.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import reacttext.AlternateCustomStyleSpan;
import reacttext.LegacyCustomStyleSpan;

import com.facebook.react.uimanager.ViewManager;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import nsr.ReactTagConverter;

import config.TextFeatureFlags;

public class TextExtraData implements Serializable {
  @SerializedName("t")
  public float mTop;

  @SerializedName("s")
  public float mStart;

  @SerializedName("b")
  public float mBottom;

  @SerializedName("e")
  public float mEnd;

  /**
   * Passed unchanged to ReactTextUpdate, as are mTextAlign, mJSEventCount, mContainsImage and
   * mJustificationMode.
   */
  @SerializedName("bs")
  public int mBreakStrategy;

  @SerializedName("ta")
  public int mTextAlign;

  @SerializedName("jec")
  public int mJSEventCount;

  @SerializedName("ci")
  public boolean mContainsImage;

  /**
   * Plain text that the spans index into; each span's mStart and mEnd are character offsets in
   * this string.
   */
  @SerializedName("text")
  public String mText;

  /**
   * Spans are applied in list order, and a span's index becomes its priority, so a later entry
   * takes precedence when two ranges are the same.
   */
  @SerializedName("sl")
  public List<TextSpanInfo> mSpanList;

  @SerializedName("jm")
  public int mJustificationMode;

  /**
   * Turns a plain decimal string into a color int, picking float or int parsing by whether the
   * string contains a dot.
   */
  private int getColorFromString(String str) {
    // When the patch proxy supplies a result (anything but the PatchProxyResult class marker),
    // that result is returned and the body is skipped; the same check recurs in later methods.
    Object patchResult = PatchProxy.applyOneRefs(str, this, TextExtraData.class, "1");
    if (patchResult != PatchProxyResult.class) {
      return ((Number) patchResult).intValue();
    }
    // A null string means no color and yields Color.TRANSPARENT.
    if (str == null) {
      return Color.TRANSPARENT;
    }
    try {
      // A string with a dot, such as "255.0", is parsed as a float and truncated to 255. Anything
      // else, such as "16711935", goes through Integer.parseInt, which throws
      // NumberFormatException for digits outside int range.
      if (str.contains(".")) {
        int colorInt = (int) Float.parseFloat(str);
        return colorInt;
      } else {
        int colorInt = Integer.parseInt(str);
        return colorInt;
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Builds styled text by attaching one span per TextSpanInfo, reading each span's parameters from
   * its mExtra map under type-specific keys. It then wraps the text and the layout fields into a
   * ReactTextUpdate.
   */
  public ReactTextUpdate convertToReactTextUpdate(Context context, ViewManager viewManager) {
    Object patchResult = PatchProxy.applyTwoRefs(context, viewManager, this, TextExtraData.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (ReactTextUpdate) patchResult;
    }
    SpannableStringBuilder spannableText = new SpannableStringBuilder();
    spannableText.append(mText);
    for (int i = 0; i < mSpanList.size(); i++) {
      TextSpanInfo spanInfo = mSpanList.get(i);
      // mType is an ordinal into SpanType's 11 constants, so a value outside 0..10 throws
      // ArrayIndexOutOfBoundsException.
      SpanType spanType = SpanType.values()[spanInfo.mType];
      switch (spanType) {
        case COLOR:
          // Key "c" is required: if it is missing, get returns null and toString throws
          // NullPointerException.
          int color = getColorFromString(new BigDecimal(spanInfo.mExtra.get("c").toString()).toPlainString());
          spannableText.setSpan(
                  new ReactForegroundColorSpan(color),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case BACKGROUND_COLOR:
          // Parsed the same way as COLOR, with required key "bgc".
          int bgColor = getColorFromString(new BigDecimal(spanInfo.mExtra.get("bgc").toString()).toPlainString());
          spannableText.setSpan(
                  new ReactBackgroundColorSpan(bgColor),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case CUSTOM_LETTER_SPACING:
          // Letter spacing is kept as a float, and key "els" is required.
          float letterSpace = Float.parseFloat(spanInfo.mExtra.get("els").toString());
          spannableText.setSpan(
                  new CustomLetterSpacingSpan(letterSpace),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case ABSOLUTE_SIZE:
          // The font size is truncated, so "14.7" becomes 14; key "efs" is required.
          int fontSize = (int) Float.parseFloat(spanInfo.mExtra.get("efs").toString());
          spannableText.setSpan(
                  new ReactAbsoluteSizeSpan(fontSize),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case CUSTOM_STYLE:
          Object fsObj = spanInfo.mExtra.get("fs");
          // A missing size or weight is passed as -1, and a missing family string is passed as
          // null.
          int fs = fsObj != null ? (int) Float.parseFloat(fsObj.toString()) : -1;
          Object fwObj = spanInfo.mExtra.get("fw");
          int fw = fwObj != null ? (int) Float.parseFloat(fwObj.toString()) : -1;
          Object ffsObj = spanInfo.mExtra.get("ffs");
          String ffs = ffsObj != null ? ffsObj.toString() : null;
          Object ffObj = spanInfo.mExtra.get("ff");
          String ff = ffObj != null ? ffObj.toString() : null;
          // The feature flag picks which of the two style span classes is built; both take the
          // same arguments plus the context's assets.
          if (TextFeatureFlags.useAlternateCustomStyleSpan) {
            spannableText.setSpan(
                    new AlternateCustomStyleSpan(fs, fw, ffs, ff, context.getAssets()),
                    spanInfo.mStart,
                    spanInfo.mEnd,
                    getSpanFlags(spanInfo.mStart, i));
          } else {
            spannableText.setSpan(
                    new LegacyCustomStyleSpan(fs, fw, ffs, ff, context.getAssets()),
                    spanInfo.mStart,
                    spanInfo.mEnd,
                    getSpanFlags(spanInfo.mStart, i));
          }
          break;
        case UNDER_LINE:
          spannableText.setSpan(
                  new ReactUnderlineSpan(),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case STRIKETHROUGH:
          spannableText.setSpan(
                  new ReactStrikethroughSpan(),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case UNSET:
          // Types with no built-in case go to the view manager, which receives the builder, the
          // range, mTypeString and the raw extras.
          viewManager.resolveExtraTextSapn(
                  spannableText, spanInfo.mStart, spanInfo.mEnd, spanInfo.mTypeString, spanInfo.mExtra);
          break;
        case SHADOW_STYLE:
          // Every shadow parameter is optional and defaults to zero, so a span with no extras gets
          // zero offset, zero radius and color 0.
          float dx = 0f;
          float dy = 0f;
          float radius = 0f;
          int shadowColor = 0;

          Object dxObj = spanInfo.mExtra.get("x");
          if (dxObj != null) {
            dx = Float.parseFloat(dxObj.toString());
          }

          Object dyObj = spanInfo.mExtra.get("y");
          if (dyObj != null) {
            dy = Float.parseFloat(dyObj.toString());
          }

          Object radiusObj = spanInfo.mExtra.get("r");
          if (radiusObj != null) {
            radius = Float.parseFloat(radiusObj.toString());
          }

          // As with COLOR, this string is passed through BigDecimal, so an exponent form like
          // 1.6711935E7 becomes "16711935" and is parsed as an int.
          Object colorObj = spanInfo.mExtra.get("c");
          if (colorObj != null) {
            shadowColor = getColorFromString(new BigDecimal(colorObj.toString()).toPlainString());
          }

          spannableText.setSpan(
                  new ShadowStyleSpan(dx, dy, radius, shadowColor),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case CUSTOM_LINE_HEIGHT:
          // NaN marks a missing "elh" value and is passed to CustomLineHeightSpan as is.
          float newHeight = Float.NaN;
          Object lineHeightObj = spanInfo.mExtra.get("elh");
          if (lineHeightObj != null) {
            newHeight = Float.parseFloat(lineHeightObj.toString());
          }

          spannableText.setSpan(
                  new CustomLineHeightSpan(newHeight),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        case TEXT_INLINE_VIEW:
          // Tag, width and height are optional and default to 0. The tag goes through
          // ReactTagConverter.convertTag before it reaches the placeholder span.
          int viewTag = 0;
          Object tagObj = spanInfo.mExtra.get("t");
          if (tagObj != null) {
            viewTag = (int) Float.parseFloat(tagObj.toString());
          }

          int width = 0;
          Object widthObj = spanInfo.mExtra.get("w");
          if (widthObj != null) {
            width = (int) Float.parseFloat(widthObj.toString());
          }

          int height = 0;
          Object heightObj = spanInfo.mExtra.get("h");
          if (heightObj != null) {
            height = (int) Float.parseFloat(heightObj.toString());
          }

          spannableText.setSpan(
                  new TextInlineViewPlaceholderSpan(ReactTagConverter.convertTag(viewTag), width, height),
                  spanInfo.mStart,
                  spanInfo.mEnd,
                  getSpanFlags(spanInfo.mStart, i));
          break;
        default:
          break;
      }
    }
    // The edges are passed in the order start, top, end, bottom, which differs from the order the
    // fields are declared in.
    return new ReactTextUpdate(
            spannableText,
            mJSEventCount,
            mContainsImage,
            mStart,
            mTop,
            mEnd,
            mBottom,
            mTextAlign,
            mBreakStrategy,
            mJustificationMode);
  }

  /**
   * Calculate {@link Spannable} flags based on interval start and span index.
   *
   * Interval start equals <code>0</code> means the span represents a beginning of a string and it
   * should be grown on inserting at 0 position.
   *
   * @param start Offset from which span interval starts.
   * @param spanIndex This is essential, because span with higher index would replace span with lower
   * in the case when their intervals are the same.
   * @return Flags for {@link Spannable#setSpan(Object, int, int, int)}.
   */
  private int getSpanFlags(int start, int spanIndex) {
      // Because & binds tighter than |, the base flag has its priority bits cleared and is then
      // OR-ed with the index shifted into those bits. For example, start 0 and index 3 give
      // SPAN_INCLUSIVE_INCLUSIVE plus priority 3. The mask keeps only eight bits, so index 256
      // wraps to priority 0.
      return (start == 0 ? Spannable.SPAN_INCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
              & ~Spannable.SPAN_PRIORITY | ((spanIndex << Spannable.SPAN_PRIORITY_SHIFT) & Spannable.SPAN_PRIORITY);
  }
}
