package yogalayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.yoga.YogaNodeJNIBase;

/**
 * Stand-in for the TK renderer's Yoga layout view (the native flexbox engine is not had here): a
 * view added with its Yoga node fills the layout when the node grows (flex grow above 0), else it
 * wraps its content.
 */
public class YogaLayout extends FrameLayout {

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWithYogaNode(View child, YogaNodeJNIBase node) {
        int size = node != null && node.getFlexGrow() > 0
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(child, new FrameLayout.LayoutParams(size, size));
    }
}
