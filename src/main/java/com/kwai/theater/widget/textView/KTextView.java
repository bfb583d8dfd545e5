package com.kwai.theater.widget.textView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The app's text view: a bold typeface is drawn as fake bold ({@link FakeBoldTextView}), and a
 * screen can turn the fake bold on and off, e.g. for the chosen item of a list.
 */
public class KTextView extends FakeBoldTextView {

    public KTextView(Context context) {
        super(context);
    }

    public KTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setUseFakeBold(boolean useFakeBold) {
        getPaint().setFakeBoldText(useFakeBold);
        invalidate();
    }
}
