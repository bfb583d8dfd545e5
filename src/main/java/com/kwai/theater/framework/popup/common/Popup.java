package com.kwai.theater.framework.popup.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.KwaiPopupManager;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * A dialog, bubble, sheet or snack bar shown over an activity. Each activity keeps its own queue:
 * a popup whose {@link PopupInterface.Excluded} rule conflicts with one already shown waits
 * (pending) and is shown when that one is dismissed, unless the popup manager of
 * {@link PopupGlobalConfig} has it shown at once or dropped; popups of a finished activity are
 * discarded.
 * The view is made by the builder's {@link PopupInterface.OnViewStateCallback} inside a full-size
 * layer added to the activity's content view.
 */
public class Popup {

    /** Told when the user cancels the popup (back key or a touch outside). */
    public interface OnCancelListener {
        void onCancel(Popup popup, int cancelType);
    }

    private static final Map<Activity, List<Popup>> sShowing = new WeakHashMap<>();
    private static final Map<Activity, List<Popup>> sPending = new WeakHashMap<>();

    protected final Builder mBuilder;
    @Nullable
    private FrameLayout mRootLayout;
    @Nullable
    private View mPopupView;
    private boolean mShowing;
    private boolean mDismissing;
    private long mShowTimestamp;

    protected Popup(@NonNull Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    public Builder getBuilder() {
        return mBuilder;
    }

    @NonNull
    public Activity getContext() {
        return mBuilder.mActivity;
    }

    @NonNull
    public Activity getActivity() {
        return mBuilder.mActivity;
    }

    /** Whether back and, where allowed, a touch outside still cancel the shown popup. */
    public void setCancelable(boolean cancelable) {
        mBuilder.mCancelable = cancelable;
    }

    /** Whether a touch outside cancels the shown popup (while it is cancelable). */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mBuilder.mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Nullable
    public View getPopupView() {
        return mPopupView;
    }

    @Nullable
    public Drawable getPopupBackground() {
        return mBuilder.mPopupBackground;
    }

    public DIALOG_TYPE getDialogType() {
        return mBuilder.mDialogType;
    }

    public String getPopupType() {
        return mBuilder.mPopupType;
    }

    public String getPopupKey() {
        return mBuilder.mPopupKey;
    }

    /** The popup's id among the app's popups (PopupId): the key that its builder was given. */
    public String getPopupId() {
        return getPopupKey();
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** When {@link #show()} was last asked (the queue's order among equal priorities). */
    public long getShowTimestamp() {
        return mShowTimestamp;
    }

    /** Whether the popup goes ahead of the others in its queue: no builder of the app asks it. */
    public boolean isQueueFirst() {
        return false;
    }

    /** Whether the popup may show in the activity's orientation: no builder of the app limits it. */
    public boolean isShowOrientation() {
        return true;
    }

    /** Shows the popup now, or queues it while a conflicting one is shown. */
    public void show() {
        Activity activity = mBuilder.mActivity;
        if (mShowing) {
            return;
        }
        mShowTimestamp = System.currentTimeMillis();
        if (activity.isFinishing()) {
            discardNow();
            return;
        }
        if (conflicts(activity)) {
            KwaiPopupManager manager = PopupGlobalConfig.getPopupManager();
            int action = manager != null ? manager.getEnqueueAction(this) : KwaiPopupManager.ACTION_ENQUEUE;
            if (action == KwaiPopupManager.ACTION_SHOW) {
                showNow();
                return;
            }
            if (action == KwaiPopupManager.ACTION_DISCARD) {
                discardNow();
                return;
            }
            list(sPending, activity).add(this);
            if (mBuilder.mOnVisibilityListener != null) {
                mBuilder.mOnVisibilityListener.onPending(this);
            }
            return;
        }
        showNow();
    }

    private boolean conflicts(Activity activity) {
        if (!mBuilder.mCheckConflict || mBuilder.mExcluded == PopupInterface.Excluded.NOT_AGAINST) {
            return false;
        }
        for (Popup shown : list(sShowing, activity)) {
            if (shown.mBuilder.mExcluded != PopupInterface.Excluded.NOT_AGAINST
                    && Objects.equals(shown.mBuilder.mPopupType, mBuilder.mPopupType)) {
                return true;
            }
        }
        return false;
    }

    private void showNow() {
        if (mBuilder.mOnCheckStateCallback != null && !mBuilder.mOnCheckStateCallback.shouldShow()) {
            discardNow();
            return;
        }
        Activity activity = mBuilder.mActivity;
        ViewGroup content = mBuilder.mAddToWindow
                ? (ViewGroup) activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content);
        if (content == null || mBuilder.mOnViewStateCallback == null) {
            discardNow();
            return;
        }
        FrameLayout root = new PopupRootLayout(activity);
        // The builder's background fills the popup's layer behind its view (a dim, mostly).
        root.setBackground(mBuilder.mPopupBackground);
        root.setClickable(true);
        root.setFocusableInTouchMode(true);
        mRootLayout = root;
        View view = mBuilder.mOnViewStateCallback.onCreateView(
                this, LayoutInflater.from(activity), root, null);
        if (view.getParent() == null) {
            root.addView(view);
        }
        mPopupView = view;
        if (mBuilder.mTopPadding >= 0) {
            view.setPadding(view.getPaddingLeft(), mBuilder.mTopPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
        if (mBuilder.mBottomPadding >= 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), mBuilder.mBottomPadding);
        }
        onViewCreated(view);
        root.setOnTouchListener((v, event) -> {
            return event.getAction() == MotionEvent.ACTION_DOWN && !hits(mPopupView, event)
                    && cancelOnTouchOutside();
        });
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && mBuilder.mCancelable) {
                cancel(PopupInterface.DISMISS_TYPE_BACK);
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        content.addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.requestFocus();
        mShowing = true;
        list(sShowing, activity).add(this);
        if (mBuilder.mOnVisibilityListener != null) {
            mBuilder.mOnVisibilityListener.onShow(this);
        }
        KwaiPopupGlobalStateManager.notifyShow(activity, this);
        animate(true, () -> {
            if (mShowing && mBuilder.mOnVisibilityListener != null) {
                mBuilder.mOnVisibilityListener.onShowAfterAnim(this);
            }
        });
    }

    /** Called once the popup's view is made, before it is shown; a kind of popup binds it here. */
    protected void onViewCreated(@NonNull View popupView) {
    }

    private static boolean hits(@Nullable View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        return event.getX() >= view.getLeft() && event.getX() < view.getRight()
                && event.getY() >= view.getTop() && event.getY() < view.getBottom();
    }

    /**
     * A touch outside the popup's content: cancels the popup (dismiss type outside) when it is
     * cancelable and cancels on touches outside; says whether it did.
     */
    public boolean cancelOnTouchOutside() {
        if (!mBuilder.mCancelable || !mBuilder.mCanceledOnTouchOutside) {
            return false;
        }
        cancel(PopupInterface.DISMISS_TYPE_OUTSIDE);
        return true;
    }

    private void cancel(int cancelType) {
        if (mBuilder.mOnCancelListener != null) {
            mBuilder.mOnCancelListener.onCancel(this, cancelType);
        }
        dismiss(cancelType);
    }

    /** Dismisses a shown popup (after its out animation) or drops a pending one. */
    public void dismiss(int dismissType) {
        if (!mShowing) {
            List<Popup> pending = sPending.get(mBuilder.mActivity);
            if (pending != null && pending.remove(this)) {
                discardNow();
            }
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        if (mBuilder.mOnVisibilityListener != null) {
            mBuilder.mOnVisibilityListener.onDismissBeforeAnim(this, dismissType);
        }
        animate(false, () -> finishDismiss(dismissType));
    }

    public void dismiss() {
        dismiss(PopupInterface.DISMISS_TYPE_CODE);
    }

    /** Drops the popup without showing it. */
    public void discard() {
        dismiss(PopupInterface.DISMISS_TYPE_CODE);
    }

    private void discardNow() {
        if (mBuilder.mOnVisibilityListener != null) {
            mBuilder.mOnVisibilityListener.onDiscard(this);
        }
        KwaiPopupGlobalStateManager.notifyDiscard(mBuilder.mActivity, this);
    }

    private void finishDismiss(int dismissType) {
        Activity activity = mBuilder.mActivity;
        if (mRootLayout != null && mRootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }
        mShowing = false;
        mDismissing = false;
        List<Popup> showing = sShowing.get(activity);
        if (showing != null) {
            showing.remove(this);
        }
        if (mBuilder.mOnViewStateCallback != null) {
            mBuilder.mOnViewStateCallback.onDestroyView(this);
        }
        if (mBuilder.mOnVisibilityListener != null) {
            mBuilder.mOnVisibilityListener.onDismiss(this, dismissType);
        }
        KwaiPopupGlobalStateManager.notifyDismiss(activity, this);
        mRootLayout = null;
        mPopupView = null;
        showNextPending(activity);
    }

    private static void showNextPending(Activity activity) {
        List<Popup> pending = sPending.get(activity);
        if (pending == null) {
            return;
        }
        Iterator<Popup> it = pending.iterator();
        while (it.hasNext()) {
            Popup next = it.next();
            if (activity.isFinishing()) {
                it.remove();
                next.discardNow();
            } else if (!next.conflicts(activity)) {
                it.remove();
                next.showNow();
                // showNow may change the lists: look again from the start.
                showNextPending(activity);
                return;
            }
        }
        if (pending.isEmpty()) {
            sPending.remove(activity);
        }
    }

    private void animate(boolean in, Runnable end) {
        View target = mPopupView;
        if (target != null && mBuilder.mPopupAnimViewId != 0) {
            View found = target.findViewById(mBuilder.mPopupAnimViewId);
            if (found != null) {
                target = found;
            }
        }
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            private boolean mDone;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mDone) {
                    mDone = true;
                    end.run();
                }
            }
        };
        PopupInterface.OnAnimatorCallback callback =
                in ? mBuilder.mInAnimatorCallback : mBuilder.mOutAnimatorCallback;
        PopupInterface.AnimatorProvider provider =
                in ? mBuilder.mInAnimatorProvider : mBuilder.mOutAnimatorProvider;
        if (target != null && callback != null) {
            callback.onStartAnimator(target, listener);
            return;
        }
        Animator animator = target != null && provider != null ? provider.onCreateAnimator(target) : null;
        if (animator == null) {
            end.run();
            return;
        }
        animator.addListener(listener);
        animator.start();
    }

