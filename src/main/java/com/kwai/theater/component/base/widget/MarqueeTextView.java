package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line notice whose text, when wider than the view, scrolls sideways without end while the
 * marquee runs. It runs from the start; {@link #stopMarquee()} pauses it (the novel page does so
 * while a popup covers it) and {@link #startMarquee()} resumes it, but only while its page is the
 * one shown, which {@link #setFragmentVisible(boolean)} tells.
 */
public class MarqueeTextView extends TextView {
    private boolean mFragmentVisible = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // A TextView scrolls its marquee only while it is selected (or focused).
        setSelected(true);
    }

    public void startMarquee() {
        if (mFragmentVisible) {
            setSelected(true);
        }
    }

    public void stopMarquee() {
        setSelected(false);
    }

    public void setFragmentVisible(boolean visible) {
        mFragmentVisible = visible;
        if (visible) {
            startMarquee();
        } else {
            stopMarquee();
        }
    }
}
