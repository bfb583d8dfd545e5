package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A RecyclerView whose layout pass survives an adapter that changed its items without telling the
 * view (RecyclerView's "inconsistency detected" IndexOutOfBoundsException): that pass is dropped
 * instead of ending the app, and the adapter's next notify lays the current items out.
 */
public class SafeRecyclerView extends RecyclerView {

    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            // dropped: the adapter's next notify lays the view out again
        }
    }
}
