/*
 * Implements the script-facing "TKText" component on an AppCompatTextView, turning exported
 * attributes and methods into TextView calls for plain, HTML, spanned and gradient text, font
 * sizing, decoration and shadows. The fields fontSize, minScaleFactor and adjustFontSize are
 * shared between setters, so call order matters: the font-size unit is fixed when setFontSize
 * runs, and auto-sizing needs both a size and a factor. Text-changing methods call
 * g0().g().dirty() before updating the view. measureText lays out the current text off-screen at a
 * given width and reports its size in dp.
 */
package tk.calnodor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import base.FontHelper;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_ATTR;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.annotation.TK_EXPORT_PROPERTY;
import com.tk.core.component.TKBaseView;
import com.tkruntime.v8.V8Array;
import com.tkruntime.v8.V8Object;

import ui.background.GradientUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.ErrorLogger;

import util.ColorParser;
import util.PixelUtil;

@TK_EXPORT_CLASS("TKText")
public class TKTextComponent extends TKBaseView<AppCompatTextView> {
  /**
   * Negative means no scale factor has been set; setFontSize re-applies whatever value is stored
   * here.
   */
  private float minScaleFactor = -1f;

  /**
   * Zero until setFontSize runs, which keeps setMinimumTextScaleFactor from enabling auto-size.
   */
  private int fontSize;

  @TK_EXPORT_PROPERTY(value = "text", method = "setText")
  public String text;

  @TK_EXPORT_PROPERTY(value = "formattedText", method = "setFormattedText")
  public String formattedText;

  @TK_EXPORT_PROPERTY(value = "adjustFontSizeWithSystemChange", method = "setAdjustFontSizeWithSystemChange")
  private boolean adjustFontSize;

  /**
   * Its emptiness decides whether setColor removes a gradient shader before applying a solid
   * color.
   */
  private String gradientColor;

  public TKTextComponent(NativeModuleInitParams params) {
    super(params);
  }

  @TK_EXPORT_METHOD("setAdjustFontSizeWithSystemChange")
  public void setAdjustFontSize(boolean adjustFontSizeWithSystemChange) {
    this.adjustFontSize = adjustFontSizeWithSystemChange;
  }

  @TK_EXPORT_ATTR("color")
  public void setColor(String color) {
    // An unparsable color returns null and leaves the current color and any shader in place.
    Integer colorInt = ColorParser.parseColor(color, E());
    if (colorInt == null) {
      return;
    }

    if (!TextUtils.isEmpty(this.gradientColor)) {
      n0().getPaint().setShader(null);
    }
    n0().setTextColor(colorInt);
  }

  @TK_EXPORT_ATTR("fontFamily")
  public void setFontFamily(String fontFamily) {
    FontHelper.setFontFamily(n0(), fontFamily, G());
  }

  @TK_EXPORT_ATTR("fontSize")
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
    // With adjustFontSize on, the size is in sp and follows the system font scale; otherwise it is
    // in dip and ignores it.
    g0().g().dirty();
    if (this.adjustFontSize) {
      n0().setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    } else {
      n0().setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    // Re-applied so auto-size bounds follow the new size; for example size 20 with factor 0.5
    // gives a range of 10 to 20.
    setMinimumTextScaleFactor(minScaleFactor);
  }

  @TK_EXPORT_ATTR("fontWeight")
  public void setFontWeight(String fontWeight) {
    FontHelper.setFontWeight(n0(), fontWeight);
  }

  public void setFormattedText(String formatted) {
    this.formattedText = formatted;
    // Clearing text means a later setText with the earlier string is not skipped by its equality
    // check.
    this.text = null;
    Spanned spanned = fromHtml(formattedText);
    n0().setText(spanned);
  }

