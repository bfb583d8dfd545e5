/*
 * Implements the view-component manager for a Yoda web view: it switches between the web view, an
 * error layout and a loading page found in one root view, shows toasts, progress dialogs and
 * KSDialog popups, and drives a Lottie transition animation. Switching to the error page hides the
 * web view and any loading page, and switching back to the normal page reverses the visibility of
 * the web view and error layout. Loading-page state lives in a YodaLoadingPageManager that
 * initLoadingPage builds from the web view's launch model, and each hide reports a loading_hide
 * session event first. Transition animations run through a lazily created
 * YodaTransitionAnimationManager; when showing finishes, a 5-second timer hides the animation
 * unless an explicit hide completes first, and both outcomes are sent to the web view as events.
 * Dialog outcomes go back through a ValueCallback as a target string: confirm, cancel, back or
 * mask.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.DialogBuilderFactory;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.framework.popup.toast.ToastUtil;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.R;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.kernel.loading.YodaLoadingView;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Every view lookup goes through mRootView, so the ids used here must exist in the layout that is
 * passed to the constructor.
 */
public class DefaultComponentManager implements ViewComponentManager {
    private static final String TAG = DefaultComponentManager.class.getSimpleName();
    private static final int NOT_FOUND = 404;
    private static final int NO_SERVICE = 500;

    public View mRootView;
    public View mErrorView;
    public YodaBaseWebView mWebView;
    /**
     * Holds only the most recent dialog from showLoading, and a new call replaces the reference
     * without dismissing the old dialog, so hideLoading dismisses only the latest one.
     */
    public ProgressDialog mLoading;
    public LottieAnimationView mLottieAnimationView;
    /**
     * Stays null when no loading page was set up, and every loading-page method checks for that
     * and skips its work.
     */
    public YodaLoadingPageManager mLoadingPageManager;
    public YodaTransitionAnimationManager mYodaTransitionAnimationManager;
    /**
     * Holds the pending 5-second auto-hide timer, and each path disposes any live timer before
     * starting a new one or after a hide completes.
     */
    public Disposable lottieTimerDispose;

    /**
     * With a null web view the constructor stops after storing the views, so no retry listener is
     * attached and no loading page is created.
     */
    public DefaultComponentManager(View root, final YodaBaseWebView webView) {
        mRootView = root;
        mErrorView = root.findViewById(R.id.error_layout);
        mWebView = webView;
        if (mWebView == null) {
            return;
        }
        // Tapping retry reloads the page through reloadWithIDC; the error view stays visible until
        // showNormalPage is called.
        mErrorView.findViewById(R.id.retry_btn).setOnClickListener(v -> mWebView.reloadWithIDC());
        initLoadingPage();
    }

    public void initLoadingPage() {
        if (null == mWebView || mWebView.getLaunchModel() == null) {
            return;
        }
        LaunchModel launchModel = mWebView.getLaunchModel();
        String loadingType = launchModel.getLoadingType();
        // An empty loading type still gets a loading page when loading is enabled, using type
        // "none"; with an empty type and loading disabled no manager is created, so
        // hideLoadingPage later returns 2.
        if (TextUtils.isEmpty(loadingType)) {
            if (launchModel.isEnableLoading()) {
                initLoadingPage("none", launchModel);
            }
        } else {
            initLoadingPage(loadingType, launchModel);
        }
    }

    @Override
    public void show404Page() {
        showErrorPage();
    }

    @Override
    public void showErrorPage(int httpCode) {
        // Only logs the code; every error-page variant ends in the same showErrorPageInternal.
        YodaLogcat.i(getClass().getSimpleName(), "show404Page for reason: " + httpCode);
        showErrorPageInternal();
    }

    @Override
    public void showErrorPage(String error, int errorCode) {
        YodaLogcat.i(getClass().getSimpleName(), "showErrorPage for reason: " + error + ", " + errorCode);
        showErrorPageInternal();
    }

