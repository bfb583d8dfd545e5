/*
 * Clickable text span that forwards clicks to a listener and draws its text in one fixed color.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColorClickableSpan extends ClickableSpan {

    public android.view.View.OnClickListener listener;
    public int color;

    public ColorClickableSpan(android.view.View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call applies the link color and underline first; the lines after it replace
        // the color, remove the underline and clear any shadow.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
