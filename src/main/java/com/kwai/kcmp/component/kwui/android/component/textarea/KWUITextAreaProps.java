/*
 * Stores the textarea component's property values and fills them from string-keyed updates.
 * setProp matches the key, casts the untyped value to the type the field expects, and either
 * assigns the field directly or goes through a setter. Enum-valued keys are mapped through each
 * enum's fromValue, and a default is substituted when it yields null. setProp and several setters
 * first offer the call to PatchProxy and skip their own body when it reports the call handled.
 * setColor keeps the string color and the parsed integer _color in step, and keys not matched here
 * fall through to the base class.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.kwai.kcmp.component.kwui.android.utils.ColorUtil;
import com.kwai.kcmp.component.kwui.android.utils.NumberUtilsKt;
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * textarea 组件的属性集合，由 setProp 按属性名写入。
 */
public final class KWUITextAreaProps extends KWUITextAreaBaseProps {
  @NotNull
  private String text = "";
  /**
   * The initial alignment is LEFT, which is also what setProp maps an unrecognised "textAlign"
   * value to.
   */
  @NotNull
  private TextAlign textAlign = TextAlign.LEFT;
  @NotNull
  private FontWeight fontWeight = FontWeight.NORMAL;
  @NotNull
  private String fontFamily = "";
  /**
   * Holds 0 until "fontStyle" is set; setProp only ever stores 0 or 2 here.
   */
  private int fontStyle;
  private float fontSize = DEFAULT_FONT_SIZE;
  /**
   * Integer form of color. setColor refreshes it from the string, while set_color changes it
   * alone. It starts as Color.BLACK to match BLACK.
   */
  @ColorInt
  private int _color = Color.BLACK;
  @NotNull
  private String color = BLACK;
  @Nullable
  private String placeholderColor;
  private boolean includeFontPadding = true;
  @NotNull
  private KeyboardType keyboardType = KeyboardType.DEFAULT;
  @Nullable
  private ReturnKeyType returnKeyType;

  /**
   * Stays null until "maxLength" arrives through setProp or setMaxLength is called.
   */
  @Nullable
  private Integer maxLength;
  /**
   * Separate from textLineClamp, because "lineClamp" and "textLineClamp" are distinct keys that
   * write distinct fields.
   */
  @Nullable
  private Integer lineClamp;

  private boolean editable = true;
  private float letterSpacing;
  /**
   * Starts at UNSET_LINE_HEIGHT so a reader can tell that no "lineHeight" was given. Once set, it
   * holds the value after SizeUtil.dp2pxF.
   */
  private float lineHeight = UNSET_LINE_HEIGHT;
  /**
   * textOverflow 文字超出时的省略模式，由 lineBreakMode 属性设置。
   */
  @Nullable
  private String textOverflow;
  @NotNull
  private String textDecoration = "";
  /**
   * textVerticalAlign 文字的垂直对齐方式。
   */
  @Nullable
  private String textVerticalAlign;
  /**
   * textShadow 文字阴影。
   */
  @Nullable
  private String textShadow;
  private boolean showScrollIndicator = true;


  // 行高
  @Nullable
  private Number textLineHeight;
  // 字间距
  @Nullable
  private Number textLetterSpace;
  // 行间距
  @Nullable
  private Number textLineSpace;


  // 自适应的最小字号缩放系数
  @Nullable
  private Float minimumTextScaleFactor;
  // 段落行数
  @Nullable
  private Integer textLineClamp;
  // 行高的上限
  @Nullable
  private Number textLineHeightClamp;
  /**
   * No setProp key writes this; only setUseDpFontSizeDim moves it away from false.
   */
  private boolean useDpFontSizeDim;

  @Nullable
  private String placeholder;
  @Nullable
  private String cursorColor;
  /**
   * The defaults span 1 to Integer.MAX_VALUE. "minLines" and "maxLines" are written independently,
   * with no check between the two values.
   */
  private int minLines = 1;
  private int maxLines = Integer.MAX_VALUE;

  @Override
  @NotNull
  public String getText() {
    return text;
  }