    private static List<Popup> list(Map<Activity, List<Popup>> map, Activity activity) {
        return map.computeIfAbsent(activity, key -> new ArrayList<>());
    }

    /** Collects what a popup shows and how; {@link #show()} builds and queues it. */
    public static class Builder {
        protected final Activity mActivity;
        protected final DIALOG_TYPE mDialogType;
        protected final String mPopupKey;
        protected String mPopupType = "popup_type_popup";
        protected PopupInterface.Excluded mExcluded = PopupInterface.Excluded.SAME_TYPE;
        protected boolean mCancelable = true;
        protected boolean mCanceledOnTouchOutside = true;
        @Nullable
        protected Drawable mPopupBackground;
        @IdRes
        protected int mPopupAnimViewId;
        /** The popup view's top padding in px; -1 keeps the padding its layout gives. */
        protected int mTopPadding = -1;
        /** The popup view's bottom padding in px; -1 keeps the padding its layout gives. */
        protected int mBottomPadding = -1;
        protected PopupInterface.OnViewStateCallback mOnViewStateCallback;
        protected PopupInterface.OnVisibilityListener mOnVisibilityListener;
        protected PopupInterface.OnCheckStateCallback mOnCheckStateCallback;
        protected PopupInterface.OnAnimatorCallback mInAnimatorCallback;
        protected PopupInterface.OnAnimatorCallback mOutAnimatorCallback;
        protected PopupInterface.AnimatorProvider mInAnimatorProvider;
        protected PopupInterface.AnimatorProvider mOutAnimatorProvider;
        protected OnCancelListener mOnCancelListener;
        protected boolean mAddToWindow;
        /** Whether the popup waits for (or is dropped by) a shown one of its type; see setCheckConflict. */
        protected boolean mCheckConflict = true;

