package com.kwai.theater.framework.popup.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog: a {@link Popup} whose view (made by the builder's view-state callback, e.g. a style's
 * layout) shows the builder's title and content in the views {@code title} and {@code content},
 * its icon in {@code icon}, its close icon in {@code close} (shown when asked for), and its two
 * buttons in {@code positive} and {@code negative}. A button without text is gone; a click runs
 * the button's callback and, unless the builder turned auto-dismiss off, dismisses the dialog
 * (dismiss type 4 for the positive button, 5 for the negative one). The builder's adjust styles
 * then tidy the view, in the order they were added.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KSDialog extends PopupController {

    public KSDialog(@NonNull Builder builder) {
        super(builder);
    }

    @NonNull
    @Override
    public Builder getBuilder() {
        return (Builder) mBuilder;
    }

    @Override
    protected void onViewCreated(@NonNull View popupView) {
        Builder builder = getBuilder();
        bindOwnText(popupView.findViewById(R.id.title), builder.mTitleText);
        bindOwnText(popupView.findViewById(R.id.content), builder.mContentText);
        View content = popupView.findViewById(R.id.content);
        if (builder.mContentGravity != 0 && content instanceof TextView) {
            ((TextView) content).setGravity(builder.mContentGravity);
        }
        View icon = popupView.findViewById(R.id.icon);
        if (icon instanceof ImageView) {
            if (builder.mIconRes != 0) {
                ((ImageView) icon).setImageResource(builder.mIconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        View close = popupView.findViewById(R.id.close);
        if (close != null) {
            close.setVisibility(builder.mShowCloseIcon ? View.VISIBLE : View.GONE);
            close.setOnClickListener(v -> {
                if (builder.mCloseCallback != null) {
                    builder.mCloseCallback.onClick(this, v);
                }
                dismiss();
            });
        }
        bindButton(popupView.findViewById(R.id.positive), builder.mPositiveText, builder.mPositiveCallback,
                PopupInterface.DISMISS_TYPE_POSITIVE);
        bindButton(popupView.findViewById(R.id.negative), builder.mNegativeText, builder.mNegativeCallback,
                PopupInterface.DISMISS_TYPE_NEGATIVE);
        for (AdjustStyle<KSDialog> style : builder.mAdjustStyles) {
            style.apply(this);
        }
    }

    /** A title or content that the builder gives no text keeps the text its dialog's own code gave it. */
    private static void bindOwnText(@Nullable View view, @Nullable CharSequence text) {
        bindText(view, TextUtils.isEmpty(text) && view instanceof TextView ? ((TextView) view).getText() : text);
    }

    private static void bindText(@Nullable View view, @Nullable CharSequence text) {
        if (!(view instanceof TextView)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void bindButton(@Nullable View view, @Nullable CharSequence text,
            @Nullable KSDialogInterface.ButtonCallback callback, int dismissType) {
        if (view == null) {
            return;
        }
        bindText(view, text);
        view.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, v);
            }
            if (getBuilder().mAutoDismiss) {
                dismiss(dismissType);
            }
        });
    }

    /** What a dialog shows: its texts, buttons and adjust styles beside the popup's settings. */
    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder extends Popup.Builder {
        protected CharSequence mTitleText;
        protected CharSequence mContentText;
        protected CharSequence mPositiveText;
        protected CharSequence mNegativeText;
        protected KSDialogInterface.ButtonCallback mPositiveCallback;
        protected KSDialogInterface.ButtonCallback mNegativeCallback;
        protected KSDialogInterface.ButtonCallback mCloseCallback;
        protected final List<AdjustStyle<KSDialog>> mAdjustStyles = new ArrayList<>();
        @DrawableRes
        protected int mIconRes;
        protected boolean mShowCloseIcon;
        protected boolean mAutoDismiss = true;
        /** The content's gravity; 0 keeps the layout's. */
        protected int mContentGravity;
        @Nullable
        private KSDialog mDialog;

        public Builder(@NonNull Activity activity) {
            this(activity, null);
        }

        public Builder(@NonNull Activity activity, @Nullable String popupKey) {
            super(activity, DIALOG_TYPE.POPUP, popupKey);
            // A dialog dims the page behind it unless its builder sets another background.
            mPopupBackground = new ColorDrawable(0x80000000);
        }

        @SuppressWarnings("unchecked")
        private <T extends Builder> T self() {
            return (T) this;
        }

        public <T extends Builder> T setTitleText(@Nullable CharSequence titleText) {
            mTitleText = titleText;
            return self();
        }

        public <T extends Builder> T setContentText(@Nullable CharSequence contentText) {
            mContentText = contentText;
            return self();
        }

        public <T extends Builder> T setContentGravity(int contentGravity) {
            mContentGravity = contentGravity;
            return self();
        }

        public <T extends Builder> T setPositiveText(@Nullable CharSequence positiveText) {
            mPositiveText = positiveText;
            return self();
        }

        public <T extends Builder> T setNegativeText(@Nullable CharSequence negativeText) {
            mNegativeText = negativeText;
            return self();
        }

        public <T extends Builder> T onPositive(@Nullable KSDialogInterface.ButtonCallback callback) {
            mPositiveCallback = callback;
            return self();
        }

        public <T extends Builder> T onNegative(@Nullable KSDialogInterface.ButtonCallback callback) {
            mNegativeCallback = callback;
            return self();
        }

        /** Told when the close icon is clicked, before the dialog is dismissed. */
        public <T extends Builder> T onClose(@Nullable KSDialogInterface.ButtonCallback callback) {
            mCloseCallback = callback;
            return self();
        }

        public <T extends Builder> T setIcon(@DrawableRes int iconRes) {
            mIconRes = iconRes;
            return self();
        }

        @DrawableRes
        public int getIconRes() {
            return mIconRes;
        }

        public <T extends Builder> T setShowCloseIcon(boolean showCloseIcon) {
            mShowCloseIcon = showCloseIcon;
            return self();
        }

        /** Whether a button click dismisses the dialog (it does unless turned off). */
        public <T extends Builder> T setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return self();
        }

        @SafeVarargs
        public final <T extends Builder> T addAdjustStyles(@NonNull AdjustStyle<KSDialog>... styles) {
            Collections.addAll(mAdjustStyles, styles);
            return self();
        }

        @Nullable
        public CharSequence getTitleText() {
            return mTitleText;
        }

        @Nullable
        public CharSequence getContentText() {
            return mContentText;
        }

        @Nullable
        public CharSequence getPositiveText() {
            return mPositiveText;
        }

        @Nullable
        public CharSequence getNegativeText() {
            return mNegativeText;
        }

        /** The dialog this builder made last (null before {@link #build()}). */
        @Nullable
        public KSDialog getDialog() {
            return mDialog;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Popup> T build() {
            mDialog = new KSDialog(this);
            return (T) mDialog;
        }
    }
}