  @Override
  public void setText(@NotNull String newText) {
    // 热修复补丁可拦截该调用
    if (PatchProxy.applyVoidOneRefs(newText, this, KWUITextAreaProps.class, "1")) {
      return;
    }
    // This runs only after the patch check, so a null from Java throws here before text is
    // touched. A patched call never reaches this check.
    Intrinsics.checkNotNullParameter(newText, "<set-?>");
    text = newText;
  }

  @Override
  @NotNull
  public TextAlign getTextAlign() {
    return textAlign;
  }

  @Override
  public void setTextAlign(@NotNull TextAlign newTextAlign) {
    // Same order as setText: a patch that handles the call bypasses both the null check and the
    // assignment.
    if (PatchProxy.applyVoidOneRefs(newTextAlign, this, KWUITextAreaProps.class, "2")) {
      return;
    }
    Intrinsics.checkNotNullParameter(newTextAlign, "<set-?>");
    textAlign = newTextAlign;
  }

  @Override
  @NotNull
  public FontWeight getFontWeight() {
    return fontWeight;
  }

  @Override
  public void setFontWeight(@NotNull FontWeight newFontWeight) {
    if (PatchProxy.applyVoidOneRefs(newFontWeight, this, KWUITextAreaProps.class, "3")) {
      return;
    }
    Intrinsics.checkNotNullParameter(newFontWeight, "<set-?>");
    fontWeight = newFontWeight;
  }

  @Override
  @NotNull
  public String getFontFamily() {
    return fontFamily;
  }

  @Override
  public void setFontFamily(@NotNull String newFontFamily) {
    if (PatchProxy.applyVoidOneRefs(newFontFamily, this, KWUITextAreaProps.class, "4")) {
      return;
    }
    Intrinsics.checkNotNullParameter(newFontFamily, "<set-?>");
    fontFamily = newFontFamily;
  }

  public final int getFontStyle() {
    return fontStyle;
  }

  public final void setFontStyle(int newFontStyle) {
    fontStyle = newFontStyle;
  }

  @Override
  public float getFontSize() {
    return fontSize;
  }

  @Override
  public void setFontSize(float newFontSize) {
    // Stored exactly as given, with no PatchProxy hook or unit conversion; setProp passes the raw
    // Float, so 16.0f stays 16.0f.
    fontSize = newFontSize;
  }

  @ColorInt
  public final int get_color() {
    return _color;
  }

  /**
   * Writes only the integer and leaves the string color unchanged, so getColor and get_color can
   * disagree afterwards.
   */
  public final void set_color(@ColorInt int color) {
    _color = color;
  }

  @Override
  @NotNull
  public String getColor() {
    return color;
  }

  @Override
  public void setColor(@NotNull String value) {
    if (PatchProxy.applyVoidOneRefs(value, this, KWUITextAreaProps.class, "5")) {
      return;
    }
    Intrinsics.checkNotNullParameter(value, "value");
    // The raw string is stored first and then parsed, with Color.BLACK handed to ColorUtil as the
    // default, so each call updates both forms together.
    color = value;
    _color = ColorUtil.INSTANCE.parseColor(color, Color.BLACK);
  }

  @Override
  @Nullable
  public String getPlaceholderColor() {
    return placeholderColor;
  }

  @Override
  public void setPlaceholderColor(@Nullable String newPlaceholderColor) {
    placeholderColor = newPlaceholderColor;
  }

  public final boolean getIncludeFontPadding() {
    return includeFontPadding;
  }

  public final void setIncludeFontPadding(boolean newIncludeFontPadding) {
    includeFontPadding = newIncludeFontPadding;
  }

  @Override
  @NotNull
  public KeyboardType getKeyboardType() {
    return keyboardType;
  }

  @Override
  public void setKeyboardType(@NotNull KeyboardType newKeyboardType) {
    if (PatchProxy.applyVoidOneRefs(newKeyboardType, this, KWUITextAreaProps.class, "7")) {
      return;
    }
    Intrinsics.checkNotNullParameter(newKeyboardType, "<set-?>");
    keyboardType = newKeyboardType;
  }

