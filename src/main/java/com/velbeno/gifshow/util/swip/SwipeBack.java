package com.velbeno.gifshow.util.swip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's window content into a {@link SwipeLayout}, so that a swipe to the right closes
 * the activity.
 */
public final class SwipeBack {

    private SwipeBack() {
    }

    /**
     * Returns the layout now holding the activity's content (enabled; callers switch it off with
     * setEnabled). Called before or after setContentView: the content frame moves with the window's
     * root view.
     */
    public static SwipeLayout attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View root = decor.getChildAt(0);
        SwipeLayout swipeLayout = new SwipeLayout(activity);
        if (root != null) {
            decor.removeView(root);
            swipeLayout.addView(root, root.getLayoutParams());
        }
        decor.addView(swipeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setOnSwipedListener(activity::finish);
        return swipeLayout;
    }
}
