/*
 * Shows a bottom or right-side popup that asks the user to bind a Kwai account and reports the
 * outcome through a MerchantAuthDialogCallBack. showDialog builds the popup and stores the
 * callback, and onViewCreate then wires the buttons once the layout is inflated. Pressing the bind
 * button takes one of two paths. If the Kwai app is installed, it runs the native auth through
 * LoginManager with a looping loading animation. Otherwise it opens a web authorization page and
 * closes the dialog. The class also acts as the popup's visibility listener, logging a show event
 * and forwarding the other lifecycle callbacks to PopupVisibilityNotifier.
 */
package com.kwai.theater.component.login.auth;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.MerchantAuthDialogCallBack;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;

public class TubeMerchantAuthDialog implements PopupInterface.OnVisibilityListener {
    private static final String TAG = "TubeMerchantAuthDialog";
    /**
     * Set by showDialog and used by every click handler to find the host activity and to dismiss
     * the dialog; null until showDialog has shown a popup.
     */
    private Popup mPopup;
    private LinearLayout mAuthTipsDialog;
    private LinearLayout mMerchantLoadingTips;
    private LottieAnimationView mLottieAnimationView;
    private TextView mAuthBtn;
    private ImageView mCloseBtn;
    private TextView mAuthTipsConfirmArea;
    private ConstraintLayout mAuthDialogContainer;
    /**
     * Receives at most one final outcome per path: onSuccess after a native bind, onError for
     * close, for a null or finishing activity, or for error 100220006.
     */
    private MerchantAuthDialogCallBack mCallBack;

    public TubeMerchantAuthDialog() {
    }

