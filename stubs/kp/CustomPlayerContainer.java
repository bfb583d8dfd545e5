package kp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwad.yoga.YogaNodeJNIBase;

import yogalayout.YogaLayout;

/**
 * Stand-in for the TK renderer's player container (the native engine is not had here): the card's
 * Yoga view (content description "csjPlayer") into which a page puts a union ad's own player view
 * with its Yoga node; the stand-in YogaLayout lays it out.
 */
public class CustomPlayerContainer extends YogaLayout {

    public CustomPlayerContainer(Context context) {
        super(context);
    }

    public CustomPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChildWithNode(View child, YogaNodeJNIBase node) {
        if (child != null) {
            addWithYogaNode(child, node);
        }
    }
}
