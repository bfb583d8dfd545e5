/*
 * Holds every KCMPButton argument plus the original changed, changed1 and defaults words. On
 * invoke it replays them through ButtonKt.renderKCMPButton with the composer and force value it is
 * given. KCMPButton creates an instance and stores it in its restart scope whenever that scope is
 * non-null.
 */
package com.kwai.kcmp.compose.foundation.kcmp.button;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.compose.ui.Modifier;

// Recomposes KCMPButton with the arguments captured when its scope ended.
public final class RenderKCMPButtonFunction implements Function2 {
  public final String text;
  public final Modifier modifier;
  public final String color;
  public final double fontSize;
  public final String fontWeight;
  public final String fontFamily;
  public final String fontStyle;
  public final String textAlign;
  public final String textOverflow;
  public final Function1 onClick;
  public final Function1 viewSetup;
  /**
   * The flag words are kept raw; renderKCMPButtonWithFlags sets bit 0 of changedBits when they are
   * replayed.
   */
  public final int changedBits;
  public final int changed1Bits;
  public final int defaultBits;

  public RenderKCMPButtonFunction(String text, Modifier modifier, String color, double fontSize, String fontWeight, String fontFamily, String fontStyle, String textAlign, String textOverflow, Function1 onClick, Function1 viewSetup, int changedBits, int changed1Bits, int defaultBits) {
    this.text = text;
    this.modifier = modifier;
    this.color = color;
    this.fontSize = fontSize;
    this.fontWeight = fontWeight;
    this.fontFamily = fontFamily;
    this.fontStyle = fontStyle;
    this.textAlign = textAlign;
    this.textOverflow = textOverflow;
    this.onClick = onClick;
    this.viewSetup = viewSetup;
    this.changedBits = changedBits;
    this.changed1Bits = changed1Bits;
    this.defaultBits = defaultBits;
  }

  @Override
  public final Object invoke(Object composer, Object force) {
    return ButtonKt.renderKCMPButton(this.text, this.modifier, this.color, this.fontSize, this.fontWeight, this.fontFamily, this.fontStyle, this.textAlign, this.textOverflow, this.onClick, this.viewSetup, this.changedBits, this.changed1Bits, this.defaultBits, (Composer) composer, ((Integer) force).intValue());
  }
}
