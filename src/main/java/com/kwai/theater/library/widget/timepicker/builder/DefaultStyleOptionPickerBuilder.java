/*
 * Builds an options picker with a fixed default layout. The constructor registers a layout
 * callback; when it fires, configView fills in the title and button texts, lets an optional
 * title-bar listener adjust them, applies colors and spacing, picks a background by dialog style
 * and wires both buttons to this object. Texts, the title-bar listener and the dialog style are
 * read only when that callback runs, so they count only if set before it. Taps are ignored until a
 * click listener is set, either directly or by build(), which copies the built view's listener so
 * onClick can forward cancel and submit taps.
 */
package com.kwai.theater.library.widget.timepicker.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.library.widget.timepicker.R;
import com.kwai.theater.library.widget.timepicker.impl.ITitleBarConfigListener;
import com.kwai.theater.library.widget.timepicker.listener.CustomListener;
import com.kwai.theater.library.widget.timepicker.listener.OnOptionsSelectListener;
import com.kwai.theater.library.widget.timepicker.view.CustomBasePickerView;
import com.kwai.theater.library.widget.timepicker.view.CustomOptionsPickerView;

public class DefaultStyleOptionPickerBuilder extends CustomOptionsPickerBuilder implements View.OnClickListener {
    private boolean mIsDialogStyle;
    private boolean mOutsideCancelable;
    private String mTitleContents;
    private String mCancelBtnText;
    private String mConfirmBtnText;
    private ITitleBarConfigListener mTitleBarConfigListener;
    private CustomBasePickerView.CustomViewClickListener mCustomViewClickListener;
    private View mRootView;

