/*
 * Builds and shows a snack-bar popup whose icon, message, optional sub text, action button and
 * close icon come from values gathered on its Builder. Callers set options on the Builder and call
 * build; when onShowPopup later runs on the inflated view, the popup reads those options back
 * through getBuilder. onShowPopup fills the standard views first and then runs each style
 * interceptor in the order it was added, so interceptors work on views that are already populated.
 * Clicks on the close icon or the action button dismiss the popup before the view is handed to the
 * optional SnackBarButtonInterface.
 */
package com.kwai.library.widget.popup.snackbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.kwai.library.widget.compatimageview.CompatImageView;
import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.id.DIALOG_FT;
import com.kwai.library.widget.popup.common.id.DIALOG_TYPE;
import com.kwai.library.widget.popup.dialog.DialogUtils;
import com.kwai.library.widget.popup.snackbar.style.StyleInterceptor;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own close icon and button, so onClick below is the single click path for both.
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KwaiSnackBar extends Popup implements View.OnClickListener {

    /**
     * Mutable holder of every display option; setters return this for chaining and none validates
     * input, so null button text or icon hides that view, and a null button drawable keeps the
     * layout's background.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static final class Builder extends Popup.Builder {


        /**
         * Read only through isIconCircle and getIconRadius; onShowPopup here does not use either
         * value.
         */
        private boolean mIconCircle;

        private float mIconRadius;

        /**
         * Takes priority over mIconDrawable, but only when the layout's icon view is a
         * CompatImageView.
         */
        private Uri mIconUri;

        private Drawable mIconDrawable;

        /**
         * When non-empty, limits the main text to one line and reveals the sub text view.
         */
        private CharSequence mSubText;

        private CharSequence mText;

        /**
         * Null or empty hides the action button entirely, whatever mButtonDrawable holds.
         */
        private CharSequence mButtonText;

        private Drawable mButtonDrawable;

        private boolean mIsShowCloseIcon;

        /**
         * Set by SnackBarUtil.applyWithShadow and exposed through isShowShadow; onShowPopup does
         * not read it.
         */
        private boolean mIsShowShadow;

        private SnackBarButtonInterface mSnackBarButtonInterface;

        @StyleRes
        private int mStyleResId;

        /**
         * Applied at show time in insertion order; duplicates are kept and run once per entry.
         */
        private List<StyleInterceptor> mStyleInterceptorList;

        public Builder(@NonNull Activity activity) {
            super(activity);
            // When the patch proxy reports the call handled, the constructor returns early and
            // skips every default below.
            if (PatchProxy.applyVoidOneRefs(activity, this, Builder.class, "1")) {
                return;
            }
            // Defaults shared by all snack bars: no style, an empty interceptor list, the
            // snack-bar popup type, NOT_AGAINST exclusion and the dialog helper's standard enter
            // and exit animators.
            mStyleResId = -1;
            mStyleInterceptorList = new ArrayList<StyleInterceptor>();
            mPopupType = "popup_type_snack_bar";
            mExcluded = PopupInterface.Excluded.NOT_AGAINST;
            mInAnimatorCallback = DialogUtils.getDefaultInAnimator();
            mOutAnimatorCallback = DialogUtils.getDefaultOutAnimator();
        }

        /**
         * Sets the same defaults as the one-argument constructor; fragment type, dialog type and
         * key only go to the base builder.
         */
        public Builder(@NonNull Activity activity, DIALOG_FT mFragmentType, DIALOG_TYPE mType, String mKey) {
            super(activity, mFragmentType, mType, mKey);
            if (PatchProxy.applyVoidFourRefs(activity, mFragmentType, mType, mKey, this, Builder.class, "2")) {
                return;
            }
            mStyleResId = -1;
            mStyleInterceptorList = new ArrayList<StyleInterceptor>();
            mPopupType = "popup_type_snack_bar";
            mExcluded = PopupInterface.Excluded.NOT_AGAINST;
            mInAnimatorCallback = DialogUtils.getDefaultInAnimator();
            mOutAnimatorCallback = DialogUtils.getDefaultOutAnimator();

        }

        public Builder setButtonText(@StringRes int mButtonText) {
            Object result = PatchProxy.applyInt(Builder.class, "3", this, mButtonText);
            if (result != PatchProxyResult.class) return (Builder) result;
            // Resolves the string resource through the activity and then stores it via the
            // CharSequence overload, so both paths end in the same field.
            return this.setButtonText(mActivity.getText(mButtonText));
        }

        public Builder setButtonText(CharSequence mButtonText) {
            this.mButtonText = mButtonText;
            return this;
        }

        public Builder setButtonDrawable(@DrawableRes int mButtonDrawable) {
            Object result = PatchProxy.applyInt(Builder.class, "4", this, mButtonDrawable);
            if (result != PatchProxyResult.class) return (Builder) result;
            // Loads the drawable from the activity's resources and then stores it via the Drawable
            // overload.
            return this.setButtonDrawable(mActivity.getResources().getDrawable(mButtonDrawable));
        }

        public Builder setButtonDrawable(Drawable mButtonDrawable) {
            this.mButtonDrawable = mButtonDrawable;
            return this;
        }

        public Builder addStyleInterceptorList(StyleInterceptor styleInterceptor) {
            Object result = PatchProxy.applyOneRefs(styleInterceptor, this, Builder.class, "5");
            if (result != PatchProxyResult.class) return (Builder) result;
            // Appends without checking for null or duplicates; the list is walked unchanged in
            // onShowPopup.
            mStyleInterceptorList.add(styleInterceptor);
            return this;
        }

        public Builder setStyleResId(@StyleRes int mStyleResId) {
            this.mStyleResId = mStyleResId;
            return this;
        }

        public Builder setSubText(CharSequence mSubText) {
            this.mSubText = mSubText;
            return this;
        }

        public Builder setText(CharSequence mText) {
            this.mText = mText;
            return this;
        }

        public Builder setIconCircle(boolean mIconCircle) {
            this.mIconCircle = mIconCircle;
            return this;
        }


        public Builder setIconRadius(float mIconRadius) {
            this.mIconRadius = mIconRadius;
            return this;
        }

        public Builder setIconUri(Uri mIconUri) {
            this.mIconUri = mIconUri;
            return this;
        }

        public Builder setIconDrawable(Drawable mIconDrawable) {
            this.mIconDrawable = mIconDrawable;
            return this;
        }

        public Builder setShowCloseIcon(boolean mIsShowCloseIcon) {
            this.mIsShowCloseIcon = mIsShowCloseIcon;
            return this;
        }

        public Builder setShowShadow(boolean mShowShadow) {
            this.mIsShowShadow = mShowShadow;
            return this;
        }

        public Builder setSnackBarButtonInterface(SnackBarButtonInterface mSnackBarButtonInterface) {
            this.mSnackBarButtonInterface = mSnackBarButtonInterface;
            return this;
        }

        public boolean isShowShadow() {
            return mIsShowShadow;
        }

        public float getIconRadius() {
            return mIconRadius;
        }

        public boolean isIconCircle() {
            return mIconCircle;
        }

        public boolean isShowCloseIcon() {
            return mIsShowCloseIcon;
        }

        public int getStyleResId() {
            return mStyleResId;
        }

        @Override
        public KwaiSnackBar build() {
            Object result = PatchProxy.apply(this, Builder.class, "6");
            if (result != PatchProxyResult.class) return (KwaiSnackBar) result;
            return new KwaiSnackBar(this);
        }

    }

    public KwaiSnackBar(Builder builder) {
        super(builder);
    }


    @Override
    public void onShowPopup(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, KwaiSnackBar.class, "1")) {
            return;
        }
        // With no inflated view there is nothing to fill, and the style interceptors are skipped
        // as well.
        if (getPopupView() == null) {
            return;
        }
        // Default filling happens before the interceptors below, so any change an interceptor
        // makes to these views wins.
        initIcon(getPopupView());
        initMiddleText(getPopupView());
        initButtonView(getPopupView());
        initCloseView(getPopupView());
        for (StyleInterceptor styleInterceptor : getBuilder().mStyleInterceptorList) {
            styleInterceptor.apply(this);
        }
    }

    private void initCloseView(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, KwaiSnackBar.class, "5")) {
            return;
        }
        // A layout without iv_close is tolerated; the method simply returns.
        View closeView = popupView.findViewById(R.ViewIds.iv_close);
        if (closeView == null) {
            return;
        }
        closeView.setVisibility(getBuilder().isShowCloseIcon() ? View.VISIBLE : View.GONE);
        // Attached even when the icon is GONE; a hidden view receives no clicks, so this is
        // harmless.
        closeView.setOnClickListener(this);
    }

    private void initButtonView(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, KwaiSnackBar.class, "4")) {
            return;
        }
        Button mButton = popupView.findViewById(R.ViewIds.tv_button);
        if (mButton == null) {
            return;
        }
        // Made visible first but possibly hidden below, so the final visibility depends only on
        // the button text.
        mButton.setVisibility(View.VISIBLE);
        Builder builder = getBuilder();
        // Applied whether or not the button ends up visible; for example, a drawable with null
        // text still leaves the button GONE.
        if (builder.mButtonDrawable != null) {
            mButton.setBackground(builder.mButtonDrawable);
        }

        if (!TextUtils.isEmpty(builder.mButtonText)) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(builder.mButtonText);
        } else {
            mButton.setVisibility(View.GONE);
        }
        // Routes button taps to onClick, which dismisses the popup before calling back.
        mButton.setOnClickListener(this);
    }

    private void initIcon(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, KwaiSnackBar.class, "2")) {
            return;
        }
        ImageView mIconView = popupView.findViewById(R.ViewIds.iv_icon);
        if (mIconView == null) {
            return;
        }
        Builder builder = getBuilder();
        // Uri wins only for a CompatImageView; with a plain ImageView, a set uri and a set
        // drawable, the drawable branch is taken, and with neither usable the icon is hidden.
        if (builder.mIconUri != null && mIconView instanceof CompatImageView) {
            mIconView.setVisibility(View.VISIBLE);
            ((CompatImageView) mIconView).setCompatImageUri(builder.mIconUri);
        } else if (builder.mIconDrawable != null) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageDrawable(builder.mIconDrawable);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    private void initMiddleText(View popupView) {
        if (PatchProxy.applyVoidOneRefs(popupView, this, KwaiSnackBar.class, "3")) {
            return;
        }
        Builder builder = getBuilder();
        // Unlike the other init methods, this expects both tv_text and tv_subtext to exist in the
        // layout.
        TextView mMiddleText = popupView.findViewById(R.ViewIds.tv_text);
        TextView mSubText = popupView.findViewById(R.ViewIds.tv_subtext);
        mMiddleText.setText(builder.mText);
        // With sub text present the main text gets one line so the two fit together; otherwise it
        // may wrap to two.
        if (!TextUtils.isEmpty(builder.mSubText)) {
            mSubText.setText(builder.mSubText);
            mMiddleText.setMaxLines(1);
            mSubText.setVisibility(View.VISIBLE);
        } else {
            // The sub text view keeps whatever visibility the layout or an interceptor gives it.
            mMiddleText.setMaxLines(2);
        }
    }

    @Override
    public boolean isSupportFitSystemBarChange() {
        return false;
    }

    @NonNull
    @Override
    public Builder getBuilder() {
        // onShowPopup and onClick read every option through this typed view of the builder.
        return (Builder) mBuilder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, KwaiSnackBar.class, "6")) {
            return;
        }
        // Only the close icon and button ids act; clicks on any other view are ignored.
        if (v.getId() == R.ViewIds.iv_close) {
            // Dismiss is requested before the callback runs; a missing callback just skips the
            // notification.
            dismiss();
            if (getBuilder().mSnackBarButtonInterface != null) {
                getBuilder().mSnackBarButtonInterface.onSnackBarCloseClick(v);
            }
        } else if (v.getId() == R.ViewIds.tv_button) {
            dismiss();
            if (getBuilder().mSnackBarButtonInterface != null) {
                getBuilder().mSnackBarButtonInterface.onSnackBarButtonClick(v);
            }
        }
    }
}
