/*
 * Shows a bottom popup asking the user to authorize and reports the outcome to an
 * AuthonrizeDialogListener. showDialog constructs the dialog and calls show, which builds the
 * popup with KwaiDialogBuilder; when the popup's view is created, onViewCreate stores mContext and
 * routes taps on the confirm button, the cancel button and the root view to onClick. Confirm runs
 * doKwaiAuth if isPkgInstalledKwai holds, otherwise tries an app market and then falls back to
 * AuthorizeUtil's download. The popup and mContext are shared state: hidePopup clears mPopup after
 * dismissing, and onDestroyView clears mContext.
 */
package com.kwai.theater.component.slide.detail.detail.photo.authorize;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class PhotoAuthorizeDialog implements View.OnClickListener {
    private static final String TAG = "PhotoAuthorizeDialog";
    private TextView mCancelButton;
    private TextView mConfirmButton;
    private Popup mPopup;
    private Context mContext;
    private DetailInfo mAdTemplate;
    private AuthonrizeDialogListener mDialogListener;

    public PhotoAuthorizeDialog(DetailInfo adTemplate, @NonNull AuthonrizeDialogListener dialogListener) {
        if (PatchProxy.applyVoidTwoRefs(adTemplate, dialogListener, this, PhotoAuthorizeDialog.class, "2")) {
            return;
        }
        mAdTemplate = adTemplate;
        mDialogListener = dialogListener;
    }

    /**
     * Returns null, showing nothing, when the activity is null or finishing or when constructing
     * or showing throws; the throwable is only logged at debug level.
     */
    public static PhotoAuthorizeDialog showDialog(final Activity activity, DetailInfo tikTokInfo, @NonNull AuthonrizeDialogListener dialogListener) {
        Object result = PatchProxy.applyThreeRefs(activity, tikTokInfo, dialogListener, null, PhotoAuthorizeDialog.class, "1");
        if (result != PatchProxyResult.class) {
            return (PhotoAuthorizeDialog) result;
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            PhotoAuthorizeDialog photoAuthorizeDialog = new PhotoAuthorizeDialog(tikTokInfo, dialogListener);
            photoAuthorizeDialog.show(activity);
            return photoAuthorizeDialog;
        } catch (Throwable th) {
            Logger.d(TAG, th.toString());
            return null;
        }
    }

    private void notifyCancelAction() {
        if (PatchProxy.applyVoid(this, PhotoAuthorizeDialog.class, "7")) {
            return;
        }
        AuthonrizeDialogListener authonrizeDialogListener = mDialogListener;
        if (authonrizeDialogListener != null) {
            authonrizeDialogListener.onCancel();
        }
    }

    private void notifyConfirmAction() {
        if (PatchProxy.applyVoid(this, PhotoAuthorizeDialog.class, "6")) {
            return;
        }
        AuthonrizeDialogListener authonrizeDialogListener = mDialogListener;
        if (authonrizeDialogListener != null) {
            authonrizeDialogListener.onConfirm();
        }
    }

    private void onViewCreate(final Activity activity, View view) {
        if (PatchProxy.applyVoidTwoRefs(activity, view, this, PhotoAuthorizeDialog.class, "4")) {
            return;
        }
        mContext = view.getContext();
        // Colour -1 is opaque white; the onDismiss listener set in show puts the bar back to
        // opaque black.
        activity.getWindow().setNavigationBarColor(-1);
        ((ViewGroup) view.findViewById(R.id.ksad_authorize_panel_layout)).setOnClickListener(new EmptyClickListener());
        mConfirmButton = (TextView) view.findViewById(R.id.ksad_authorize_confirm);
        mConfirmButton.setClickable(true);
        mCancelButton = (TextView) view.findViewById(R.id.ksad_authorize_cancle);
        mCancelButton.setClickable(true);
        ViewUtils.bindOnClickListener(this, mConfirmButton, mCancelButton);
        view.setOnClickListener(this);
    }

    /**
     * Dismisses only a showing popup and then drops the reference, so the next show builds a new
     * one; a popup that is not showing is kept.
     */
    public void hidePopup() {
        if (PatchProxy.applyVoid(this, PhotoAuthorizeDialog.class, "8")) {
            return;
        }
        Popup popup = mPopup;
        if (popup != null && popup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoAuthorizeDialog.class, "5")) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == mCancelButton) {
            hidePopup();
        } else if (view == mConfirmButton) {
            if (PackageUtil.isPkgInstalledKwai(mContext)) {
                // The popup stays open until the callback arrives; success reports onConfirm,
                // failure onCancel, and both then hide it.
                LoginManager.getInstance().doKwaiAuth(ActivityContext.getInstance().getCurrentActivity(), new LoginManager.OnLoginBindListener() {
                    @Override
                    public void onFailed(int errorCode, String extraMsg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, extraMsg)) {
                            return;
                        }
                        Logger.e(TAG, extraMsg);
                        // Only this one error code gets a toast; other failures are just logged
                        // before cancelling.
                        if (errorCode == 100220006) {
                            AppToastUtil.showToast(mContext, "该账号已被其他喜番号绑定，建议您重新使用快手号授权登录喜番");
                        }
                        notifyCancelAction();
                        hidePopup();
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        notifyConfirmAction();
                        hidePopup();
                    }
                });
                return;
            } else if (AppMarketUtil.tryOpenAppMarket(mContext, AppConfig.getKwaiMarketUrl(), "com.smile.gifmaker")) {
                hidePopup();
            } else {
                AuthorizeUtil.startDownloadKwaiApk(mContext);
                hidePopup();
            }
        } else {
            hidePopup();
        }
        notifyCancelAction();
    }

    public void show(final Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, PhotoAuthorizeDialog.class, "3")) {
            return;
        }
        // A popup already showing is left alone, so repeated calls do not stack.
        Popup popup = mPopup;
        if (popup != null && popup.isShowing()) {
            return;
        }
        // The back key can cancel the popup but touching outside cannot; onDismiss, whatever
        // closed it, only restores the navigation bar to black and calls no
        // AuthonrizeDialogListener method.
        mPopup = new KwaiDialogBuilder(activity, TAG).setCancelable(true).setCanceledOnTouchOutside(false).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NonNull Popup popup2, int i) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, popup2, i)) {
                    return;
                }
                activity.getWindow().setNavigationBarColor(-16777216);
            }
        }).setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.ksad_content_authorize_panel;
            }

            @Override
            public void onDestroyView(@NonNull Popup popup2) {
                if (PatchProxy.applyVoidOneRefs(popup2, this, getClass(), "2")) {
                    return;
                }
                super.onDestroyView(popup2);
                // Cleared with the view; onViewCreate sets it again when a later show creates a
                // new view.
                mContext = null;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup2, @NonNull View view) {
                if (PatchProxy.applyVoidTwoRefs(popup2, view, this, getClass(), "1")) {
                    return;
                }
                super.onViewCreated(popup2, view);
                // onViewCreate needs the activity captured by show to recolour its window's
                // navigation bar.
                onViewCreate(activity, view);
            }
        }).show();
    }
}
