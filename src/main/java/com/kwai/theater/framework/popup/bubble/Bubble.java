package com.kwai.theater.framework.popup.bubble;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

/**
 * A bubble: a {@link Popup} of the BUBBLE type whose view is placed beside its anchor (a view, or
 * a point of the window) on the builder's side of it, and which dismisses itself after its show
 * duration when it is auto-dismissing.
 */
@API(level = APIAccessLevel.PUBLIC)
public class Bubble extends PopupController {
    private final Runnable mAutoDismiss = this::dismiss;

    public Bubble(@NonNull Builder builder) {
        super(builder);
    }

    @NonNull
    @Override
    public Builder getBuilder() {
        return (Builder) mBuilder;
    }

    @NonNull
    public Activity getActivity() {
        return getContext();
    }

    @Override
    protected void onViewCreated(@NonNull View popupView) {
        Builder builder = getBuilder();
        if (builder.mPenetrateOutsideTouchEvent && popupView.getParent() instanceof View) {
            // Touches beside the bubble reach the screen under it.
            ((View) popupView.getParent()).setClickable(false);
        }
        if (builder.mOnClickListener != null) {
            popupView.setOnClickListener(builder.mOnClickListener);
        }
        // Placed once the view knows its size.
        popupView.post(() -> place(popupView));
        if (builder.mAutoDismiss && builder.mShowDuration > 0) {
            popupView.postDelayed(mAutoDismiss, builder.mShowDuration);
        }
    }

    private void place(@NonNull View popupView) {
        Builder builder = getBuilder();
        int anchorX = builder.mAnchorX;
        int anchorY = builder.mAnchorY;
        int anchorWidth = 0;
        int anchorHeight = 0;
        if (builder.mAnchorView != null) {
            int[] location = new int[2];
            builder.mAnchorView.getLocationInWindow(location);
            anchorWidth = builder.mAnchorView.getWidth();
            anchorHeight = builder.mAnchorView.getHeight();
            anchorX = location[0] + anchorWidth / 2;
            anchorY = location[1] + anchorHeight / 2;
        }
        // The popup's layer fills the activity's content view: place the bubble in its frame.
        View layer = (View) popupView.getParent();
        if (layer != null) {
            int[] origin = new int[2];
            layer.getLocationInWindow(origin);
            anchorX -= origin[0];
            anchorY -= origin[1];
        }
        int width = popupView.getWidth();
        int height = popupView.getHeight();
        float x;
        float y;
        switch (builder.mPosition) {
            case LEFT:
                x = anchorX - anchorWidth / 2f - width - builder.mHorizontalMargin;
                y = anchorY - height / 2f;
                break;
            case RIGHT:
                x = anchorX + anchorWidth / 2f + builder.mHorizontalMargin;
                y = anchorY - height / 2f;
                break;
            case BOTTOM:
                x = anchorX - width / 2f;
                y = anchorY + anchorHeight / 2f + builder.mVerticalMargin;
                break;
            case TOP:
            default:
                x = anchorX - width / 2f;
                y = anchorY - anchorHeight / 2f - height - builder.mVerticalMargin;
                break;
        }
        if (layer != null && (builder.mPosition == BubbleInterface.Position.TOP
                || builder.mPosition == BubbleInterface.Position.BOTTOM)) {
            // At least the horizontal margin is kept from the layer's sides.
            x = Math.max(builder.mHorizontalMargin,
                    Math.min(x, layer.getWidth() - builder.mHorizontalMargin - width));
        }
        popupView.setX(x - popupView.getLeft() + popupView.getX());
        popupView.setY(y + builder.mOffsetY - popupView.getTop() + popupView.getY());
    }

    @Override
    public void dismiss(int dismissType) {
        View popupView = getPopupView();
        if (popupView != null) {
            popupView.removeCallbacks(mAutoDismiss);
        }
        super.dismiss(dismissType);
    }

    /** What a bubble shows beside which anchor, and for how long. */
    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder extends Popup.Builder {
        @Nullable
        protected View mAnchorView;
        protected int mAnchorX;
        protected int mAnchorY;
        protected int mOffsetY;
        protected int mHorizontalMargin;
        protected int mVerticalMargin;
        @NonNull
        protected BubbleInterface.Position mPosition = BubbleInterface.Position.TOP;
        protected boolean mAutoDismiss;
        protected long mShowDuration;
        protected boolean mPenetrateOutsideTouchEvent;
        @Nullable
        protected View.OnClickListener mOnClickListener;

        public Builder(@NonNull Activity activity) {
            this(activity, DIALOG_TYPE.BUBBLE, null);
        }

        public Builder(@NonNull Activity activity, @NonNull DIALOG_TYPE dialogType,
                @Nullable String popupKey) {
            super(activity, dialogType, popupKey);
            // Bubbles wait for bubbles, not for dialogs.
            mPopupType = "popup_type_bubble";
        }

        @SuppressWarnings("unchecked")
        private <T extends Builder> T self() {
            return (T) this;
        }

        public <T extends Builder> T setAnchorView(@Nullable View anchorView) {
            mAnchorView = anchorView;
            return self();
        }

        /** A point of the window (e.g. a view's location on screen) that the bubble points at. */
        public <T extends Builder> T setAnchorPosition(int x, int y) {
            mAnchorView = null;
            mAnchorX = x;
            mAnchorY = y;
            return self();
        }

        public <T extends Builder> T setPosition(@NonNull BubbleInterface.Position position) {
            mPosition = position;
            return self();
        }

        public <T extends Builder> T setOffsetY(int offsetY) {
            mOffsetY = offsetY;
            return self();
        }

        /**
         * Beside the anchor (left or right), the gap to it; above or below it, the least distance
         * kept from the screen's sides.
         */
        public <T extends Builder> T setHorizontalMargin(int margin) {
            mHorizontalMargin = margin;
            return self();
        }

        /** Above or below the anchor, the gap between the bubble and it. */
        public <T extends Builder> T setVerticalMargin(int margin) {
            mVerticalMargin = margin;
            return self();
        }

        public <T extends Builder> T setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return self();
        }

        public <T extends Builder> T setShowDuration(long showDuration) {
            mShowDuration = showDuration;
            return self();
        }

        /** Told when the bubble itself is tapped. */
        public <T extends Builder> T setOnClickListener(@Nullable View.OnClickListener listener) {
            mOnClickListener = listener;
            return self();
        }

        public <T extends Builder> T setPenetrateOutsideTouchEvent(boolean penetrate) {
            mPenetrateOutsideTouchEvent = penetrate;
            return self();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Popup.Builder> T setPenetrateOutsideTouchEvent(boolean penetrate, boolean always) {
            mPenetrateOutsideTouchEvent = penetrate;
            return (T) this;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Popup> T build() {
            return (T) new Bubble(this);
        }
    }
}
