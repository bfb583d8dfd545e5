/*
 * Shows a WeChat invite popup with a poster image and a button image, and copies the share token
 * to the clipboard as soon as the popup's view is built. showDialog finds a live activity and
 * rejects a missing token, poster URL or button URL with a performance report of status "6".
 * Otherwise it stores the three strings and builds the popup, whose view callback calls
 * onViewCreate to bind views and start the image loads. The button logs a click, opens WeChat if
 * it is installed or shows a toast if not, then dismisses the popup. A status "5" report follows
 * show().
 */
package com.kwai.theater.component.task.userFission.wechat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.userFission.request.WechatFissionType;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ClipboardUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class WechatTokenDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    /**
     * Set only after show() returns, hence the null checks before each dismissal in onClick.
     */
    private Popup mPopup;

    private ImageView mCloseView;

    private ImageView mPosterImage;

    private ImageView mBtn;

    /**
     * Token, poster URL and button URL are stored before the popup is built, and onViewCreate
     * reads them.
     */
    private String mToken;
    private String mPosterUrl;
    private String mBtnUrl;

    private void onViewCreate(View view) {
        mCloseView = view.findViewById(R.id_2.close);
        mPosterImage = view.findViewById(R.id_2.poster);
        mBtn = view.findViewById(R.id_2.btn);
        mCloseView.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        // Only the close view and the button react to taps; the poster is explicitly made
        // non-clickable.
        mPosterImage.setClickable(false);
        Glide.with(mPosterImage.getContext()).load(mPosterUrl).into(mPosterImage);
        Glide.with(mBtn.getContext()).load(mBtnUrl).into(mBtn);
        // Copied when the view is built, before any tap, so the token is already on the clipboard
        // when the button opens WeChat. It is copied even if the user only closes the popup.
        ClipboardUtils.saveText(mPosterImage.getContext(), mToken, mToken);
    }

    @Override
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }

    @Override
    public void onDismiss(Popup popup, int reason) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, reason);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int reason) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, reason);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }


    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick flags as too quick are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseView) {
            if (mPopup != null) {
                // Reason code 3 is used for both the close-button and the action-button
                // dismissals.
                mPopup.dismiss(3);
            }
        } else if (v == mBtn) {
            // The click is logged before the install check, so it is recorded whether or not
            // WeChat opens.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                    .setElementName("TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"));
            // mPosterImage only supplies a Context here. If the app is missing, a toast says
            // WeChat isn't installed instead of attempting a launch.
            if (!PackageUtil.isWXInstalled(mPosterImage.getContext())) {
                AppToastUtil.showToast("微信未安装");
            } else {
                PackageUtil.openApp(mPosterImage.getContext(), "com.tencent.mm");
            }
            // The popup closes after either outcome, including when WeChat is missing.
            if (mPopup != null) {
                mPopup.dismiss(3);
            }
        }
    }

    /**
     * The activity fallback matches QrCodeDialog: the given activity first, then ActivityContext's
     * current optimize activity, then its current activity.
     */
    public void showDialog(Activity activity, String token, String posterUrl, String btnUrl) {
        Activity firstActivity = activity;
        if (firstActivity == null || firstActivity.isFinishing()) {
            firstActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (firstActivity == null || firstActivity.isFinishing()) {
                firstActivity = ActivityContext.getInstance().getCurrentActivity();
            }
        }
        // btnUrl is required here, although WechatUserFissionManager only checks shareText and
        // posterUrl. A reply without btnImgUrl therefore ends at this report instead of showing a
        // popup.
        if (firstActivity == null || firstActivity.isFinishing() || StringUtil.isNullString(token)
                || StringUtil.isNullString(posterUrl)
                || StringUtil.isNullString(btnUrl)) {
            // The failure report carries the token and poster URL as received, so either may be
            // null or empty.
            KCLogReporter.reportUserFissionServicePerformance(
                    UserFissionReportMsg.obtain()
                            .setStatus("6")
                            .setFissionType(WechatFissionType.TYPE_POSTER)
                            .setShareToken(token)
                            .setPosterUrl(posterUrl)
                            .setErrorMsg("WechatTokenDialog showDialog failed, activity is null or finishing or data is null"));
            return;
        }
        // Stored before the builder runs, because onViewCreate reads these fields from the view
        // callback.
        mToken = token;
        mPosterUrl = posterUrl;
        mBtnUrl = btnUrl;
        mPopup = new KwaiDialogBuilder(firstActivity, "F")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.wechat_fission_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        onViewCreate(contentView);
                    }
                }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    // Logs an element show under the same page and element names that the button
                    // click uses.
                    @Override
                    public void onShow(@NonNull Popup popup) {
                        //转化点事件监听
                        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName("TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP")
                        );
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setInAnimatorProvider(PopupAnimatorFactory::createScaleDialogAnimator)
                .show();

        // Sent once show() has returned, with status "5" and the same token and poster URL the
        // failure report would carry.
        KCLogReporter.reportUserFissionServicePerformance(
                UserFissionReportMsg.obtain()
                        .setStatus("5")
                        .setFissionType(WechatFissionType.TYPE_POSTER)
                        .setShareToken(token)
                        .setPosterUrl(posterUrl));
    }

}
