package com.kwai.theater.framework.popup.common;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The callbacks of a {@link Popup}: how its view is made and dropped, how it animates in and out,
 * and what it tells its listeners while it is pending, shown and dismissed.
 */
public interface PopupInterface {

    /** Dismiss types handed to {@link OnVisibilityListener#onDismiss}. */
    int DISMISS_TYPE_CODE = 0;
    int DISMISS_TYPE_BACK = 1;
    int DISMISS_TYPE_OUTSIDE = 2;
    int DISMISS_TYPE_AUTO = 3;
    /** A dialog's positive button (or a list choice) closed it. */
    int DISMISS_TYPE_POSITIVE = 4;
    /** A dialog's negative button closed it. */
    int DISMISS_TYPE_NEGATIVE = 5;

    /** How a popup stands against the others shown over the same activity. */
    enum Excluded {
        /** Shown at once, beside whatever else is shown. */
        NOT_AGAINST,
        /** Waits while another popup of the same type is shown. */
        SAME_TYPE
    }

    /** Makes and drops the popup's view. */
    interface OnViewStateCallback {
        @NonNull
        View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
                @NonNull ViewGroup container, @Nullable Bundle savedInstanceState);

        default void onDestroyView(@NonNull Popup popup) {
        }
    }

    /** The name some callers use for {@link OnViewStateCallback}. */
    interface ViewCallback extends OnViewStateCallback {
    }

    /** Inflates {@link #getLayoutId()} and hands the view to {@link #onViewCreated}. */
    abstract class OnViewStateCallbackAdapter implements OnViewStateCallback {
        @LayoutRes
        public abstract int getLayoutId();

        public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
        }

        @NonNull
        @Override
        public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
                @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(getLayoutId(), container, false);
            onViewCreated(popup, view);
            return view;
        }
    }

    /** An {@link OnViewStateCallbackAdapter} for a layout given when it is made. */
    class OnViewStateCallbackInflateAdapter extends OnViewStateCallbackAdapter {
        private final int mLayoutId;

        public OnViewStateCallbackInflateAdapter(@LayoutRes int layoutId) {
            mLayoutId = layoutId;
        }

        @Override
        public int getLayoutId() {
            return mLayoutId;
        }
    }

    /** Runs the in or out animation of a popup's view and reports to the listener. */
    interface OnAnimatorCallback {
        void onStartAnimator(@NonNull View view, @NonNull Animator.AnimatorListener listener);
    }

    /** Makes the in or out animator of a popup's view. */
    interface AnimatorProvider {
        @Nullable
        Animator onCreateAnimator(@Nullable View view);
    }

    /** Asked right before the popup is shown; a false answer discards it. */
    interface OnCheckStateCallback {
        boolean shouldShow();
    }

    /** Follows a popup from its queueing to its dismissal. */
    interface OnVisibilityListener {
        default void onPending(@NonNull Popup popup) {
        }

        default void onShow(@NonNull Popup popup) {
        }

        default void onShowAfterAnim(@NonNull Popup popup) {
        }

        default void onDismissBeforeAnim(@NonNull Popup popup, int dismissType) {
        }

        default void onDismiss(@NonNull Popup popup, int dismissType) {
        }

        default void onDiscard(@NonNull Popup popup) {
        }
    }
}