        public Builder(@NonNull Activity activity, DIALOG_TYPE dialogType, String popupKey) {
            mActivity = activity;
            mDialogType = dialogType;
            mPopupKey = popupKey;
        }

        @SuppressWarnings("unchecked")
        private <T extends Builder> T self() {
            return (T) this;
        }

        public <T extends Builder> T setPopupType(String popupType) {
            mPopupType = popupType;
            return self();
        }

        public <T extends Builder> T setExcluded(PopupInterface.Excluded excluded) {
            mExcluded = excluded;
            return self();
        }

        public <T extends Builder> T setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return self();
        }

        public <T extends Builder> T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return self();
        }

        /**
         * Whether touches outside the popup reach the screen under it: a dialog keeps them; a
         * bubble ({@code Bubble.Builder}) can let them through. Every caller passes true for the
         * second flag, which names no behaviour of its own.
         */
        public <T extends Builder> T setPenetrateOutsideTouchEvent(boolean penetrate, boolean always) {
            return self();
        }

        public <T extends Builder> T setPopupBackground(@Nullable Drawable background) {
            mPopupBackground = background;
            return self();
        }

        /** The popup's background (setPopupBackground under the name the dialogs call). */
        public <T extends Builder> T setBackground(@Nullable Drawable background) {
            return setPopupBackground(background);
        }

        /** The popup view's top padding (a bubble's body sits that far from its edge); kept when unset. */
        public <T extends Builder> T setTopPadding(int topPadding) {
            mTopPadding = topPadding;
            return self();
        }

        public <T extends Builder> T setBottomPadding(int bottomPadding) {
            mBottomPadding = bottomPadding;
            return self();
        }

        public <T extends Builder> T setPopupAnimViewId(@IdRes int id) {
            mPopupAnimViewId = id;
            return self();
        }

        public <T extends Builder> T setOnViewStateCallback(PopupInterface.OnViewStateCallback callback) {
            mOnViewStateCallback = callback;
            return self();
        }

        public <T extends Builder> T setOnVisibilityListener(PopupInterface.OnVisibilityListener listener) {
            mOnVisibilityListener = listener;
            return self();
        }

        public <T extends Builder> T setOnCheckStateCallback(PopupInterface.OnCheckStateCallback callback) {
            mOnCheckStateCallback = callback;
            return self();
        }

        public <T extends Builder> T setInAnimatorCallback(PopupInterface.OnAnimatorCallback callback) {
            mInAnimatorCallback = callback;
            return self();
        }

        public <T extends Builder> T setOutAnimatorCallback(PopupInterface.OnAnimatorCallback callback) {
            mOutAnimatorCallback = callback;
            return self();
        }

        public <T extends Builder> T setInAnimatorProvider(PopupInterface.AnimatorProvider provider) {
            mInAnimatorProvider = provider;
            return self();
        }

        public <T extends Builder> T setOutAnimatorProvider(PopupInterface.AnimatorProvider provider) {
            mOutAnimatorProvider = provider;
            return self();
        }

        /** Whether the popup's layer goes on the window's decor view, above the content view. */
        public <T extends Builder> T setAddToWindow(boolean addToWindow) {
            mAddToWindow = addToWindow;
            return self();
        }

        /**
         * False: the popup is not checked against the shown ones of its type, so it shows at once
         * and the popup manager's conflict strategy is not asked.
         */
        public <T extends Builder> T setCheckConflict(boolean checkConflict) {
            mCheckConflict = checkConflict;
            return self();
        }

        public <T extends Builder> T setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return self();
        }

        @NonNull
        public Activity getActivity() {
            return mActivity;
        }

        @NonNull
        public <T extends Popup> T build() {
            @SuppressWarnings("unchecked")
            T popup = (T) new PopupController(this);
            return popup;
        }

        @NonNull
        public <T extends Popup> T show() {
            T popup = build();
            popup.show();
            return popup;
        }

        /** Shows the popup, telling the listener of its visibility. */
        @NonNull
        public <T extends Popup> T show(@Nullable PopupInterface.OnVisibilityListener listener) {
            mOnVisibilityListener = listener;
            return show();
        }
    }
}
