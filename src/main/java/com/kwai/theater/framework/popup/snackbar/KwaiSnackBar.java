/*
 * Shows a snackbar-style popup: the nested Builder collects the icon, texts, button, close icon,
 * style id and a list of style interceptors, and the popup reads them back through getBuilder().
 * When the popup is shown, onShowPopup fills the inflated view in a fixed order: icon, texts,
 * button, close icon. After that it runs every interceptor in insertion order, so interceptors
 * see, and can override, the default setup. A click on the close icon or the button dismisses the
 * popup first and only then notifies the optional SnackBarButtonInterface.
 */
package com.kwai.theater.framework.popup.snackbar;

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

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.compatimageview.CompatImageView;
import com.kwai.theater.framework.popup.dialog.DialogUtils;
import com.kwai.theater.framework.popup.snackbar.style.StyleInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * KwaiSnackBar
 * 1. 支持配置 IconUri/Drawable。
 * 2. Button 可设置背景，未设置文字时隐藏。
 * 3. 阴影默认关闭。
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KwaiSnackBar extends Popup implements View.OnClickListener {
    /**
     * Stores plain settings only; nothing is applied to views until the popup is shown, so setters
     * called after show() do not change a visible snackbar.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static final class Builder extends Popup.Builder {
        private Uri mIconUri;
        private Drawable mIconDrawable;
        private boolean mIsShowShadow;
        private CharSequence mText;
        private CharSequence mSubText;
        private CharSequence mButtonText;
        private boolean mIconCircle;
        private float mIconRadius;
        private boolean mIsShowCloseIcon;
        private Drawable mButtonDrawable;

        /**
         * -1 is the value when no style id was set; it is stored here and exposed only through
         * getStyleResId.
         */
        @StyleRes
        private int mStyleResId = -1;

        private SnackBarButtonInterface mSnackBarButtonInterface;

        /**
         * Appended to, never replaced: adding the same interceptor twice makes it run twice, and
         * order of addition is order of execution.
         */
        private List<StyleInterceptor> mStyleInterceptorList = new ArrayList<>();

        /**
         * Marks the popup as a snackbar type, uses the NOT_AGAINST exclusion and installs the
         * default dialog enter and exit animators; later setters on the builder can still override
         * these.
         */
        public Builder(@NonNull Activity context, DIALOG_TYPE type, String popupKey) {
            super(context, type, popupKey);
            mPopupType = "popup_type_snack_bar";
            mExcluded = PopupInterface.Excluded.NOT_AGAINST;
            mInAnimatorCallback = DialogUtils.getDefaultInAnimator();
            mOutAnimatorCallback = DialogUtils.getDefaultOutAnimator();
        }

        public Builder addStyleInterceptorList(StyleInterceptor styleInterceptor) {
            mStyleInterceptorList.add(styleInterceptor);
            return this;
        }

        public float getIconRadius() {
            return mIconRadius;
        }

        public int getStyleResId() {
            return mStyleResId;
        }

        public boolean isIconCircle() {
            return mIconCircle;
        }

        public boolean isShowCloseIcon() {
            return mIsShowCloseIcon;
        }

        public boolean isShowShadow() {
            return mIsShowShadow;
        }

        public Builder setButtonDrawable(@DrawableRes int id) {
            // The resource is resolved immediately with the builder's context; an unknown id
            // throws Resources.NotFoundException here, not when the popup is shown.
            return setButtonDrawable(getContext().getResources().getDrawable(id));
        }

        public Builder setButtonText(CharSequence buttonTextId) {
            mButtonText = buttonTextId;
            return this;
        }

        public Builder setIconCircle(boolean mIconCircle) {
            this.mIconCircle = mIconCircle;
            return this;
        }

        public Builder setIconDrawable(Drawable iconDrawable) {
            this.mIconDrawable = iconDrawable;
            return this;
        }

        public Builder setIconRadius(float mIconRadius) {
            this.mIconRadius = mIconRadius;
            return this;
        }

        public Builder setIconUri(Uri iconUri) {
            mIconUri = iconUri;
            return this;
        }

        public Builder setShowCloseIcon(boolean show) {
            mIsShowCloseIcon = show;
            return this;
        }

        public Builder setShowShadow(boolean showShadow) {
            mIsShowShadow = showShadow;
            return this;
        }

        public Builder setSnackBarButtonInterface(SnackBarButtonInterface snackBarButtonInterface) {
            mSnackBarButtonInterface = snackBarButtonInterface;
            return this;
        }

        public Builder setStyleResId(@StyleRes int resId) {
            mStyleResId = resId;
            return this;
        }

        public Builder setSubText(CharSequence subtextId) {
            this.mSubText = subtextId;
            return this;
        }

        public Builder setText(CharSequence textId) {
            this.mText = textId;
            return this;
        }

        @Override
        public KwaiSnackBar build() {
            return new KwaiSnackBar(this);
        }

        public Builder setButtonDrawable(Drawable buttonDrawable) {
            mButtonDrawable = buttonDrawable;
            return this;
        }

        public Builder setButtonText(@StringRes int buttonTextId) {
            // Resolves the string right away through the context and delegates to the CharSequence
            // overload, so an empty string hides the button.
            return setButtonText(getContext().getText(buttonTextId));
        }
    }

    public KwaiSnackBar(Builder builder) {
        super(builder);
    }

    private void initButtonView(View snackBarContainerView) {
        Button button = (Button) snackBarContainerView.findViewById(R.id.tv_button);
        if (button == null) {
            return;
        }
        // This VISIBLE is provisional; the text check below decides the final visibility.
        button.setVisibility(View.VISIBLE);
        Builder builder = getBuilder();
        // Without a custom drawable the layout's own button background is left in place.
        if (builder.mButtonDrawable != null) {
            button.setBackground(builder.mButtonDrawable);
        }

        if (!TextUtils.isEmpty(builder.mButtonText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(builder.mButtonText);
        } else {
            button.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is GONE, so it is ready if an interceptor
        // makes the button visible again.
        button.setOnClickListener(this);
    }

    private void initCloseView(View snackBarContainerView) {
        View closeIcon = snackBarContainerView.findViewById(R.id.iv_close);
        if (closeIcon == null) {
            return;
        }

        // Hidden by default, because the builder flag starts as false.
        closeIcon.setVisibility(getBuilder().isShowCloseIcon() ? View.VISIBLE : View.GONE);
        closeIcon.setOnClickListener(this);
    }

    private void initIcon(View snackBarContainerView) {
        ImageView iconImageView = (ImageView) snackBarContainerView.findViewById(R.id.iv_icon);
        if (iconImageView == null) {
            return;
        }
        Builder builder = getBuilder();
        // A Uri wins only when the layout's view is a CompatImageView; otherwise the drawable is
        // used. For example, with both a Uri and a drawable set on a plain ImageView, the drawable
        // is shown. With neither set, the icon is GONE.
        if (builder.mIconUri != null && iconImageView instanceof CompatImageView) {
            iconImageView.setVisibility(View.VISIBLE);
            ((CompatImageView) iconImageView).setCompatImageUri(builder.mIconUri);
        } else if (builder.mIconDrawable != null) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageDrawable(builder.mIconDrawable);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
    }

    private void initMiddleText(View snackBarContainerView) {
        Builder builder = getBuilder();
        // Unlike the other init methods there is no null check, so the layout must contain both
        // tv_text and tv_subtext.
        TextView text = (TextView) snackBarContainerView.findViewById(R.id.tv_text);
        TextView subText = (TextView) snackBarContainerView.findViewById(R.id.tv_subtext);
        text.setText(builder.mText);

        // With a subtitle, the title shrinks to 1 line to make room. Without one, the title may
        // take 2 lines and the subtitle keeps its layout-defined visibility.
        if (!TextUtils.isEmpty(builder.mSubText)) {
            subText.setText(builder.mSubText);
            text.setMaxLines(1);
            subText.setVisibility(View.VISIBLE);
        } else {
            text.setMaxLines(2);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismiss happens before the callback, so the callback runs with the popup already
        // closing. Clicks from any other view id are ignored.
        if (view.getId() == R.id.iv_close) {
            dismiss();
            if (getBuilder().mSnackBarButtonInterface != null) {
                getBuilder().mSnackBarButtonInterface.onSnackBarCloseClick(view);
            }
        } else if (view.getId() == R.id.tv_button) {
            dismiss();
            if (getBuilder().mSnackBarButtonInterface != null) {
                getBuilder().mSnackBarButtonInterface.onSnackBarButtonClick(view);
            }
        }
    }

    @Override
    public void onShowPopup(@Nullable Bundle savedInstanceState) {
        // With no popup view, nothing is initialised and no interceptor runs.
        if (getPopupView() == null) {
            return;
        }

        initIcon(getPopupView());
        initMiddleText(getPopupView());
        initButtonView(getPopupView());
        initCloseView(getPopupView());

        // Runs after all default setup so an interceptor's changes are not overwritten by the init
        // methods.
        for (StyleInterceptor styleInterceptor : getBuilder().mStyleInterceptorList) {
            styleInterceptor.apply(this);
        }
    }

    @Override
    @NonNull
    public Builder getBuilder() {
        // The cast holds because the only constructor accepts a KwaiSnackBar.Builder.
        return (Builder) mBuilder;
    }

    @Override
    public boolean isSupportFitSystemBarChange() {
        return false;
    }
}
