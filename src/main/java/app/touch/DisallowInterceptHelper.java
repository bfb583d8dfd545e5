/*
 * Keeps one target view id and at most one parent that has been told not to intercept touches.
 * onInterceptTouchEvent claims events only for the ViewGroup whose id matches the target, and
 * never on ACTION_UP. setInterceptTarget replaces both values, releasing the previous parent
 * first, and reset clears them.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

/**
 * Helper that controls
 * {@link android.view.View#requestDisallowInterceptTouchEvent(boolean)} for a target view group.
 */
public class DisallowInterceptHelper implements OnInterceptTouchEventListener {

    private static final int NO_ID = -1;

    @Nullable
    private ViewParent disallowedParent;

    /**
     * Volatile and copied to a local before use, so a single decision sees one value even if
     * another thread resets it.
     */
    private volatile int interceptTargetId = NO_ID;

    @Override
    public boolean onInterceptTouchEvent(ViewGroup sourceViewGroup, MotionEvent event) {
        int targetId = interceptTargetId;
        if (targetId == NO_ID
                // Never intercept once the finger is lifted
                || event.getAction() == MotionEvent.ACTION_UP) {
            return false;
        }
        if (sourceViewGroup.getId() == targetId) {
            return true;
        }
        return false;
    }

    public void reset() {
        interceptTargetId = NO_ID;
        releaseParent();
    }

    public final void releaseParent() {
        if (disallowedParent != null) {
            disallowedParent.requestDisallowInterceptTouchEvent(false);
            disallowedParent = null;
        }
    }

    /**
     * Sets up new interception using the given target and parent.
     */
    public void setInterceptTarget(int targetId, @Nullable ViewParent parent) {
        interceptTargetId = targetId;
        // Releasing before claiming keeps at most one parent disallowed. Passing the same parent
        // again just repeats the request.
        releaseParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            disallowedParent = parent;
        }
    }

}
