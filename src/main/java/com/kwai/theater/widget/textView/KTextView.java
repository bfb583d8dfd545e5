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

    /**
     * Sets one of the app's Hanyi Qihei weights (the novel tabs: 80S for the chosen tab, 75S for
     * the others). No font file of them ships with the app, so the heavier 80S is drawn as fake bold
     * over the view's typeface and the 75S plain.
     */
    public void setFontName(Font font) {
        setUseFakeBold(font.mHeavy);
    }

    public enum Font {
        HYQiHei75S(false),
        HYQiHei80S(true);

        final boolean mHeavy;

        Font(boolean heavy) {
            mHeavy = heavy;
        }
    }
}