  @Override
  @Nullable
  public ReturnKeyType getReturnKeyType() {
    return returnKeyType;
  }

  @Override
  public void setReturnKeyType(@Nullable ReturnKeyType newReturnKeyType) {
    returnKeyType = newReturnKeyType;
  }

  @Override
  @Nullable
  public Integer getMaxLength() {
    return maxLength;
  }

  @Override
  public void setMaxLength(@Nullable Integer newMaxLength) {
    maxLength = newMaxLength;
  }

  @Nullable
  public final Integer getLineClamp() {
    return lineClamp;
  }

  public final void setLineClamp(@Nullable Integer newLineClamp) {
    lineClamp = newLineClamp;
  }

  @Nullable
  public final Integer getTextLineClamp() {
    return textLineClamp;
  }

  public final void setTextLineClamp(@Nullable Integer newTextLineClamp) {
    textLineClamp = newTextLineClamp;
  }

  @Override
  public boolean getEditable() {
    return editable;
  }

  @Override
  public void setEditable(boolean isEditable) {
    editable = isEditable;
  }

  @Override
  @Nullable
  public String getPlaceholder() {
    return placeholder;
  }

  @Override
  public void setPlaceholder(@Nullable String newPlaceholder) {
    placeholder = newPlaceholder;
  }

  public final float getLetterSpacing() {
    return letterSpacing;
  }

  public final void setLetterSpacing(float newLetterSpacing) {
    letterSpacing = newLetterSpacing;
  }

  @Override
  public float getLineHeight() {
    return lineHeight;
  }

  @Override
  public void setLineHeight(float newLineHeight) {
    lineHeight = newLineHeight;
  }

  @Nullable
  public final String getTextOverflow() {
    return textOverflow;
  }

  public final void setTextOverflow(@Nullable String newTextOverflow) {
    textOverflow = newTextOverflow;
  }

  @NotNull
  public final String getTextDecoration() {
    return textDecoration;
  }

  public final void setTextDecoration(@NotNull String newTextDecoration) {
    if (PatchProxy.applyVoidOneRefs(newTextDecoration, this, KWUITextAreaProps.class, "9")) {
      return;
    }
    Intrinsics.checkNotNullParameter(newTextDecoration, "<set-?>");
    textDecoration = newTextDecoration;
  }

  @Nullable
  public final String getTextVerticalAlign() {
    return textVerticalAlign;
  }

  public final void setTextVerticalAlign(@Nullable String newTextVerticalAlign) {
    textVerticalAlign = newTextVerticalAlign;
  }

  @Nullable
  public final String getTextShadow() {
    return textShadow;
  }

  public final void setTextShadow(@Nullable String newTextShadow) {
    textShadow = newTextShadow;
  }

  public final boolean getShowScrollIndicator() {
    return showScrollIndicator;
  }

  public final void setShowScrollIndicator(boolean newShowScrollIndicator) {
    showScrollIndicator = newShowScrollIndicator;
  }

  @Nullable
  public final Number getTextLineHeight() {
    return textLineHeight;
  }

  public final void setTextLineHeight(@Nullable Number newTextLineHeight) {
    textLineHeight = newTextLineHeight;
  }

  @Nullable
  public final Number getTextLetterSpace() {
    return textLetterSpace;
  }

  public final void setTextLetterSpace(@Nullable Number newTextLetterSpace) {
    textLetterSpace = newTextLetterSpace;
  }

  @Nullable
  public final Number getTextLineSpace() {
    return textLineSpace;
  }

  public final void setTextLineSpace(@Nullable Number newTextLineSpace) {
    textLineSpace = newTextLineSpace;
  }

  @Nullable
  public final Float getMinimumTextScaleFactor() {
    return minimumTextScaleFactor;
  }

  public final void setMinimumTextScaleFactor(@Nullable Float newMinimumTextScaleFactor) {
    minimumTextScaleFactor = newMinimumTextScaleFactor;
  }

  @Nullable
  public final Number getTextLineHeightClamp() {
    return textLineHeightClamp;
  }

