/*
 * Holds the style and content properties of a text component and fills them from keyed raw values.
 * setProp is the entry point: it switches on the key, casts or parses the value, and stores it
 * through a setter or directly into a field, returning true. Only unknown keys are passed to the
 * base props. Rich text lives in three linked fields: the parsed values array, the composed
 * richText object, and a SpannableString that setRichText clears and setSpannableString fills.
 * Many methods first consult PatchProxy and, when it supplies a result or reports handling, return
 * that without running their own body.
 */
package com.kwai.kcmp.component.kwui.android.component.text;

import android.content.Context;
import android.text.SpannableString;

import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.RichTextHelperV2;
import com.kwai.kcmp.component.kwui.android.utils.NumberUtilsKt;
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

public class KWUITextProps extends KWUITextBaseProps {

    /**
     * Filled by the "lineBreakMode" key in setProp; the lineBreakMode string field is only written
     * through setLineBreakMode.
     */
    @Nullable
    private EllipsizeMode ellipsizeMode;
    private boolean includeFontPadding;

    @Nullable
    private String textShadow;

    public KWUITextProps(@NotNull Context context) {
        super(context);
        // The field has no initializer, so font padding is on by default only because the
        // constructor sets it here.
        this.includeFontPadding = true;
    }

    @Override
    @Nullable
    public EllipsizeMode getEllipsizeMode() {
        return this.ellipsizeMode;
    }

    public final boolean getIncludeFontPadding() {
        return this.includeFontPadding;
    }

    /**
     * Holds whatever RichTextHelperV2.composeRichTextToKWUIData returned for the latest "values"
     * prop, typed only as Object here.
     */
    @Nullable
    public final Object getRichText() {
        return this.richText;
    }

    public final int getRichTextHeadIndent() {
        return this.richTextHeadIndent;
    }

    /**
     * Null after each setRichText call until setSpannableString stores one again.
     */
    @Nullable
    public final SpannableString getSpannableString() {
        return this.spannableString;
    }

    @Override
    @NotNull
    public String getText() {
        return this.text;
    }

    @Override
    @NotNull
    public TextAlign getTextAlign() {
        return this.textAlign;
    }

    @Override
    @NotNull
    public TextDecoration getTextDecoration() {
        return this.textDecoration;
    }

    /**
     * This value and the textLineHeight, textLineHeightClamp and textLineClamp values are kept
     * exactly as received, with no unit conversion, unlike lineHeight.
     */
    @Nullable
    public final Number getTextLetterSpace() {
        return this.textLetterSpace;
    }

    @Nullable
    public final Integer getTextLineClamp() {
        return this.textLineClamp;
    }

    @Nullable
    public final Number getTextLineHeight() {
        return this.textLineHeight;
    }

    @Nullable
    public final Number getTextLineHeightClamp() {
        return this.textLineHeightClamp;
    }

    @NotNull
    public final String getTextPostProcessor() {
        return this.textPostProcessor;
    }

    @Nullable
    public final String getTextShadow() {
        return this.textShadow;
    }

    @Override
    @Nullable
    public TextVerticalAlign getTextVerticalAlign() {
        return this.textVerticalAlign;
    }

    public final boolean getUseDpFontSizeDim() {
        return this.useDpFontSizeDim;
    }

    /**
     * The parsed "values" array; the "text" key sets it back to null.
     */
    @Nullable
    public final JSONArray getValues() {
        return this.values;
    }

    /**
     * Reads the boolean flag, which is separate from the float returned by getLineBreakMargin.
     */
    public final boolean isLineBreakMargin() {
        return this.isLineBreakMargin;
    }

    public final void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    /**
     * This overload takes a boolean and sets the flag, while setLineBreakMargin(float) sets the
     * margin value, so a call with an int or float literal picks the float one.
     */
    public final void setLineBreakMargin(boolean isLineBreakMargin) {
        this.isLineBreakMargin = isLineBreakMargin;
    }

    public final void setRichTextHeadIndent(int richTextHeadIndent) {
        this.richTextHeadIndent = richTextHeadIndent;
    }

    public final void setTextLetterSpace(@Nullable Number textLetterSpace) {
        this.textLetterSpace = textLetterSpace;
    }

    public final void setTextLineClamp(@Nullable Integer textLineClamp) {
        this.textLineClamp = textLineClamp;
    }

    public final void setTextLineHeight(@Nullable Number textLineHeight) {
        this.textLineHeight = textLineHeight;
    }

    public final void setTextLineHeightClamp(@Nullable Number textLineHeightClamp) {
        this.textLineHeightClamp = textLineHeightClamp;
    }