    public void showDialog(Activity activity, MerchantAuthDialogCallBack callBack, boolean isLandscape) {
        // A null or finishing activity cannot host the popup, so the caller gets onError(-1) at
        // once and no fields are set.
        if (activity == null || activity.isFinishing()) {
            if (callBack != null) {
                callBack.onError(-1);
            }
            return;
        }
        mCallBack = callBack;
        // In landscape, the popup slides in and out from the right and uses the landscape layout.
        // In portrait it uses the bottom animators and the portrait layout; the same flag drives
        // both choices.
        mPopup = (new KwaiDialogBuilder(activity, "merchantUserAuth"))
                .setDefaultOption(KwaiDialogOption.LV0)
                .setCanceledOnTouchOutside(true)
                .setAddToWindow(true)
                .setOnVisibilityListener(this)
                .setBottomPadding(0)
                .setInAnimatorProvider(
                        isLandscape ? PopupAnimatorFactory::createRightDialogInAnimator : PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(
                        isLandscape ? PopupAnimatorFactory::createRightDialogOutAnimator : PopupAnimatorFactory::createBottomDialogOutAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return isLandscape ? R.layout.ksad_theater_merchant_kwai_auth_landscape_dialog : R.layout.ksad_theater_merchant_kwai_auth_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        // The view fields are only filled here, after the popup inflates its
                        // layout, so they stay null until the popup's view exists.
                        onViewCreate(contentView);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Takes a View only so its signature matches View.OnClickListener, which lets it be used as a
     * method reference for the confirm button.
     */
    private void dismissPopup(View view) {
        mPopup.dismiss();
    }

    private void onViewCreate(View view) {
        mMerchantLoadingTips = view.findViewById(R.id.merchant_loading_tips);
        mAuthBtn = view.findViewById(R.id.auth_btn);
        mAuthTipsDialog = view.findViewById(R.id.merchant_dialog_tips);
        mAuthTipsConfirmArea = view.findViewById(R.id.confirm_text_btn);
        mAuthDialogContainer = view.findViewById(R.id.auth_dialog_container);
        mLottieAnimationView = view.findViewById(R.id.merchat_loading_lottie);
        mCloseBtn = view.findViewById(R.id.user_close);
        mAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMerchantBtnClick();
                // Chooses the bind path: native Kwai auth when the Kwai app is installed on the
                // popup's activity, and the web authorization page otherwise.
                if (PackageUtil.isPkgInstalledKwai(mPopup.getActivity())) {
                    mMerchantLoadingTips.setVisibility(View.VISIBLE);
                    startBindLoading();
                    // The button reads "binding in progress" while the request runs. It is not
                    // disabled, so it can still be tapped again.
                    mAuthBtn.setText("正在绑定");
                    // The auth runs against the framework's current activity from ActivityContext,
                    // not necessarily the popup's activity.
                    LoginManager.getInstance().doKwaiAuth(ActivityContext.getInstance().getCurrentOptimizeActivity(), new LoginManager.OnLoginBindListener() {
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            Logger.e("TubeMerchantAuthDialog", errorMsg);
                            // Stops the looping animation started in startBindLoading. Without
                            // this call, the loading animation would keep running after the
                            // spinner area is hidden.
                            mLottieAnimationView.cancelAnimation();
                            mMerchantLoadingTips.setVisibility(View.GONE);
                            mAuthBtn.setText("重新绑定");
                            Logger.e("TubeMerchantAuthDialog", "errorCode: " + errorCode);
                            // Error 100220006 is reported to the callback and swaps the auth
                            // container for the tips panel, whose confirm button dismisses the
                            // dialog. Every other code only shows a failure toast and leaves the
                            // dialog open with a "rebind" button, without notifying the callback.
                            if (errorCode == 100220006) {
                                mCallBack.onError(errorCode);
                                mAuthDialogContainer.setVisibility(View.GONE);
                                mAuthTipsDialog.setVisibility(View.VISIBLE);
                            } else {
                                AppToastUtil.showToastWithTopIcon(R.drawable.auth_failed, "绑定失败");
                            }

                        }

                        @Override
                        public void onSuccess() {
                            mLottieAnimationView.cancelAnimation();
                            mMerchantLoadingTips.setVisibility(View.GONE);
                            // The callback runs before the dismiss, then the process-wide flag is
                            // set. So code reacting to onSuccess still sees
                            // boundKwaiAccountDuringRuntime as it was before this bind.
                            mCallBack.onSuccess();
                            mAuthBtn.setText("绑定成功");
                            AppToastUtil.showToastWithTopIcon(R.drawable.auth_success, "绑定成功");
                            mPopup.dismiss();
                            AppEnv.boundKwaiAccountDuringRuntime = true;
                        }
                    });
                } else {
                    // Kwai app is not installed: bind through the web authorization page
                    WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                    webViewContainerParam.pageName = "BIND_KWAI";
                    webViewContainerParam.url =
                            "https://open.kuaishou.com/fe/authorization/h5/unified-auth?app_id=YOUR_APP_ID&scope=user_info&response_type=code&redirect_uri=https%3A%2F%2Fredirect.example&state=your_state&auth_mode=2,3";
                    webViewContainerParam.title = "绑定信息";
                    ComponentsManager.get(WebComponent.class).gotoWebViewContainer(mPopup.getActivity(),
                            webViewContainerParam);
                    // The web path closes the dialog straight away without calling the callback;
                    // the result of the web bind is not seen by this class.
                    mPopup.dismiss();
                }
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // Closing by hand counts as an error with AuthErrorCode.ERROR_8, guarded
                    // against a null callback.
                    mCallBack.onError(AuthErrorCode.ERROR_8.errorCode);
                }

                mPopup.dismiss();
            }
        });
        mAuthTipsConfirmArea.setOnClickListener(TubeMerchantAuthDialog.this::dismissPopup);
        ImageView iconImageView = view.findViewById(R.id.merchant_auth_icon);
        iconImageView.setImageResource(R.drawable.merchant_auth_icon);
    }

    private void startBindLoading() {
        // A repeat count of -1 makes Lottie loop without end, so the animation only stops through
        // the cancelAnimation calls in the auth listener.
        mLottieAnimationView.setRepeatCount(-1);
        mLottieAnimationView.setAnimation(R.raw.page_loading_dark_anim);
        mLottieAnimationView.playAnimation();
    }

    /**
     * Uses the same element name as the show event in onShow, so clicks and impressions of this
     * popup are logged under one element.
     */
    private void logMerchantBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().
                setPageName(ConanLogReporter.getCurrentPageName()).
                setElementName("TUBE_BIND_KS_ACCOUNT_POPUP")
        );
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().
                setPageName(ConanLogReporter.getCurrentPageName()).
                setElementName("TUBE_BIND_KS_ACCOUNT_POPUP")
        );
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int index) {
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int index) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, index);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }
}
