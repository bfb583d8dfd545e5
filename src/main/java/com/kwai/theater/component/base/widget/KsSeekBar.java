package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The app's seek bar (the bullet-comment settings' opacity bar): a plain seek bar that its
 * callers drive with setProgress and follow with an OnSeekBarChangeListener.
 */
public class KsSeekBar extends AppCompatSeekBar {

    public KsSeekBar(Context context) {
        super(context);
    }

    public KsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