    public final void setTextPostProcessor(@NotNull String textPostProcessor) {
        // When PatchProxy reports it handled the call, the field is left unchanged; every other
        // setter guarded by applyVoidOneRefs follows the same rule.
        if (PatchProxy.applyVoidOneRefs(textPostProcessor, this, KWUITextProps.class, "10")) {
            return;
        }
        this.textPostProcessor = textPostProcessor;
    }

    public final void setTextShadow(@Nullable String textShadow) {
        this.textShadow = textShadow;
    }

    public final void setUseDpFontSizeDim(boolean useDpFontSizeDim) {
        this.useDpFontSizeDim = useDpFontSizeDim;
    }

    public final void setValues(@Nullable JSONArray values) {
        this.values = values;
    }

    /**
     * Defaults to empty and is not among the keys setProp accepts.
     */
    @NotNull
    private String textPostProcessor = "";

    @Nullable
    private Object richText;

    @NotNull
    private String lineBreakMode = "";

    @NotNull
    private String text = "";

    /**
     * Defaults to 1.0, while letterSpacing and numberOfLines default to zero.
     */
    private float lineSpacing = 1.0f;

    @NotNull
    private TextDecoration textDecoration = TextDecoration.NONE;

    @NotNull
    private TextAlign textAlign = TextAlign.LEFT;

    @NotNull
    private FontWeight fontWeight = FontWeight.NORMAL;

    @NotNull
    private FontStyle fontStyle = FontStyle.NORMAL;

    @NotNull
    private String fontFamily = "";

    /**
     * Same #AARRGGBB form that the "color" key produces, here opaque black.
     */
    @NotNull
    private String color = "#FF000000";

    private boolean useDpFontSizeDim = false;

    /**
     * Set by the "lineClamp" key; the "textLineClamp" key writes the separate textLineClamp field
     * instead.
     */
    @Nullable
    private Integer lineClamp;
    private int numberOfLines;
    private float letterSpacing;

    @Nullable
    private Float minimumTextScaleFactor;
    private float fontSize = 13.0f;
    /**
     * Starts at UNSET_LINE_HEIGHT (-1.0) until a line height is set; using the constant declared
     * further down is legal because it is static.
     */
    private float lineHeight = UNSET_LINE_HEIGHT;

    @Nullable
    private TextVerticalAlign textVerticalAlign;

    @Nullable
    private SpannableString spannableString;

    @Nullable
    private JSONArray values;
    /**
     * Written by the "headIndent" key after conversion with SizeUtil.dp2pxI, so it is a whole
     * number.
     */
    private int richTextHeadIndent;
    private float lineBreakMargin;
    private boolean isLineBreakMargin;
    /**
     * Companion has only a private constructor and no members.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String X = "x";
    @NotNull
    public static final String Y = "y";
    /**
     * Repeats the 13.0f literal used to initialize fontSize; the two are not linked, so changing
     * one leaves the other as it was.
     */
    public static final float DEFAULT_FONT_SIZE = 13.0f;
    /**
     * Negative sentinel that getLineHeight returns while no line height has been set.
     */
    public static final float UNSET_LINE_HEIGHT = -1.0f;

    @Nullable
    private Number textLetterSpace;

    @Nullable
    private Number textLineHeight;

    @Nullable
    private Number textLineHeightClamp;