    public DefaultStyleOptionPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
        // When PatchProxy reports it handled the call, the constructor returns before any setup
        // below; the other methods guard themselves with the same early return.
        if (PatchProxy.applyVoidTwoRefs(context, listener, this, DefaultStyleOptionPickerBuilder.class, "1")) {
            return;
        }
        // Starts true; setOutsideCancelable later updates this copy together with the superclass
        // setting.
        mOutsideCancelable = true;
        initDefaultStyle();
    }


    public boolean isOutsideCancelable() {
        return mOutsideCancelable;
    }

    public boolean isDialogStyle() {
        return mIsDialogStyle;
    }

    public CustomBasePickerView.CustomViewClickListener getCustomViewClickListener() {
        return mCustomViewClickListener;
    }

    private void initDefaultStyle() {
        if (PatchProxy.applyVoid(this, DefaultStyleOptionPickerBuilder.class, "5")) {
            return;
        }
        // Without options or a context no layout is registered, so configView never runs and none
        // of the default styling below is applied.
        if (mPickerOptions == null || mContext == null) {
            return;
        }

        // The layout is only registered here: configView runs when customLayout is called with the
        // view, not now, so it reads the text fields as they stand at that moment.
        setLayoutRes(R.layout.default_pickerview_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                configView(v);
            }
        });
        setItemHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_timepicker_center_item_height));
    }

    private void configView(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, DefaultStyleOptionPickerBuilder.class, "9")) {
            return;
        }
        mRootView = v;
        // A null or empty stored title falls back to the default resource string; because the
        // setters never store empty text, this also covers a title that was never set.
        String tvTitle = TextUtils.isEmpty(mTitleContents) ? v.getResources().getString(R.string.default_picker_title) : mTitleContents;
        final TextView tvSubmit = (TextView) v.findViewById(R.id.tvTitle);
        tvSubmit.setText(tvTitle);

        String btnCancelText = TextUtils.isEmpty(mCancelBtnText) ? v.getResources().getString(R.string.widget_timepicker_cancel) : mCancelBtnText;
        final TextView btnCancel = (TextView) v.findViewById(R.id.btnCancel);
        btnCancel.setText(btnCancelText);

        String btnSubmitText = TextUtils.isEmpty(mConfirmBtnText) ? v.getResources().getString(R.string.widget_timepicker_finish) : mConfirmBtnText;
        final TextView btnSubmit = (TextView) v.findViewById(R.id.btnSubmit);
        btnSubmit.setText(btnSubmitText);

        // Runs after the default texts are written, so the listener sees them and any change it
        // makes to the three views wins; the arguments are cancel, title, then submit.
        if (mTitleBarConfigListener != null) {
            mTitleBarConfigListener.onConfigTitleBar(btnCancel, tvSubmit, btnSubmit);
        }
        // Center and outer items take the same color resource here.
        setTextColorCenter(ContextCompat.getColor(mRootView.getContext(), R.color.library_timepicker_text_highlight_color));
        setTextColorOut(ContextCompat.getColor(mRootView.getContext(), R.color.library_timepicker_text_highlight_color));
        setDividerColor(ContextCompat.getColor(mRootView.getContext(), R.color.library_timepicker_divider_line));
        setTextXOffset(0, 0, 0);
        setLineSpacingMultiplier(2.6f);

        // Reads mRootView, which is assigned at the top of this method, so this call must stay
        // after that assignment.
        updateShowingTheme();

        initBtnAction(v);
    }

    private void updateShowingTheme() {
        if (PatchProxy.applyVoid(this, DefaultStyleOptionPickerBuilder.class, "4")) {
            return;
        }
        // A missing container leaves the background untouched. The style is chosen only when
        // configView runs, so calling setDialogStyle afterwards changes the superclass flag but
        // not this background.
        ViewGroup layout = (ViewGroup) mRootView.findViewById(R.id.ll_picker_layout);
        if (layout != null) {
            if (mIsDialogStyle) {
                layout.setBackgroundResource(R.drawable.widget_timepicker_view_dialog_penal_bg);
            } else {
                layout.setBackgroundResource(R.drawable.widget_timepicker_view_penal_bg);
            }
        }
    }

    private void initBtnAction(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, DefaultStyleOptionPickerBuilder.class, "10")) {
            return;
        }
        final View mBtnCancel = v.findViewById(R.id.btnCancel);
        final View mBtnSubmit = v.findViewById(R.id.btnSubmit);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, DefaultStyleOptionPickerBuilder.class, "11")) {
            return;
        }
        // With no listener, taps on both buttons are dropped.
        if (mCustomViewClickListener == null) {
            return;
        }
        // Any view other than the cancel and submit buttons is ignored.
        int i = v.getId();
        if (i == R.id.btnCancel) {
            mCustomViewClickListener.onClickCancelBtn();

        } else if (i == R.id.btnSubmit) {
            mCustomViewClickListener.onClickDoneBtn();
        }
    }

    public void setOutsideCancelable(boolean cancelable) {
        if (PatchProxy.applyVoidBoolean(DefaultStyleOptionPickerBuilder.class, "2", this, cancelable)) {
            return;
        }
        // Forwards to the superclass and keeps the local copy returned by isOutsideCancelable in
        // step.
        super.setOutSideCancelable(cancelable);
        mOutsideCancelable = cancelable;
    }

    public void setDialogStyle(boolean isDialog) {
        if (PatchProxy.applyVoidBoolean(DefaultStyleOptionPickerBuilder.class, "3", this, isDialog)) {
            return;
        }
        // The local copy also decides which background updateShowingTheme applies.
        super.isDialog(isDialog);
        mIsDialogStyle = isDialog;
    }


    public void setCustomViewClickListener(CustomBasePickerView.CustomViewClickListener listener) {
        mCustomViewClickListener = listener;
    }

    public ITitleBarConfigListener getTitleBarConfigListener() {
        return mTitleBarConfigListener;
    }

    public void setTitleBarConfigListener(ITitleBarConfigListener listener) {
        mTitleBarConfigListener = listener;
    }

    @Override
    public CustomOptionsPickerBuilder setSubmitText(String submitText) {
        Object result = PatchProxy.applyOneRefs(submitText, this, DefaultStyleOptionPickerBuilder.class, "6");
        if (result != PatchProxyResult.class) {
            return (CustomOptionsPickerBuilder) result;
        }
        // Empty text is still passed to the superclass but does not overwrite the stored label;
        // e.g. setSubmitText("OK") then setSubmitText("") leaves configView showing OK.
        if (!TextUtils.isEmpty(submitText)) {
            mConfirmBtnText = submitText;
        }
        return super.setSubmitText(submitText);
    }

    @Override
    public CustomOptionsPickerBuilder setCancelText(String cancelText) {
        Object result = PatchProxy.applyOneRefs(cancelText, this, DefaultStyleOptionPickerBuilder.class, "7");
        if (result != PatchProxyResult.class) {
            return (CustomOptionsPickerBuilder) result;
        }
        // Same rule as setSubmitText: empty text is forwarded but not stored.
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelBtnText = cancelText;
        }
        return super.setCancelText(cancelText);
    }

    @Override
    public CustomOptionsPickerBuilder setTitleText(String titleText) {
        Object result = PatchProxy.applyOneRefs(titleText, this, DefaultStyleOptionPickerBuilder.class, "8");
        if (result != PatchProxyResult.class) {
            return (CustomOptionsPickerBuilder) result;
        }
        // Same rule as setSubmitText: empty text is forwarded but not stored.
        if (!TextUtils.isEmpty(titleText)) {
            mTitleContents = titleText;
        }
        return super.setTitleText(titleText);
    }

    @Override
    public <T> CustomOptionsPickerView<T> build() {
        Object result = PatchProxy.apply(this, DefaultStyleOptionPickerBuilder.class, "12");
        if (result != PatchProxyResult.class) {
            return (CustomOptionsPickerView<T>) result;
        }
        // Copies the built view's click listener so this builder's button handler forwards to it;
        // building again replaces it with the newest view's listener.
        CustomOptionsPickerView<T> view = super.build();
        setCustomViewClickListener(view.getCustomViewClickListener());
        return view;
    }
}
