package focusview;

import android.content.Context;
import android.util.AttributeSet;

import yogalayout.YogaLayout;

/**
 * Stand-in for the TK renderer's container view (its nodes with a content description are found
 * by it, as the live page finds its comment container): a YogaLayout.
 */
public class BaseFocusView extends YogaLayout {

    public BaseFocusView(Context context) {
        super(context);
    }

    public BaseFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
