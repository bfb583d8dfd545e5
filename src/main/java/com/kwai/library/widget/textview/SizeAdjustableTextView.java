/*
 * Adds no behavior of its own: each of its three constructors forwards its arguments unchanged to
 * the superclass, so it measures and draws exactly as that class does.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class SizeAdjustableTextView extends KwaiSizeAdjustableTextView {

    public SizeAdjustableTextView(Context context) {
        super(context);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
