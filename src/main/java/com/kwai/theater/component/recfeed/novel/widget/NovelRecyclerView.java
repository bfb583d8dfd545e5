/*
 * A RecyclerView that decides, on every intercepted or handled touch event, whether its parent may
 * intercept the gesture. On ACTION_DOWN it records the touch point. On each move it compares the
 * distance travelled along each axis from that point and, when the movement runs mainly along the
 * orientation set by setDisallowOrientation, asks the parent not to intercept. On up or cancel it
 * releases the parent. Both touch methods apply the same rule and then defer to RecyclerView for
 * the actual handling.
 */
package com.kwai.theater.component.recfeed.novel.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.Log;

public class NovelRecyclerView extends RecyclerView {
    private static final String TAG = "NovelRecyclerView";
    /**
     * Touch point of the last ACTION_DOWN; move deltas are measured from it.
     */
    private PointF downPoint;
    /**
     * 0 means horizontal movement keeps the parent out; any other value means vertical movement
     * does.
     */
    private int orientation;
    private int touchSlop;

    public NovelRecyclerView(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    private void init(@NonNull Context context) {
        if (!PatchProxy.applyVoidOneRefs(context, this, NovelRecyclerView.class, "2")) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object result = PatchProxy.applyOneRefs(ev, this, NovelRecyclerView.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Defaults to true, so ACTION_DOWN and any action without a case keep the parent from
        // intercepting; because getAction is not masked, that includes a second pointer going
        // down.
        boolean shouldBuryMotionEvents = true;
        int action = ev.getAction();
        float dx;
        float dy;
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                shouldBuryMotionEvents = false;
                break;
            case MotionEvent.ACTION_DOWN:
                this.downPoint.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                dx = ev.getX();
                dy = ev.getY();
                // Example with orientation 0: down at (100, 100) and a move to (130, 110) give dx2
                // 30 and dy2 10, so the parent is blocked; a move to (105, 140) gives 5 against
                // 40, and the parent may intercept. Equal deltas also release the parent.
                float dx2 = dx - this.downPoint.x;
                float dy2 = dy - this.downPoint.y;
                // Keep the parent from intercepting while moving mainly along the disallowed orientation
                shouldBuryMotionEvents = this.orientation == 0 ? Math.abs(dx2) > Math.abs(dy2) : Math.abs(dy2) > Math.abs(dx2);
        }

        Log.d("NovelRecyclerView", "onInterceptTouchEvent disallow=" + shouldBuryMotionEvents + " action=" + action);
        ViewParent parent = this.getParent();
        if (parent != null) {
            // Sent on every event, so the decision can change mid-gesture.
            parent.requestDisallowInterceptTouchEvent(shouldBuryMotionEvents);
        }

        // The parent decision does not change what RecyclerView itself intercepts.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object result = PatchProxy.applyOneRefs(e, this, NovelRecyclerView.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Repeats the rule of onInterceptTouchEvent for events that reach this view's own handler,
        // so the parent keeps being told while the view scrolls.
        boolean shouldBuryMotionEvents = true;
        int action = e.getAction();
        float dx;
        float dy;
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                shouldBuryMotionEvents = false;
                break;
            case MotionEvent.ACTION_DOWN:
                this.downPoint.set(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                dx = e.getX();
                dy = e.getY();
                float dx2 = dx - this.downPoint.x;
                float dy2 = dy - this.downPoint.y;
                shouldBuryMotionEvents = this.orientation == 0 ? Math.abs(dx2) > Math.abs(dy2) : Math.abs(dy2) > Math.abs(dx2);
        }

        Log.d("NovelRecyclerView", "onTouchEvent disallow=" + shouldBuryMotionEvents + " action=" + action);
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(shouldBuryMotionEvents);
        }

        return super.onTouchEvent(e);
    }

    /**
     * Takes effect on the next move event; 0 selects horizontal, other values vertical.
     */
    public void setDisallowOrientation(int orientation) {
        this.orientation = orientation;
    }

    public NovelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.applyVoidObjectObjectInt(NovelRecyclerView.class, "1", this, context, attrs, defStyleAttr)) {
            this.downPoint = new PointF();
            this.orientation = 0;
            this.init(context);
        }
    }
}
