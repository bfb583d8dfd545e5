/*
 * Shows a full-screen-height privacy policy dialog that the user must answer with agree or refuse.
 * Each button dismisses the dialog, logs a click event with its button name, and then calls
 * onSuccess or onCancel on the CancelCallback. showDialog is the entry point, and the overridden
 * show logs a show event once the base show has run. onViewCreate sizes the root, rounds the
 * content layout and styles the agreement text through applyPolicyText. applyPolicyText is static
 * and uses no dialog state, so it works on any TextView.
 */
package com.kwai.theater.component.login.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.login.CancelCallback;
import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.ResourceLayouts;
import com.kwai.theater.component.login.widget.PrivacyUtil;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ScreenUtils;

public class PrivacyPolicyDialog extends BaseKSAlertDialog {
    /**
     * Annotated non-null, yet both click handlers still check it for null before calling it.
     */
    @NonNull
    public final CancelCallback listener;

    public PrivacyPolicyDialog(@NonNull Activity activity, @NonNull CancelCallback listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Returning false here and in enableCanceledOnTouchOutside means back and outside taps cannot
     * close the dialog, so onSuccess or onCancel is always reached.
     */
    @Override
    public boolean enableBackPressed() {
        return false;
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return ResourceLayouts.privacyPolicyDialog;
    }

    @Override
    public void onViewCreate(View contentView) {
        // The root's existing layout params object is changed in place, so the dialog root takes
        // the full screen height.
        View windowLayout = findViewById(LoginResIds.dialogRoot);
        ViewGroup.LayoutParams params = windowLayout.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight(mActivity);

        final TextView agreeBtn = (TextView) contentView.findViewById(LoginResIds.agreeButton);
        final TextView cancelBtn = (TextView) contentView.findViewById(LoginResIds.refuseButton);
        final TextView textView = (TextView) contentView.findViewById(LoginResIds.policyText);

        KSLinearLayout windowView = (KSLinearLayout)findViewById(LoginResIds.contentLayout);
        // 设置圆角
        float round = ScreenUtils.dip2px(mContext, 24.0F);
        windowView.setRadius(round, round, 0.0F, 0.0F);

        applyPolicyText(mContext, textView);

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the event is logged
                // and the callback runs.
                dismiss();

                // The string becomes the button name in the click event, which tells agree and
                // refuse apart under one shared element name.
                reportAgreeClick("AGREE");

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                reportAgreeClick("REFUSE");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static void applyPolicyText(Context context, TextView textView) {
        // Without LinkMovementMethod, clickable spans in the agreement text would not react to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence agreement = PrivacyUtil.Companion.dealWithAgreementWithCallback(false, null);
        textView.setText(agreement);
        textView.setTextColor(Color.parseColor("#9C9C9C"));
        // A highlight colour with zero alpha hides the press highlight on tapped links.
        textView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Nullable
    public static PrivacyPolicyDialog showDialog(Activity activity, @NonNull CancelCallback listener) {
        // A null or finishing activity returns null and creates no dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Any Throwable from construction or show is swallowed and null is returned, so the caller
        // gets no callback in that case.
        try {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, listener);
            dialog.show();
            return dialog;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The page name is read at click time, and the element name is fixed for both buttons.
     */
    public final void reportAgreeClick(String text) {
        ClickMetaData metaData = ClickMetaData.obtain()
                .setPageName(ConanReporter.getCurrentPageName())
                .setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON")
                .setElementParams(ConanLogExpParam.obtain().setButtonName(text).build());
        ConanReporter.reportClick(metaData);
    }
    
    public final void reportShow() {
        ShowMetaData metaData = ShowMetaData.obtain()
                .setPageName(ConanReporter.getCurrentPageName())
                .setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP");
        ConanReporter.reportShow(metaData);
    }

    @Override
    public void show() {
        super.show();
        reportShow();
    }
}
