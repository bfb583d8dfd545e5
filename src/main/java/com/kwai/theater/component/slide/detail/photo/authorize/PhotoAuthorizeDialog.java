/*
 * Dialog that asks the user to authorize through the Kwai app and reports the result to an
 * AuthonrizeDialogListener. onViewCreate routes the confirm button, the cancel button and the
 * outer view to onClick. Confirm with the app installed starts Kwai authorization and reports only
 * when login finishes. Otherwise confirm opens an app market page or starts the APK download, then
 * dismisses and reports a cancel. Every other click dismisses and reports a cancel. The activity's
 * navigation bar is white while the dialog is shown and black after dismiss.
 */
package com.kwai.theater.component.slide.detail.photo.authorize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class PhotoAuthorizeDialog extends BaseKSAlertDialog implements View.OnClickListener {
    private static final String TAG = "PhotoAuthorizeDialog";
    private TextView mCancelButton;
    private TextView mConfirmButton;
    private final CtAdTemplate mAdTemplate;
    private final AuthonrizeDialogListener mDialogListener;

    public PhotoAuthorizeDialog(@NonNull Activity activity, CtAdTemplate ctAdTemplate, @NonNull AuthonrizeDialogListener authonrizeDialogListener) {
        super(activity);
        setOwnerActivity(activity);
        this.mAdTemplate = ctAdTemplate;
        this.mDialogListener = authonrizeDialogListener;
    }

    private void notifyCancelAction() {
        AuthonrizeDialogListener authonrizeDialogListener = this.mDialogListener;
        if (authonrizeDialogListener != null) {
            authonrizeDialogListener.onCancel();
        }
    }

    private void notifyConfirmAction() {
        AuthonrizeDialogListener authonrizeDialogListener = this.mDialogListener;
        if (authonrizeDialogListener != null) {
            authonrizeDialogListener.onConfirm();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 0xFF000000, opaque black, undoing the white set in onViewCreate.
        this.mActivity.getWindow().setNavigationBarColor(-16777216);
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        // Outside taps don't close the dialog by themselves. The outer view's click listener sends
        // them to onClick, which dismisses and reports a cancel.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksad_content_authorize_panel;
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so one tap cannot start two
        // authorizations or downloads.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == this.mCancelButton) {
            dismiss();
        } else if (view == this.mConfirmButton) {
            // This branch returns early, so the final notifyCancelAction is skipped. The listener
            // is told from the login callback instead.
            if (PackageUtil.isPkgInstalledKwai(this.mContext)) {
                LoginManager.getInstance().doKwaiAuth(ActivityContext.getInstance().getCurrentActivity(), new LoginManager.OnLoginBindListener() {
                    @Override
                    public void onFailed(int errorCode, String extraMsg) {
                        Logger.e(PhotoAuthorizeDialog.TAG, extraMsg);
                        // One specific error code also shows a toast. Every failure reports a
                        // cancel and dismisses.
                        if (errorCode == 100220006) {
                            AppToastUtil.showToast(PhotoAuthorizeDialog.this.mContext, "该账号已被其他乐剧号绑定，建议您重新使用飞影号授权登录乐剧");
                        }
                        PhotoAuthorizeDialog.this.notifyCancelAction();
                        PhotoAuthorizeDialog.this.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        PhotoAuthorizeDialog.this.notifyConfirmAction();
                        PhotoAuthorizeDialog.this.dismiss();
                    }
                });
                return;
            } else if (AppMarketUtil.tryOpenAppMarket(this.mContext, AppConfig.getKwaiMarketUrl(), "com.smile.gifmaker")) {
                dismiss();
            } else {
                AuthorizeUtil.startDownloadKwaiApk(this.mContext);
                dismiss();
            }
        } else {
            dismiss();
        }
        // Reached by cancel, outside taps, the market path and the download path, so each of them
        // reports onCancel after dismissing.
        notifyCancelAction();
    }

    @Override
    public void onViewCreate(View view) {
        // 0xFFFFFFFF, opaque white, while the dialog is shown.
        this.mActivity.getWindow().setNavigationBarColor(-1);
        ((ViewGroup) findViewById(R.id.ksad_authorize_panel_layout)).setOnClickListener(new EmptyClickListener());
        TextView textView = (TextView) findViewById(R.id.ksad_authorize_confirm);
        this.mConfirmButton = textView;
        textView.setClickable(true);
        TextView textView2 = (TextView) findViewById(R.id.ksad_authorize_cancle);
        this.mCancelButton = textView2;
        textView2.setClickable(true);
        ViewUtils.bindOnClickListener(this, this.mConfirmButton, this.mCancelButton);
        // Taps on the root outside the panel fall to onClick's last branch and dismiss the dialog.
        view.setOnClickListener(this);
    }
}
