/*
 * A click span that drops the underline and leaves the text's own color, because updateDrawState
 * does not call the base class. On click it clears a TextView's highlight and then forwards the
 * click to an optional listener.
 */
package com.kwai.theater.widget.comments.textstyle;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NonUnderlineClickableSpan extends ClickableSpan {
  @Nullable private View.OnClickListener mOnClickListener;

  public NonUnderlineClickableSpan(@Nullable View.OnClickListener clickListener) {
    mOnClickListener = clickListener;
  }

  @Override
  public void onClick(@NonNull View widget) {
    // Sets the highlight to transparent before the listener runs, so the tapped text does not show
    // a selection tint.
    if (widget instanceof TextView) {
      ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
    }
    if (mOnClickListener != null) {
      mOnClickListener.onClick(widget);
    }
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    ds.setUnderlineText(false);
  }
}