  public final void setTextLineHeightClamp(@Nullable Number newTextLineHeightClamp) {
    textLineHeightClamp = newTextLineHeightClamp;
  }

  public final boolean getUseDpFontSizeDim() {
    return useDpFontSizeDim;
  }

  public final void setUseDpFontSizeDim(boolean newUseDpFontSizeDim) {
    useDpFontSizeDim = newUseDpFontSizeDim;
  }

  @Override
  @Nullable
  public String getCursorColor() {
    return cursorColor;
  }

  @Override
  public void setCursorColor(@Nullable String newCursorColor) {
    cursorColor = newCursorColor;
  }

  public final int getMaxLines() {
    return maxLines;
  }

  public final void setMaxLines(int newMaxLines) {
    maxLines = newMaxLines;
  }

  public final int getMinLines() {
    return minLines;
  }

  public final void setMinLines(int newMinLines) {
    minLines = newMinLines;
  }

  @Override
  @Nullable
  public Integer getNumberOfLines() {
    Object result = PatchProxy.apply(this, KWUITextAreaProps.class, "8");
    if (result == PatchProxyResult.class) {
      throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
    return (Integer) result;
  }

  @Override
  public void setNumberOfLines(@Nullable Integer newNumberOfLines) {
  }

  @Override
  @Nullable
  public Boolean getAutoFocus() {
    Object result = PatchProxy.apply(this, KWUITextAreaProps.class, "6");
    if (result == PatchProxyResult.class) {
      throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
    return (Boolean) result;
  }

  @Override
  public void setAutoFocus(@Nullable Boolean newAutoFocus) {
  }

  @Override
  public boolean setProp(@NotNull String key, @NotNull Object value) {
    // PatchProxyResult.class marks "not handled". Any other result is cast to Boolean and returned
    // without running the switch.
    Object result = PatchProxy.applyTwoRefs(key, value, this, KWUITextAreaProps.class, "10");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    boolean handled;
    // The null checks come after the patch has had its chance, so a null key or value throws here.
    Intrinsics.checkNotNullParameter(key, "propKey");
    Intrinsics.checkNotNullParameter(value, "propValue");
    // Keys are matched case-sensitively, and each case casts value to exactly one type, so a
    // mismatched type throws ClassCastException. For example, "maxLines" given a Double or
    // "fontSize" given an Integer both fail. The Number-typed cases accept any numeric box.
    switch (key) {
      case "textLetterSpace":
        textLetterSpace = (Number) value;
        handled = true;
        break;
      // Only the exact string "italic" gives 2; "Italic", "oblique" and "normal" all give 0, and a
      // non-String value throws.
      case "fontStyle":
        // 2 表示斜体，0 表示正常
        fontStyle = Intrinsics.areEqual((String) value, "italic") ? 2 : 0;
        handled = true;
        break;
      case "textDecoration":
        textDecoration = (String) value;
        handled = true;
        break;
      case "textShadow":
        textShadow = (String) value;
        handled = true;
        break;
      case "textLineClamp":
        textLineClamp = (Integer) value;
        handled = true;
        break;
      case "placeholderColor":
        setPlaceholderColor((String) value);
        handled = true;
        break;
      case "textAlign": {
        TextAlign fromValue = TextAlign.Companion.fromValue((String) value);
        if (fromValue == null) {
          fromValue = TextAlign.LEFT;
        }
        setTextAlign(fromValue);
        handled = true;
        break;
      }
      // A Boolean true makes the field not editable. Any non-Boolean value, such as the string
      // "true", counts as false and leaves it editable.
      case "readonly": {
        Boolean readonly = value instanceof Boolean ? (Boolean) value : null;
        setEditable(!(readonly != null ? readonly.booleanValue() : false));
        handled = true;
        break;
      }
      case "placeholder":
        setPlaceholder((String) value);
        handled = true;
        break;
      case "textVerticalAlign":
        textVerticalAlign = (String) value;
        handled = true;
        break;
      case "maxLines":
        maxLines = (Integer) value;
        handled = true;
        break;
      // The key "lineSpacing" writes textLineSpace, not a field of its own name.
      case "lineSpacing":
        textLineSpace = (Number) value;
        handled = true;
        break;
      case "lineClamp":
        lineClamp = (Integer) value;
        handled = true;
        break;
      case "cursorColor":
        setCursorColor((String) value);
        handled = true;
        break;
      case "maxLength":
        setMaxLength((Integer) value);
        handled = true;
        break;
      case "textLineHeightClamp":
        textLineHeightClamp = (Number) value;
        handled = true;
        break;
      // Stored as the raw Float with no conversion, unlike the Number-typed textLetterSpace set by
      // "textLetterSpace".
      case "letterSpacing":
        letterSpacing = (Float) value;
        handled = true;
        break;
      case "lineHeight":
        // Accepts any value that toNumberFloat can read and passes it through SizeUtil.dp2pxF
        // before storing. getLineHeight therefore returns the converted figure rather than the
        // input, unlike fontSize.
        setLineHeight(SizeUtil.dp2pxF(NumberUtilsKt.toNumberFloat(value)));
        handled = true;
        break;
      case "minimumTextScaleFactor":
        minimumTextScaleFactor = (Float) value;
        handled = true;
        break;
      case "fontSize":
        setFontSize((Float) value);
        handled = true;
        break;
      case "lineBreakMode":
        textOverflow = (String) value;
        handled = true;
        break;
      case "returnKeyType":
        // Unlike textAlign, inputType and fontWeight, no default is substituted here: whatever
        // fromValue returns, null included, is stored.
        setReturnKeyType(ReturnKeyType.Companion.fromValue((String) value));
        handled = true;
        break;
      case "includeFontPadding":
        includeFontPadding = (Boolean) value;
        handled = true;
        break;
      case "showScrollIndicator":
        showScrollIndicator = (Boolean) value;
        handled = true;
        break;
      case "textLineHeight":
        textLineHeight = (Number) value;
        handled = true;
        break;
      // "inputType" selects keyboardType. It falls back to KeyboardType.DEFAULT, the field's
      // initial value, when fromValue yields null.
      case "inputType": {
        KeyboardType fromValue2 = KeyboardType.Companion.fromValue((String) value);
        if (fromValue2 == null) {
          fromValue2 = KeyboardType.DEFAULT;
        }
        setKeyboardType(fromValue2);
        handled = true;
        break;
      }
      case "minLines":
        minLines = (Integer) value;
        handled = true;
        break;
      // An unrecognised weight falls back to NORMAL, the field's initial value, so an unknown
      // string resets any earlier weight.
      case "fontWeight": {
        FontWeight fromValue3 = FontWeight.Companion.fromValue((String) value);
        if (fromValue3 == null) {
          fromValue3 = FontWeight.NORMAL;
        }
        setFontWeight(fromValue3);
        handled = true;
        break;
      }
      case "fontFamily":
        setFontFamily((String) value);
        handled = true;
        break;
      case "text":
        setText((String) value);
        handled = true;
        break;
      case "color":
        setColor((String) value);
        handled = true;
        break;
      default:
        handled = false;
        break;
    }
    // 未处理的属性交给父类
    return !handled && !super.setProp(key, value) ? false : true;
  }

  /**
   * Has no members of its own and is reached through the static Companion field.
   */
  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  /**
   * Java requires the super call first, so the context reaches the base class before the null
   * check below runs.
   */
  public KWUITextAreaProps(@NotNull Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  /**
   * Opaque black, matching the initial Color.BLACK in _color, so the string and integer forms
   * agree before any setColor call.
   */
  @NotNull
  private static final String BLACK = "#FF000000";

  public static final float DEFAULT_FONT_SIZE = 13.0f;
  /**
   * A negative sentinel for lineHeight meaning that no value was given.
   */
  public static final float UNSET_LINE_HEIGHT = -1.0f;
  @NotNull
  public static final KWUITextAreaProps.Companion Companion = new KWUITextAreaProps.Companion(null);
}
