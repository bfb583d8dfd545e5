/*
 * Truncates a text view's content to a line limit, inserting a configurable ellipsis string
 * followed by a kept tail of the original text, and optionally colouring part of that ending.
 * onMeasure does the work after the normal measurement: it derives the line limit from the
 * available height and checks whether the ellipsis and tail fit on the last allowed line. If they
 * do not, computeRemovedCharacterCount walks back by code points, using the Range helpers to widen
 * a cut so that styled spans are removed whole. The new text is set back on the view during
 * measurement, and isEllipsize records that a cut was made.
 */
package com.kuaishou.novel.read.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.skin.res.SkinCompatResources;
import com.kwai.theater.framework.skin.widget.SkinCompatSupportable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiLineEllipsizeTextView extends EmojiTextView implements SkinCompatSupportable {
    /**
     * Ellipsis string inserted after the cut. It is set with setEllipsizeText and is empty by
     * default.
     */
    private CharSequence mSuffixText;
    /**
     * Line limit. The value -1 means unset and makes onMeasure derive the limit from the height.
     */
    private int mMaxLines;
    /**
     * Number of trailing characters of the current text re-appended after the ellipsis. It must
     * not exceed the text length, or subSequence throws when truncating.
     */
    private int mSuffixIndex;
    /**
     * Height used for the last derivation; a different height forces the limit to be recomputed.
     */
    private int mLastHeight;
    /**
     * Ellipsis colour, where 0 turns colouring off. The start and end fields below are offsets
     * counted from the first ellipsis character, and an end of 0 or less means colour to the end
     * of the text.
     */
    private int mSuffixColor;
    private int mSuffixColorStart;
    private int mSuffixColorEnd;
    /**
     * Set to true once a truncation has been applied; only the constructor sets it to false.
     */
    public boolean isEllipsize;

    public MultiLineEllipsizeTextView(Context context) {
        this(context, null);
    }

    public MultiLineEllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(MultiLineEllipsizeTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }
        mSuffixText = "";
        mMaxLines = -1;
        isEllipsize = false;
        applySkin();
    }

    @Override
    public void setMaxLines(int maxLines) {
        if (PatchProxy.applyVoidInt(MultiLineEllipsizeTextView.class, "2", this, maxLines)) {
            return;
        }
        // The recorded limit survives only while the measured height equals mLastHeight. On the
        // first measure, or after any height change, it is replaced by the height-derived value.
        super.setMaxLines(maxLines);
        this.mMaxLines = maxLines;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(MultiLineEllipsizeTextView.class, "3", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();

        // Before a layout exists, line counts and widths cannot be read.
        if (layout == null) {
            return;
        }

        int lineCount = layout.getLineCount();
        int mMaxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only a positive maxHeight narrows the spec size.
        int mMaxHeightConstraint = getMaxHeight();
        //noinspection ConstantConditions
        if (mMaxHeightConstraint > 0) {
            mMaxHeight = Math.min(mMaxHeightConstraint, mMaxHeight);
        }

        // Derive the line limit from the available height when it is unset or the height changed
        if (mMaxLines == -1 || mMaxHeight != mLastHeight) {
            // Finds the smallest n with lineHeight * n >= height, then keeps n - 1 lines. Example:
            // line height 40 and height 130 stop at n = 4 (160), giving 3 lines.
            int mMaxLinesByHeight = 1;
            while (getLineHeight() * mMaxLinesByHeight < mMaxHeight) {
                mMaxLinesByHeight++;
            }
            mMaxLines = mMaxLinesByHeight - 1;
        }
        mLastHeight = mMaxHeight;
        if (lineCount > mMaxLines) {
            CharSequence text = getText();
            // The tail to keep is the last mSuffixIndex characters of the full text. Example:
            // index 4 on a 100-character text keeps characters 96 to 99.
            CharSequence suffixText = text.subSequence(text.length() - mSuffixIndex, text.length());
            int paddingWidth = layout.getWidth();
            float lastLineWidth;
            // If getLineWidth throws for index mMaxLines - 1, measurement ends with the text
            // untouched.
            try {
                lastLineWidth = layout.getLineWidth(mMaxLines - 1);
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
                return;
            }
            int lastLineEnd = layout.getLineEnd(mMaxLines - 1);
            // Width the last allowed line would need with the ellipsis and tail appended. Example:
            // line width 560, ellipsis 30 and tail 50 give 640; against a layout width of 600, the
            // excess of 40 is passed on.
            int lastLineWidthWithSuffix =
                    (int) lastLineWidth + (int) Math.ceil(Layout.getDesiredWidth(mSuffixText, getPaint())
                            + Layout.getDesiredWidth(suffixText, getPaint()));
            if (lastLineWidthWithSuffix > paddingWidth) {
                // Cuts back from the end of the last allowed line by enough characters to free the
                // excess width.
                int lastLineEndWithContent =
                        lastLineEnd - computeRemovedCharacterCount(lastLineWidthWithSuffix - paddingWidth,
                                text.subSequence(0, lastLineEnd));
                // A trailing newline would push the ellipsis onto a new line, so one newline is
                // dropped before appending.
                setText(removeEndLineBreak(text.subSequence(0, lastLineEndWithContent)));
                append(mSuffixText);
                append(suffixText);
                isEllipsize = true;
            } else {
                // Everything fits, so the text is cut right at the end of the last allowed line.
                setText(removeEndLineBreak(text.subSequence(0, lastLineEnd)));
                append(mSuffixText);
                append(suffixText);
                isEllipsize = true;
            }
            // color the ellipsize text
            if (mSuffixColor != 0 && mSuffixText != null) {
                CharSequence mText = getText();
                // Span offsets are taken relative to the start of the ellipsis. Example: final
                // length 50, ellipsis 3, tail 4, colour start 0 and end 3 give the span [43, 46),
                // which covers just the ellipsis.
                int start = mText.length() - mSuffixText.length() - suffixText.length();
                start += this.mSuffixColorStart;
                int end = mText.length();
                if (this.mSuffixColorEnd > 0) {
                    end = this.mSuffixColorEnd - this.mSuffixColorStart + start;
                }
                SpannableStringBuilder newString = new SpannableStringBuilder(mText);
                newString.setSpan(new ForegroundColorSpan(mSuffixColor), start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(newString);
            }
        }
    }


    /**
     * Nothing here requests a layout, so the new values apply at the next measure pass.
     */
    public void setEllipsizeText(CharSequence suffixText, int suffixIndex) {
        this.mSuffixText = suffixText;
        this.mSuffixIndex = suffixIndex;
    }

    public void setEllipsizeTextColor(int suffixColor, int suffixColorStart, int suffixColorEnd) {
        this.mSuffixColor = suffixColor;
        this.mSuffixColorStart = suffixColorStart;
        this.mSuffixColorEnd = suffixColorEnd;
    }


    /**
     * A Range represents a half-open interval [lower, upper).
     */
    public static final class Range<T extends Comparable<? super T>> {
        private T mLower;
        private T mUpper;

        /**
         * Rejects lower > upper with IllegalArgumentException. Equal bounds form an empty range
         * that contains nothing.
         */
        public Range(T lower, T upper) {
            if (PatchProxy.applyVoidTwoRefs(lower, upper, this, Range.class, "1")) {
                return;
            }
            mLower = lower;
            mUpper = upper;
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException(
                        "lower must be less than or equal to upper");
            }
        }

        public boolean contains(T t) {
            Object result = PatchProxy.applyOneRefs(t, this, Range.class, "2");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            // The upper bound is excluded: a span [5, 9) contains 8 but not 9.
            return t.compareTo(mLower) >= 0 && t.compareTo(mUpper) < 0;
        }

        public T getLower() {
            return mLower;
        }

        public T getUpper() {
            return mUpper;
        }
    }


    /**
     * find the character style range containing the given offset
     *
     * @param lastLineHeadOffset start offset of last line
     */
    private Range<Integer> computeCharacterStyleRange(List<Range<Integer>> ranges, int lastLineHeadOffset) {
        Object result = PatchProxy.applyObjectInt(MultiLineEllipsizeTextView.class, "5", this, ranges, lastLineHeadOffset);
        if (result != PatchProxyResult.class) {
            return (Range<Integer>) result;
        }

        // Without styled spans, no cut has to be widened.
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        // Returns the first range that contains the offset; any later overlapping range is not
        // considered.
        for (Range<Integer> range : ranges) {
            if (range.contains(lastLineHeadOffset)) {
                return range;
            }
        }

        return null;
    }

    private List<Range<Integer>> computeCharacterStyleRanges(CharSequence displayText) {
        Object result = PatchProxy.applyOneRefs(displayText, this, MultiLineEllipsizeTextView.class, "6");
        if (result != PatchProxyResult.class) {
            return (List<Range<Integer>>) result;
        }
        SpannableStringBuilder ss = SpannableStringBuilder.valueOf(displayText);

        // Every CharacterStyle span, such as a colour or underline, becomes one range; other span
        // types are ignored.
        CharacterStyle[] spans = ss.getSpans(0, ss.length(), CharacterStyle.class);

        if (spans == null || spans.length == 0) {
            // The empty list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        List<Range<Integer>> ranges = new ArrayList<>();
        for (CharacterStyle span : spans) {
            ranges.add(new Range<>(
                    ss.getSpanStart(span), ss.getSpanEnd(span)));
        }
        return ranges;
    }


    /**
     * compute the removed character count
     *
     * @param paddingWidth width that has to be freed
     * @param displayText  text to trim from the end
     * @return number of characters to remove from the end
     */
    private int computeRemovedCharacterCount(int paddingWidth, CharSequence displayText) {
        Object result = PatchProxy.applyIntObject(MultiLineEllipsizeTextView.class, "4", this, paddingWidth, displayText);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Empty text frees no width, so nothing is removed.
        if (TextUtils.isEmpty(displayText)) {
            return 0;
        }
        List<Range<Integer>> ranges = computeCharacterStyleRanges(displayText);
        int lastLineCharCount = displayText.length();
        String displayContent = displayText.toString();
        // Counting code points keeps surrogate pairs such as emoji from being split by a cut.
        int lastLineCharCountWithEmoji = displayContent.codePointCount(0, lastLineCharCount);
        int widthUsed = 0;
        // Moves the cut one code point left per step until the measured tail is at least
        // paddingWidth wide or the text is used up. Example: paddingWidth 40 over "abcdef" at 15px
        // per letter measures "f" at 15, "ef" at 30 and "def" at 45, then stops with the cut at
        // code point 3.
        while (lastLineCharCountWithEmoji > 0 && paddingWidth > widthUsed) {
            lastLineCharCountWithEmoji--;
            // the last line's width text, to determine it is over padding width
            int lastLineHeadOffset = displayContent.offsetByCodePoints(0, lastLineCharCountWithEmoji);
            //noinspection ConstantConditions
            Range<Integer> range = computeCharacterStyleRange(ranges, lastLineHeadOffset);
            if (range != null) {
                // A cut that lands inside a styled span moves to the span start, so the whole span
                // is removed rather than split.
                lastLineHeadOffset = range.getLower();
                lastLineCharCountWithEmoji = displayContent.codePointCount(0, lastLineHeadOffset);
            }
            CharSequence lastLineContent = displayText.subSequence(lastLineHeadOffset, displayText.length());
            widthUsed = (int) Layout.getDesiredWidth(lastLineContent, getPaint());
        }
        // Converts the code-point cut back to a char offset. In the example above, 6 - 3 = 3
        // characters are removed.
        lastLineCharCountWithEmoji = displayContent.offsetByCodePoints(0, lastLineCharCountWithEmoji);

        return displayText.length() - lastLineCharCountWithEmoji;
    }


    /**
     * remove a trailing line break
     */
    private CharSequence removeEndLineBreak(CharSequence displayText) {
        Object result = PatchProxy.applyOneRefs(displayText, this, MultiLineEllipsizeTextView.class, "7");
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }

        // Only one trailing newline is dropped; null is returned unchanged.
        if (displayText != null && displayText.toString().endsWith("\n")) {
            return displayText.subSequence(0, displayText.length() - 1);
        }
        return displayText;
    }

    @Override
    public void applySkin() {
        if (PatchProxy.applyVoid(this, MultiLineEllipsizeTextView.class, "8")) {
            return;
        }
        // The colour is re-read from the skin resources on each call. The constructor calls this
        // once so the initial skin applies.
        setTextColor(SkinCompatResources.getColor(getContext(), R.color.secondary_text_color_novel));
    }
}
