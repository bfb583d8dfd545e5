package com.kwai.theater.component.base.emotion.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji of the app's own set shown inside text: the emoji's picture in place of its source
 * text (for example "[smile]"), which getSource() gives back. The bullet comments' vertical text
 * steps over the source's characters and draws the picture once.
 */
public class EmotionImageSpan extends ImageSpan {
    public EmotionImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }
}