    /**
     * The web view is hidden before the loading page so that neither is visible behind the error
     * layout.
     */
    public void showErrorPageInternal() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }

        // The hide event is reported before hiding, so isLoadingShow still reflects whether the
        // loading page was on screen.
        if (mLoadingPageManager != null) {
            reportLoadingHideEvent();
            mLoadingPageManager.hideLoadingPage();
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorPage() {
        // show404Page and the no-argument form both arrive here and log this fixed code.
        showErrorPage(9527);
    }

    /**
     * Does not touch the loading page; that is hidden separately through hideLoadingPage.
     */
    @Override
    public void showNormalPage() {
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void initLoadingPage(String loadingType, LaunchModel launchModel) {
        if (mRootView == null) {
            return;
        }
        // The loading_shown event is logged before the loading view lookup, so it is recorded even
        // when the root view has no loading view.
        if (mWebView != null) {
            mWebView.getSessionLogger().webViewLoadEvent("loading_shown");
        }
        YodaLoadingView yodaLoadingView = mRootView.findViewById(R.id.yoda_loading_view);
        if (yodaLoadingView == null) {
            return;
        }
        // A new manager replaces any earlier one, so calling this again drops the old reference.
        mLoadingPageManager = new YodaLoadingPageManager(yodaLoadingView);
        mLoadingPageManager.showLoadingPage(loadingType, launchModel);
    }

    @Override
    public void showToast(ToastParams params) {
        // A null or unknown type falls to the info toast, because equals on the constant string
        // returns false for both.
        if ("success".equals(params.mType)) {
            ToastUtil.notify(params.mText);
        } else if ("error".equals(params.mType)) {
            ToastUtil.alert(params.mText);
        } else {
            ToastUtil.info(params.mText);
        }
    }

    /**
     * Returns the manager's own result, or 2 when no loading page exists.
     */
    @Override
    public int hideLoadingPage() {
        if (mLoadingPageManager != null) {
            reportLoadingHideEvent();
            return mLoadingPageManager.hideLoadingPage();
        }
        return 2;
    }

    @Override
    public int hideLoadingPageFallback() {
        // Same as hideLoadingPage, but uses the manager's fallback hide path.
        if (mLoadingPageManager != null) {
            reportLoadingHideEvent();
            return mLoadingPageManager.hideLoadingPageFallback();
        }
        return 2;
    }

    /**
     * Callers must check that mLoadingPageManager is non-null first, because this dereferences it.
     */
    private void reportLoadingHideEvent() {
        if (mWebView != null && mLoadingPageManager.isLoadingShow()) {
            mWebView.getSessionLogger().webViewLoadEvent("loading_hide");
        }
    }

    @Override
    public int showTransitionAnimation(String url, String filePath, boolean nativeAutoHide) throws YodaException {
        YodaLogcat.i(TAG, "--- showTransitionAnimation, filePath:" + filePath + ", nativeAutoHide:" + nativeAutoHide);
        long showStartTime = System.currentTimeMillis();
        // The Lottie view and its manager are created together on the first show and reused
        // afterwards.
        if (mLottieAnimationView == null) {
            if (mRootView == null) {
                YodaLogcat.i(TAG, "--- showTransitionAnimation, mRootView is null");
                throw new YodaException(125203, "initLottieAnimationView fail");
            }
            mLottieAnimationView = mRootView.findViewById(R.id.yoda_animation_lottie);
            mYodaTransitionAnimationManager = new YodaTransitionAnimationManager(mLottieAnimationView);
        }
        // The last argument tells the animation manager whether a loading page is currently on
        // screen.
        mYodaTransitionAnimationManager.showTransitionAnimation(url, filePath, nativeAutoHide, mLoadingPageManager != null && mLoadingPageManager.isLoadingShow(),
                new ShowTransitionEvent() {
                    @Override
                    public void showTransitionFinished(String finishedReason, String errorMsg) {
                        YodaLogcat.i(TAG, "showTransitionFinished, interval:" +
                                (System.currentTimeMillis() - showStartTime) + ", finishedReason:" + finishedReason + ", errorMsg:" + errorMsg);
                        dispatchTransitionFinishedEvent("show_transition_animation_finished", url, finishedReason, errorMsg);
                        // Each completed show arms the auto-hide timer, so an animation that is
                        // never hidden explicitly is hidden 5 seconds later with reason "timer".
                        showTransitionFinishedTimeout(url, filePath);
                    }
                });
        return 0;
    }

    private void showTransitionFinishedTimeout(String url, String filePath) {
        YodaLogcat.i(TAG, "showTransitionAnimationFinishedTimeout start");
        // Disposing first keeps a single timer alive when shows repeat: a second show within 5
        // seconds restarts the count.
        if (lottieTimerDispose != null && !lottieTimerDispose.isDisposed()) {
            lottieTimerDispose.dispose();
        }
        // The timer fires on the main thread, so the hide inside it touches views on the UI
        // thread.
        lottieTimerDispose = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong -> {
                    YodaLogcat.i(TAG, "showTransitionAnimationFinished timeout 5s, thread:" + Thread.currentThread());
                    // Exceptions are caught and logged here, so a hide that fails because the
                    // animation is already gone or was never set up does not reach the RxJava
                    // error path.
                    try {
                        hideTransitionAnimation(url, filePath, "timer");
                    } catch (YodaException e) {
                        YodaLogcat.i(TAG, "hideTransitionAnimation timeout fail, code:" + e.getResult()
                                + ", message:" + e.getMessage());
                    } catch (Exception e) {
                        YodaLogcat.i(TAG, "hideTransitionAnimation timeout fail, " + e.getMessage());
                    }
                }), e -> {
                    YodaLogcat.i(TAG, "hideTransitionAnimation, e" + e.getMessage());
                });
        lottieTimerDispose.isDisposed();
        YodaLogcat.i(TAG, "showTransitionAnimationFinishedTimeout finish");

    }

    @Override
    public int hideTransitionAnimation(String url, String filePath, String finishedReason) throws YodaException {
        YodaLogcat.i(TAG, "--- hideTransitionAnimation, filePath:" + filePath);
        long hideStartTime = System.currentTimeMillis();
        // An animation that was never shown, or whose view is already GONE, makes the hide throw
        // instead of doing nothing.
        if (mYodaTransitionAnimationManager == null || mLottieAnimationView == null || mLottieAnimationView.getVisibility() == View.GONE) {
            YodaLogcat.i(TAG, "--- hideTransitionAnimation, mYodaTransitionAnimationManager is null");
            throw new YodaException(125208, "mYodaTransitionAnimationManager is null");
        }
        mYodaTransitionAnimationManager.hideTransitionAnimation(filePath, finishedReason,
                new HideTransitionEvent() {
                    @Override
                    public void hideTransitionFinished(String finishedReason, String errorMsg) {
                        YodaLogcat.i(TAG, "hideTransitionFinished, interval:" +
                                (System.currentTimeMillis() - hideStartTime) + ", finishedReason:" + finishedReason + ", errorMsg:" + errorMsg);
                        // A completed hide cancels the pending timer, so an explicit hide within 5
                        // seconds stops the later timer hide.
                        if (lottieTimerDispose != null && !lottieTimerDispose.isDisposed()) {
                            lottieTimerDispose.dispose();
                        }
                        // With an empty url the event carries the url that the animation manager
                        // recorded for the current animation.
                        if (TextUtils.isEmpty(url)) {
                            dispatchTransitionFinishedEvent("hide_transition_animation_finished",
                                    mYodaTransitionAnimationManager.getMCurrentUrl(), finishedReason, errorMsg);
                        } else {
                            dispatchTransitionFinishedEvent("hide_transition_animation_finished", url,
                                    finishedReason, errorMsg);
                        }
                    }
                });
        return 0;
    }

    private void dispatchTransitionFinishedEvent(String eventKey, String url, String finishedReason, String errorMsg) {
        // If JSON conversion fails, the event is still dispatched, with an empty data string.
        String dataInfo = "";
        try {
            dataInfo = GsonHelper.toJson(new TransitionEventData(url, finishedReason, errorMsg));
        } catch (Exception e) {
            YodaLogcat.i(TAG, "msg:" + e.getMessage());
        }
        YodaLogcat.i(TAG, "--- dispatchTransitionFinishedEvent, eventKey:" + eventKey + ", dataInfo:" + dataInfo);
        // Both show and hide completion reach the page through this dispatch on the same web view.
        WebViewEventCommunication.getInstance().dispatchEventListener(mWebView, eventKey, dataInfo);
    }

    @Override
    public void showLoading(LoadingParams params) {
        // Null title or text become empty strings, and the context comes from the root view, not
        // from the activity lookup used by showDialog.
        mLoading = ProgressDialog.show(
                mRootView.getContext(),
                TextUtils.emptyIfNull(params.mTitle),
                TextUtils.emptyIfNull(params.mText)
        );
        // The user can dismiss the dialog with back or by touching outside it, without hideLoading
        // being called.
        mLoading.setCancelable(true);
        mLoading.setCanceledOnTouchOutside(true);
    }

    @Override
    public void hideLoading() {
        // Safe to call repeatedly; it does nothing when the dialog is absent or already dismissed.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void showDialog(DialogParams dialogParams, ValueCallback<DialogResult> resultCallback) {
        // With no live activity the caller still receives a result, "cancel", right away, and no
        // dialog is shown.
        Activity activity = WebViewHelper.getActivityContext(mWebView);
        if (activity == null || activity.isFinishing()) {
            resultCallback.onReceiveValue(dialogResult("cancel"));
            return;
        }
        int gravity;
        // Only "left" and "right" change alignment; null, empty, "center" or any other value
        // centre the content.
        String align = TextUtils.emptyIfNull(dialogParams.mAlign);
        switch (align) {
            case "left":
                gravity = Gravity.LEFT;
                break;
            case "right":
                gravity = Gravity.RIGHT;
                break;
            case "center":
            default:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }

        // Cancelling through the builder's cancel listener reports "mask".
        KSDialog.Builder builder = new KSDialog.Builder(activity)
                .setTitleText(dialogParams.mTitle)
                .setContentText(dialogParams.mContent)
                .setContentGravity(gravity)
                .setOnCancelListener((popup, type) -> resultCallback.onReceiveValue(dialogResult("mask")))
                .setCanceledOnTouchOutside(dialogParams.mDimCancelable)
                .setAddToWindow(true)
                .setCancelable(dialogParams.mBackCancelable);

        // Without a dim, the dialog background is cleared to null.
        if (!dialogParams.mHaveDim) {
            builder.setBackground(null);
        }

        // Each button is added only when its show flag is set, so a dialog can have no buttons at
        // all and close only through back or the mask.
        if (dialogParams.mShowPositiveButton) {
            builder.setPositiveText(dialogParams.mPositiveText)
                    .onPositive((dialog, which) -> resultCallback.onReceiveValue(dialogResult("confirm")));
        }

        if (dialogParams.mShowNegativeButton) {
            builder.setNegativeText(dialogParams.mNegativeText)
                    .onNegative((dialog, which) -> resultCallback.onReceiveValue(dialogResult("cancel")));
        }

        // The touch-outside and back flags are applied again to the built dialog inside the adjust
        // step, so the dialog itself carries the caller's choices as well as the builder.
        DialogBuilderFactory.applySimpleDialogStyle(builder).addAdjustStyles((dialog) -> {
            dialog.setCanceledOnTouchOutside(dialogParams.mDimCancelable);
            dialog.setCancelable(dialogParams.mBackCancelable);
        }).show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NonNull Popup popup, int type) {
                // Dismiss type 1 reports "back" and type 2 reports "mask"; any other type sends no
                // result from this listener.
                switch (type) {
                    case 1:
                        resultCallback.onReceiveValue(dialogResult("back"));
                        break;
                    case 2:
                        resultCallback.onReceiveValue(dialogResult("mask"));
                        break;
                }
            }
        });
    }

    /**
     * Only the target field is set; the callback user reads the outcome from it.
     */
    private DialogResult dialogResult(String target) {
        DialogResult result = new DialogResult();
        result.mTarget = target;
        return result;
    }
}
