package com.kwai.theater.framework.popup.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.KwaiDialogBuilder;

/**
 * The dialog that {@code PopupBuilder} makes, and that its button listeners get with the clicked
 * view: a {@link KSDialog}. When its builder gives it a title, content, button text or the close
 * icon, its view is bound as a dialog's (see {@link KSDialog}); a popup built with only its own
 * view keeps that view as it is made. The builder's background fills the layer behind the view.
 */
public class PopupDialog extends KSDialog {

    /** A click on one of the dialog's buttons or on its close icon. */
    public interface OnClickListener {
        void onClick(@NonNull PopupDialog dialog, @NonNull View view);
    }

    public PopupDialog(@NonNull PopupDialogBuilder<?> builder) {
        super(builder);
    }

    @Override
    protected void onViewCreated(@NonNull View popupView) {
        Builder builder = getBuilder();
        if (!TextUtils.isEmpty(builder.getTitleText()) || !TextUtils.isEmpty(builder.getContentText())
                || !TextUtils.isEmpty(builder.getPositiveText()) || !TextUtils.isEmpty(builder.getNegativeText())
                || builder.mShowCloseIcon) {
            super.onViewCreated(popupView);
        }
    }

    /**
     * The dialog part of {@code PopupBuilder}: the texts, the close icon and the button listeners,
     * each setter answering the builder itself ({@code B}) so that a chain goes on.
     */
    public static class PopupDialogBuilder<B extends PopupDialogBuilder<B>> extends KwaiDialogBuilder {

        public PopupDialogBuilder(@NonNull Activity activity, @Nullable String popupId) {
            super(activity, popupId);
        }

        @SuppressWarnings("unchecked")
        protected final B thisBuilder() {
            return (B) this;
        }

        public B setTitle(@Nullable CharSequence title) {
            setTitleText(title);
            return thisBuilder();
        }

        public B setContent(@Nullable CharSequence content) {
            setContentText(content);
            return thisBuilder();
        }

        /** Whether the close icon shows; a click on it dismisses the dialog. */
        public B setShowClose(boolean showClose) {
            setShowCloseIcon(showClose);
            return thisBuilder();
        }

        @Override
        public B setPositiveText(@Nullable CharSequence positiveText) {
            super.setPositiveText(positiveText);
            return thisBuilder();
        }

        @Override
        public B setNegativeText(@Nullable CharSequence negativeText) {
            super.setNegativeText(negativeText);
            return thisBuilder();
        }

        public B setPositiveListener(@Nullable OnClickListener listener) {
            onPositive(listener == null ? null : (dialog, view) -> listener.onClick((PopupDialog) dialog, view));
            return thisBuilder();
        }

        public B setNegativeListener(@Nullable OnClickListener listener) {
            onNegative(listener == null ? null : (dialog, view) -> listener.onClick((PopupDialog) dialog, view));
            return thisBuilder();
        }

        /** Told when the close icon is clicked, before the dialog is dismissed. */
        public B setCloseListener(@Nullable OnClickListener listener) {
            onClose(listener == null ? null : (dialog, view) -> listener.onClick((PopupDialog) dialog, view));
            return thisBuilder();
        }

        @Override
        public B setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return thisBuilder();
        }

        @Override
        public B setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            super.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return thisBuilder();
        }

        @Override
        public B setBackground(@Nullable Drawable background) {
            super.setBackground(background);
            return thisBuilder();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends com.kwai.theater.framework.popup.common.Popup> T build() {
            return (T) new PopupDialog(this);
        }
    }
}
