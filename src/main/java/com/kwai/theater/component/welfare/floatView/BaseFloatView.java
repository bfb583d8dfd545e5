package com.kwai.theater.component.welfare.floatView;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A welfare task's float (the coin, simple-coin and cash-packet floats that FloatManualManager and
 * FloatAutoLayoutManager put on a page): it holds its subclass's child view, the task's session id
 * and llsid for the reports, and, where the subclass lets it be dragged, follows the finger and on
 * release snaps to a screen edge as {@link #getAdsorbType()} says (the rule of
 * {@link DraggableFloatView}: a drag shorter than {@link #setDragDistance the drag distance} of the
 * screen goes back to the near edge, a longer one to the far edge).
 */
public abstract class BaseFloatView extends FrameLayout implements View.OnTouchListener {
    public static final int ADSORB_VERTICAL = 1001;
    public static final int ADSORB_HORIZONTAL = 1002;
    private static final int ADSORB_DURATION = 300;

    private long mLssid;
    private String mSessionId = "";
    private double mDragDistance = 0.5;
    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchDownRawX;
    private float mTouchDownRawY;
    private boolean mIsDragging;

    public BaseFloatView(Context context) {
        super(context);
        // As in DraggableFloatView: the subclass's child is asked for here, before the
        // subclass's own fields are initialized.
        addView(getChildView());
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnTouchListener(this);
    }

    public abstract View getChildView();

    /** The task's type, a {@link FloatTaskType} value. */
    public abstract int getTaskType();

    public abstract int getAdsorbType();

    public abstract boolean getIsCanDrag();

    /** The float is shown on a page. */
    public abstract void show();

    /** The float leaves for good: its timers and listeners stop. */
    public abstract void release();

    public abstract void startTask();

    /** The task's timer stops; a float whose task has no timer (the cash packet) does nothing. */
    public void stopTask() {
    }

    public long getLssid() {
        return mLssid;
    }

    public void setLssid(long lssid) {
        mLssid = lssid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public double getDragDistance() {
        return mDragDistance;
    }

    public void setDragDistance(double dragDistance) {
        mDragDistance = dragDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!getIsCanDrag()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                mTouchDownRawX = event.getRawX();
                mTouchDownRawY = event.getRawY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsDragging = true;
                offsetLeftAndRight((int) (event.getX() - mTouchDownX));
                offsetTopAndBottom((int) (event.getY() - mTouchDownY));
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    adsorb(event);
                } else {
                    performClick();
                }
                mIsDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void adsorb(MotionEvent event) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        if (getAdsorbType() == ADSORB_VERTICAL) {
            int far = metrics.heightPixels - getHeight();
            boolean nearIsTop = mTouchDownRawY < metrics.heightPixels / 2f;
            boolean shortDrag = Math.abs(event.getRawY() - mTouchDownRawY) < metrics.heightPixels * mDragDistance;
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(ADSORB_DURATION)
                    .y(nearIsTop == shortDrag ? 0 : far).start();
        } else if (getAdsorbType() == ADSORB_HORIZONTAL) {
            int far = metrics.widthPixels - getWidth();
            boolean nearIsLeft = mTouchDownRawX < metrics.widthPixels / 2f;
            boolean shortDrag = Math.abs(event.getRawX() - mTouchDownRawX) < metrics.widthPixels * mDragDistance;
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(ADSORB_DURATION)
                    .x(nearIsLeft == shortDrag ? 0 : far).start();
        }
    }

    /** What a float's task tells the page: login changes, the next stage, the task finished. */
    public interface OnFloatStatusListener {
        void onHandleLoginStatusCallback(boolean hasLogin);

        void onHandleNextStageCallback();

        void onTaskFinishCallback();
    }
}