  public static Spanned fromHtml(String source) {
    // From API 24 the mode-taking overload is used with legacy mode; older versions only have the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    } else {
      //noinspection deprecation
      return Html.fromHtml(source);
    }
  }

  @Override
  public boolean s1() {
    // Returns true only on API levels above 25.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
  }


  @Override
  public AppCompatTextView a0(final Context context) {
    return new AppCompatTextView(context);
  }

  /**
   * Expects "degree, color[ position], ..." with at least two colors; for example "90, #ff0000 0,
   * #0000ff 1" gives angle 90, colors red and blue, and positions 0 and 1. Positions are passed
   * only if some entry has one; entries without one keep 0. A color that fails to parse yields
   * null, which throws when unboxed and is logged by the catch, so no shader is set.
   */
  public final void drawGradient(String gradientColor, Rect rect) {
    if (TextUtils.isEmpty(gradientColor)) {
      return;
    }
    String[] gradientFields = gradientColor.split(",");
    if (gradientFields == null || gradientFields.length < 3) {
      return;
    }
    try {
      int degree = Integer.parseInt(gradientFields[0].trim());
      int[] colorArray = new int[gradientFields.length - 1];
      float[] positions = new float[gradientFields.length - 1];

      boolean isExistLocation = false;

      for (int i = 1; i < gradientFields.length; ++i) {
        String field = gradientFields[i].trim();
        if (field.contains(" ")) {
          isExistLocation = true;
          String[] colorLocation = field.split(" ");
          colorArray[i - 1] = ColorParser.parseColor(colorLocation[0].trim(), E());
          positions[i - 1] = Float.parseFloat(colorLocation[1]);
        } else {
          colorArray[i - 1] = ColorParser.parseColor(gradientFields[i].trim(), E());
        }
      }
      // The angle is turned into start and end points inside the given bounds, and CLAMP extends
      // the end colors past them.
      float[] gradientPoints = GradientUtils.computeGradientPoints(degree, rect);
      LinearGradient shader;
      shader = new LinearGradient(gradientPoints[0], gradientPoints[1], gradientPoints[2], gradientPoints[3], colorArray, isExistLocation ? positions : null, Shader.TileMode.CLAMP);
      n0().getPaint().setShader(shader);
      n0().invalidate();
    } catch (Exception e) {
      ErrorLogger.logException(e, E().j());
    }
  }

  @TK_EXPORT_METHOD("setGradientTextColor")
  @TK_EXPORT_ATTR("gradientTextColor")
  public void setGradientTextColor(String gradientColor) {
    this.gradientColor = gradientColor;
    // A width of zero means the view has no size yet, so drawing waits for the next layout change
    // and uses the bounds it reports.
    if (n0().getWidth() == 0) {
      n0().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          // The listener removes itself first, so the gradient is applied once and not after every
          // relayout.
          n0().removeOnLayoutChangeListener(this);
          applyGradient(TKTextComponent.this, gradientColor, new Rect(0, 0, right - left, bottom - top));
        }
      });
    } else {
      drawGradient(gradientColor, new Rect(0, 0, n0().getWidth(), n0().getHeight()));
    }
  }

  public static void applyGradient(TKTextComponent textView, String gradientColor, Rect rect) {
    textView.drawGradient(gradientColor, rect);
  }

  @TK_EXPORT_ATTR("includeFontPadding")
  public void setIncludeFontPadding(boolean value) {
    n0().setIncludeFontPadding(value);
  }

  @SuppressLint("RestrictedApi")
  @TK_EXPORT_ATTR("minimumTextScaleFactor")
  public void setMinimumTextScaleFactor(float minimumTextScaleFactor) {
    this.minScaleFactor = minimumTextScaleFactor;
    // Only factors strictly between 0 and 1 with a known font size enable auto-size; other values
    // are stored but change nothing.
    if (minimumTextScaleFactor <= 0 || minimumTextScaleFactor >= 1 || fontSize == 0) {
      return;
    }
    // Auto-size runs uniformly between the scaled size and the full size, in 1-dip steps.
    n0().setAutoSizeTextTypeUniformWithConfiguration((int) (fontSize * minimumTextScaleFactor), fontSize, 1, TypedValue.COMPLEX_UNIT_DIP);
  }

  @TK_EXPORT_METHOD("setSpan")
  public void setSpan(String text, V8Object span) {
    // When F(span) yields null, nothing changes, not even the stored text.
    TKSpanModule tkSpanModule = (TKSpanModule) F(span);
    if (tkSpanModule == null) {
      return;
    }
    this.text = text;
    g0().g().dirty();
    CharSequence charSequence = tkSpanModule.buildSpanText(text, n0());
    n0().setText(charSequence);
  }

  @TK_EXPORT_METHOD("setSpanText")
  public void setSpanText(String text, V8Array spans) {
    // Empty or null text clears the view through setText, whose equality check skips the update if
    // the stored text is already empty.
    if (TextUtils.isEmpty(text)) {
      setText("");
      return;
    }
    if (spans == null || spans.length() <= 0) {
      return;
    }
    int length = spans.length();
    if (length <= 0) {
      return;
    }
    // Each array entry may expand into several SpanItems; entries that are not objects or give
    // null are skipped.
    List<SpanItem> spanList = new ArrayList<>();
    for (int i = 0; i < length; i++) {
      Object obj = spans.get(i);
      if (!(obj instanceof V8Object)) {
        continue;
      }
      List<SpanItem> list = SpanItem.fromV8Object((V8Object) obj);
      if (list != null) {
        spanList.addAll(list);
      }
    }

    // If no spans survive, the stored text and view stay as they were.
    if (spanList.size() <= 0) {
      return;
    }
    // A fresh builder per call, unlike setSpan, which reuses the span module's shared builder.
    SpanBuilder builder = new SpanBuilder(getContext(), G());
    builder.addSpans(spanList);
    this.text = text;
    g0().g().dirty();
    CharSequence charSequence = builder.build(text, n0(), H());
    n0().setText(charSequence);
  }

  @TK_EXPORT_METHOD("setText")
  public void setText(String text) {
    // Unchanged non-null text is skipped; null is always applied.
    if (text != null && text.equals(this.text)) {
      return;
    }
    this.text = text;
    // When g0().g() is null the text is stored but the view is not updated.
    if (g0().g() == null) {
      return;
    }
    g0().g().dirty();
    n0().setText(text);
  }

  @TK_EXPORT_ATTR("textAlign")
  public void setTextAlign(String textAlign) {
    // Values other than the three listed leave gravity unchanged.
    switch (textAlign) {
      case "left":
        n0().setGravity(Gravity.LEFT);
        break;
      case "right":
        n0().setGravity(Gravity.RIGHT);
        break;
      case "center":
        n0().setGravity(Gravity.CENTER);
        break;
    }
  }

  @TK_EXPORT_ATTR("textDecoration")
  public void setTextDecoration(String textDecoration) {
    switch (textDecoration) {
      case "line-through":
        // Decorations are OR-ed into the flags, so underline and line-through can be combined;
        // only "none" clears them.
        n0().setPaintFlags(n0().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        break;
      case "underline":
        n0().setPaintFlags(n0().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        break;
      case "none":
        //同时清除下划线和删除线
        int flag = n0().getPaintFlags();
        flag &= ~Paint.UNDERLINE_TEXT_FLAG;
        flag &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        n0().getPaint().setFlags(flag);
        break;
    }
  }


  @TK_EXPORT_ATTR("textLineClamp")
  public void setTextLineClamp(int maxLines) {
    // Zero or a negative count lifts the limit.
    n0().setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
  }

  @TK_EXPORT_ATTR("textLineHeight")
  public void setTextLineHeight(Number lineHeight) {
    if (lineHeight != null) {
      float l = PixelUtil.dpToPx(lineHeight.floatValue());
      n0().setLineHeight((int) l);
    }
  }

  @TK_EXPORT_ATTR("textLineSpace")
  public void setTextLineSpace(Number textLineSpace) {
    if (textLineSpace != null) {
      float lineSpace = PixelUtil.dpToPx(textLineSpace.floatValue());
      n0().setLineSpacing(lineSpace, 1.0f);
    }
  }

  @TK_EXPORT_ATTR("textOverflow")
  public void setTextOverflow(String textOverflow) {
    // Values other than "clip" and "ellipsis" leave truncation unchanged.
    if ("clip".equalsIgnoreCase(textOverflow)) {
      n0().setEllipsize(null);
    } else if ("ellipsis".equalsIgnoreCase(textOverflow)) {
      n0().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }
  }

  @Override
  @TK_EXPORT_ATTR("shadow")
  public void h1(String shadowStr) {
    // Expects "dx dy radius color"; for example "2px 3 4 #000" gives dx 2 px as written, with dy 3
    // and radius 4 converted from dp to px.
    String[] shadowArr = shadowStr.split(" ");
    if (shadowArr.length != 4) {
      ErrorLogger.reportError(new Exception("shadow is error " + shadowStr), E().j());
      return;
    }

    final int length = 3;
    float[] numArr = new float[length];
    for (int i = 0; i < length; i++) {
      // 带px单位的值直接按像素使用
      if (shadowArr[i].toLowerCase().contains("px")) {
        numArr[i] = Float.parseFloat(shadowArr[i].toLowerCase().replace("px", ""));
      } else {
        numArr[i] = PixelUtil.dpToPx(Float.parseFloat(shadowArr[i]));
      }
    }
    Integer color = ColorParser.parseColor(shadowArr[length], E());
    if (color == null) {
      return;
    }
    // setShadowLayer takes radius first, so the third token goes before the offsets.
    n0().setShadowLayer(numArr[2], numArr[0], numArr[1], color);
  }

  @Override
  public void i1(HashMap props) {
    // t1 runs before the base class processes the same props.
    t1(props);
    super.i1(props);
  }

  /**
   * Maps the horizontal gravity bits to a Layout.Alignment for StaticLayout. Before API 28, left
   * becomes ALIGN_NORMAL and right ALIGN_OPPOSITE; Gravity.CENTER masks to CENTER_HORIZONTAL and
   * gives ALIGN_CENTER.
   */
  public final Layout.Alignment getTextAlignment() {
    int textAlignment = this.n0().getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    switch (textAlignment) {
      case Gravity.NO_GRAVITY:
      case Gravity.START:
        return Layout.Alignment.ALIGN_NORMAL;
      case Gravity.LEFT:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          return Layout.Alignment.ALIGN_LEFT;
        } else {
          return Layout.Alignment.ALIGN_NORMAL;
        }
      case Gravity.END:
        return Layout.Alignment.ALIGN_OPPOSITE;
      case Gravity.RIGHT:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          return Layout.Alignment.ALIGN_RIGHT;
        } else {
          return Layout.Alignment.ALIGN_OPPOSITE;
        }
      case Gravity.CENTER_HORIZONTAL:
        return Layout.Alignment.ALIGN_CENTER;
    }
    return Layout.Alignment.ALIGN_NORMAL;
  }

  @TK_EXPORT_METHOD("measureText")
  public Map measureText(final int width) {
    TextView textView = n0();
    int maxWidth = PixelUtil.dpToPxInt(width);
    // Uses the view's current text, paint, spacing and padding so the result matches what the view
    // would draw at that width.
    final Layout layout = new StaticLayout(textView.getText(), textView.getPaint(), maxWidth,
            getTextAlignment(), textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
            textView.getIncludeFontPadding());
    int measureWidth = 0;
    for (int i = 0, n = layout.getLineCount(); i < n; i++) {
      measureWidth = Math.max(measureWidth, (int) (layout.getLineWidth(i) + 0.5f));
    }
    measureWidth = Math.min(maxWidth, measureWidth);
    Map<String, Object> measureResMap = new HashMap<>();
    int height = layout.getHeight();
    measureResMap.put("height", PixelUtil.pxToDp(height));
    measureResMap.put("width", PixelUtil.pxToDp(measureWidth));
    return measureResMap;
  }
}
