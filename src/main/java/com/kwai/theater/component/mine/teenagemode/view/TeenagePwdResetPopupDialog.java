/*
 * Shows a modal popup about resetting the teenage-mode password. show() builds the popup through
 * KwaiDialogBuilder, and the builder's view callback hands the inflated layout to onViewCreate.
 * onViewCreate styles the two tip texts and wires the close and confirm buttons to onClick.
 * Touching outside does not close the popup; the two buttons close it through onClick, using the
 * popup kept in mPopup.
 */
package com.kwai.theater.component.mine.teenagemode.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ViewUtils;

public class TeenagePwdResetPopupDialog implements View.OnClickListener {
    private Popup mPopup;
    private ImageView mCloseImage;
    private ViewGroup mConfirmBtn;
    private TextView mPwdResetContent2;
    private TextView mPwdResetContent3;

    public static void showTeenagePwdResetPopupDialog(Activity activity) {
        new TeenagePwdResetPopupDialog().show(activity);
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by ViewUtils.isFastClick are ignored before any dismissal is attempted.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseImage || v == mConfirmBtn) {
            // Close and confirm behave the same. mPopup comes from the builder's show() result,
            // which has returned before any user click can be handled.
            mPopup.dismiss(4);
        }
    }

    public void onViewCreate(View view, Activity activity) {
        try {
            // The decor view's bottom padding is set to minus the navigation bar height and the
            // popup root's to plus that height, so the two offsets cancel for the root's children.
            // Any failure here is swallowed and the popup still shows.
            activity.getWindow().getDecorView().setPadding(0, 0, 0, -ViewUtils.getNavigationBarHeight(activity));
            view.findViewById(R.id.content_rootView).setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(activity));
        } catch (Throwable e) { }

        mPwdResetContent2 = view.findViewById(R.id.teenage_pwd_reset_content2);
        mPwdResetContent3 = view.findViewById(R.id.teenage_pwd_reset_content3);

        String content2 = view.getContext().getString(R.string.teenage_pwd_reset_tip2);
        SpannableString content2Spannable = new SpannableString(content2);
        // The third tip is a fixed literal, not a string resource like the second tip.
        String content3 = "邮件正文内容：本人手机号码、本人手持身份证和写有“仅用于APP名称密码重置”字样纸张的照片。要求本人身份证和纸张在同一张照片中，且字迹清晰。\n您的资料仅用于密码重置申诉，我们不会泄漏您的个人信息，并会尽快为您处理。";
        SpannableString content3Spannable = new SpannableString(content3);
        // Dark-grey bold styling covers characters 0 to 5 of each text. Both strings must be at
        // least six characters long, or setSpan throws IndexOutOfBoundsException.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range unstyled.
        content2Spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2Spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3Spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3Spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPwdResetContent2.setText(content2Spannable);
        mPwdResetContent3.setText(content3Spannable);

        mCloseImage = view.findViewById(R.id.close_btn);
        mConfirmBtn = view.findViewById(R.id.confirm_btn);
        // Both buttons share this instance as their listener; onClick tells them apart by
        // identity.
        mCloseImage.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    public void show(final Activity activity) {
        mPopup = new KwaiDialogBuilder(activity, "teenagePwdResetPopup")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.teenage_pwd_reset_popup;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        // Runs once the layout from getLayoutId has been inflated, and passes on
                        // the activity captured by show().
                        TeenagePwdResetPopupDialog.this.onViewCreate(view, activity);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }
}