    @Nullable
    private Integer textLineClamp;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    @Nullable
    public Boolean getAdjustFontSizeWithSystemChange() {
        Object proxyResult = PatchProxy.apply(this, KWUITextProps.class, "8");
        if (proxyResult == PatchProxyResult.class) {
            throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
        return (Boolean) proxyResult;
    }

    @Override
    @NotNull
    public String getColor() {
        return this.color;
    }

    @Override
    @NotNull
    public String getFontFamily() {
        return this.fontFamily;
    }

    @Override
    public float getFontSize() {
        return this.fontSize;
    }

    @Override
    @NotNull
    public FontStyle getFontStyle() {
        return this.fontStyle;
    }

    @Override
    @NotNull
    public FontWeight getFontWeight() {
        return this.fontWeight;
    }

    @Override
    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    public final float getLineBreakMargin() {
        return this.lineBreakMargin;
    }

    @NotNull
    public final String getLineBreakMode() {
        return this.lineBreakMode;
    }

    @Nullable
    public final Integer getLineClamp() {
        return this.lineClamp;
    }

    @Override
    public float getLineHeight() {
        return this.lineHeight;
    }

    @Override
    public float getLineSpacing() {
        return this.lineSpacing;
    }

    @Nullable
    public final Float getMinimumTextScaleFactor() {
        return this.minimumTextScaleFactor;
    }

    @Override
    public int getNumberOfLines() {
        return this.numberOfLines;
    }

    /**
     * A patch result wins when present. Otherwise a null array counts as length 0, so values "[]"
     * or a later "text" prop both give false, while "[{}]" has length 1 and gives true.
     */
    public final boolean isRichText() {
        Object proxyResult = PatchProxy.apply(this, KWUITextProps.class, "11");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        JSONArray values = this.values;
        return (values == null ? 0 : values.length()) > 0;
    }

    @Override
    public void setColor(@NotNull String color) {
        if (PatchProxy.applyVoidOneRefs(color, this, KWUITextProps.class, "9")) {
            return;
        }
        this.color = color;
    }

    @Override
    public void setEllipsizeMode(@Nullable EllipsizeMode ellipsizeMode) {
        this.ellipsizeMode = ellipsizeMode;
    }

    @Override
    public void setFontFamily(@NotNull String fontFamily) {
        if (PatchProxy.applyVoidOneRefs(fontFamily, this, KWUITextProps.class, "7")) {
            return;
        }
        this.fontFamily = fontFamily;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void setFontStyle(@NotNull FontStyle fontStyle) {
        if (PatchProxy.applyVoidOneRefs(fontStyle, this, KWUITextProps.class, "6")) {
            return;
        }
        this.fontStyle = fontStyle;
    }

    @Override
    public void setFontWeight(@NotNull FontWeight fontWeight) {
        if (PatchProxy.applyVoidOneRefs(fontWeight, this, KWUITextProps.class, "5")) {
            return;
        }
        this.fontWeight = fontWeight;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public final void setLineBreakMargin(float lineBreakMargin) {
        this.lineBreakMargin = lineBreakMargin;
    }

    public final void setLineBreakMode(@NotNull String lineBreakMode) {
        if (PatchProxy.applyVoidOneRefs(lineBreakMode, this, KWUITextProps.class, "1")) {
            return;
        }
        this.lineBreakMode = lineBreakMode;
    }

    public final void setLineClamp(@Nullable Integer lineClamp) {
        this.lineClamp = lineClamp;
    }

    @Override
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final void setMinimumTextScaleFactor(@Nullable Float minimumTextScaleFactor) {
        this.minimumTextScaleFactor = minimumTextScaleFactor;
    }

    @Override
    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    /**
     * Expects propValue in the exact boxed type each case casts to: fontSize needs a Float and
     * numberOfLines an Integer, for example, so a Double or Long throws ClassCastException, which
     * the catch rethrows. A key that matches a case always returns true, even when the value
     * stored ends up null.
     */
    @Override
    public boolean setProp(@NotNull String propKey, @NotNull Object propValue) {
        try {
            Object proxyResult = PatchProxy.applyTwoRefs(propKey, propValue, this, KWUITextProps.class, "12");
            if (proxyResult != PatchProxyResult.class) {
                return (Boolean) proxyResult;
            }
            // Cleared only by the default branch, so super.setProp runs just for keys this switch
            // does not list.
            boolean handled = true;
            switch (propKey) {
                // For example "4294901760" parses to 0xFFFF0000 and formats as "#FFFF0000".
                // Arrays.copyOf only builds the one-element varargs array, and a non-numeric
                // string throws NumberFormatException.
                case "color":
                    // The color arrives as a decimal ARGB value and is stored as "#AARRGGBB".
                    String formattedColor = String.format("#%08X",
                            Arrays.copyOf(new Object[] { Long.parseLong((String) propValue) }, 1));
                    setColor(formattedColor);
                    break;
                case "fontSize":
                    setFontSize(((Float) propValue).floatValue());
                    break;
                case "fontFamily":
                    setFontFamily((String) propValue);
                    break;
                case "textAlign":
                    // An unrecognized value, for which fromValue returns null, falls back to LEFT;
                    // the decoration, weight and style cases below fall back to NONE and NORMAL
                    // the same way.
                    TextAlign align = TextAlign.Companion.fromValue((String) propValue);
                    if (align == null) {
                        align = TextAlign.LEFT;
                    }
                    setTextAlign(align);
                    break;
                case "textDecoration":
                    TextDecoration decoration = TextDecoration.Companion.fromValue((String) propValue);
                    if (decoration == null) {
                        decoration = TextDecoration.NONE;
                    }
                    setTextDecoration(decoration);
                    break;
                case "fontWeight":
                    FontWeight weight = FontWeight.Companion.fromValue((String) propValue);
                    if (weight == null) {
                        weight = FontWeight.NORMAL;
                    }
                    setFontWeight(weight);
                    break;
                case "fontStyle":
                    FontStyle style = FontStyle.Companion.fromValue((String) propValue);
                    if (style == null) {
                        style = FontStyle.NORMAL;
                    }
                    setFontStyle(style);
                    break;
                case "lineClamp":
                    // Stored directly without a setter, so the value must be an Integer and is
                    // kept as given.
                    this.lineClamp = (Integer) propValue;
                    break;
                case "includeFontPadding":
                    setIncludeFontPadding(((Boolean) propValue).booleanValue());
                    break;
                case "lineHeight":
                    // Unlike fontSize and letterSpacing, the value goes through
                    // NumberUtilsKt.toNumberFloat instead of a Float cast and is then converted
                    // with SizeUtil.dp2pxF before storing.
                    setLineHeight(SizeUtil.dp2pxF(NumberUtilsKt.toNumberFloat(propValue)));
                    break;
                case "minimumTextScaleFactor":
                    this.minimumTextScaleFactor = (Float) propValue;
                    break;
                case "letterSpacing":
                    setLetterSpacing(((Float) propValue).floatValue());
                    break;
                case "text":
                    setText((String) propValue);
                    // Clearing values makes isRichText false, while richText and spannableString
                    // keep their earlier contents.
                    this.values = null;
                    break;
                case "useDpFontSizeDim":
                    setUseDpFontSizeDim(((Boolean) propValue).booleanValue());
                    break;
                case "textVerticalAlign":
                    // No fallback here: when fromValue returns null, null is stored as the
                    // vertical alignment.
                    setTextVerticalAlign(TextVerticalAlign.Companion.fromValue((String) propValue));
                    break;
                case "values":
                    // The string is parsed twice into two separate arrays, one kept as values and
                    // one passed to the composer. Malformed JSON throws JSONException before
                    // setValues runs, leaving both fields unchanged, and setRichText also drops
                    // any SpannableString.
                    setValues(new JSONArray((String) propValue));
                    setRichText(RichTextHelperV2.Companion.composeRichTextToKWUIData(new JSONArray((String) propValue)));
                    break;
                case "headIndent":
                    // Stored as an int after SizeUtil.dp2pxI, so the headIndent key fills the
                    // richTextHeadIndent field.
                    setRichTextHeadIndent(SizeUtil.dp2pxI(NumberUtilsKt.toNumberFloat(propValue)));
                    break;
                case "lineBreakMode":
                    // Despite the key name, this writes ellipsizeMode with whatever fromValue
                    // returns, null included, and leaves the lineBreakMode field untouched.
                    setEllipsizeMode(EllipsizeMode.Companion.fromValue((String) propValue));
                    break;
                case "textLetterSpace":
                    this.textLetterSpace = (Number) propValue;
                    break;
                case "textLineHeight":
                    this.textLineHeight = (Number) propValue;
                    break;
                case "textLineHeightClamp":
                    this.textLineHeightClamp = (Number) propValue;
                    break;
                case "lineSpacing":
                    // Accepts any Number here, unlike letterSpacing, which must be a Float.
                    setLineSpacing(((Number) propValue).floatValue());
                    break;
                case "textShadow":
                    this.textShadow = (String) propValue;
                    break;
                case "numberOfLines":
                    setNumberOfLines(((Integer) propValue).intValue());
                    break;
                case "textLineClamp":
                    this.textLineClamp = (Integer) propValue;
                    break;
                default:
                    handled = false;
                    break;
            }
            if (handled) {
                return handled;
            }
            return super.setProp(propKey, propValue);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only tells the compiler this path ends, and the
            // original exception, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public final void setRichText(@Nullable Object richText) {
        // Nulls the SpannableString before storing the new richText, so getSpannableString returns
        // null until a new one is set.
        this.spannableString = null;
        this.richText = richText;
    }

    public final void setSpannableString(@Nullable SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    @Override
    public void setText(@NotNull String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, KWUITextProps.class, "2")) {
            return;
        }
        this.text = text;
    }

    @Override
    public void setTextAlign(@NotNull TextAlign textAlign) {
        if (PatchProxy.applyVoidOneRefs(textAlign, this, KWUITextProps.class, "4")) {
            return;
        }
        this.textAlign = textAlign;
    }

    @Override
    public void setTextDecoration(@NotNull TextDecoration textDecoration) {
        if (PatchProxy.applyVoidOneRefs(textDecoration, this, KWUITextProps.class, "3")) {
            return;
        }
        this.textDecoration = textDecoration;
    }

    @Override
    public void setTextVerticalAlign(@Nullable TextVerticalAlign textVerticalAlign) {
        this.textVerticalAlign = textVerticalAlign;
    }

    @Override
    public void setAdjustFontSizeWithSystemChange(@Nullable Boolean adjustFontSizeWithSystemChange) {
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // is; the RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
