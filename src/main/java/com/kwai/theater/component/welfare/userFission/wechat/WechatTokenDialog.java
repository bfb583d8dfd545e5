/*
 * Shows a popup with a poster and a button image loaded from URLs, puts a share token on the
 * clipboard, and opens WeChat when the button is tapped. showDialog picks a usable activity,
 * stores the token and URLs in fields, builds and shows the popup, and reports the outcome through
 * KCLogReporter. The popup's view callback then reads those fields in onViewCreate and wires the
 * close and button views to onClick, which dismisses the popup held in mPopup. A show event is
 * logged when the popup appears, and a click event when the button is tapped.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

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
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.ClipboardUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * Holds one popup's data between showDialog and the view and click callbacks that run later.
 */
public class WechatTokenDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    private String mToken;
    private String mPosterUrl;
    private String mBtnUrl;
    /**
     * Set only after show() returns, which is why onClick checks it for null before dismissing.
     */
    private Popup mPopup;
    private ImageView mPosterImage;
    private ImageView mCloseView;
    private ImageView mBtn;

    /**
     * Needs a live activity and all three strings non-empty; otherwise nothing is shown and a
     * failure report is sent instead. A null or finishing activity argument is allowed, because a
     * current activity is looked up in its place.
     */
    public void showDialog(Activity activity, String token, String posterUrl, String btnImgUrl) {
        // 优先使用入参activity，不可用时依次尝试优化后的当前activity和系统当前activity
        if (activity == null || activity.isFinishing()) {
            activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityContext.getInstance().getCurrentActivity();
            }
        }

        // Checked again because both fallback lookups can also give null or a finishing activity.
        if (activity == null
                || activity.isFinishing()
                || StringUtil.isNullString(token)
                || StringUtil.isNullString(posterUrl)
                || StringUtil.isNullString(btnImgUrl)) {
            // The failure report carries the token and poster URL exactly as passed, possibly
            // null, and leaves out the button URL.
            KCLogReporter.reportUserFissionServicePerformance(
                    UserFissionReportMsg.obtain()
                            .setStatus("6")
                            .setFissionType(1)
                            .setShareToken(token)
                            .setPosterUrl(posterUrl)
                            .setErrorMsg(
                                    "WechatTokenDialog showDialog failed, activity is null or finishing or data is null"));
            return;
        }

        // Stored before the builder runs because onViewCreated reads them through onViewCreate
        // once the popup's layout is inflated.
        this.mToken = token;
        this.mPosterUrl = posterUrl;
        this.mBtnUrl = btnImgUrl;

        // The chain ends in show(), whose return value becomes mPopup; the background is a black
        // drawable with alpha CC, which is 204 of 255, about 80% opaque.
        mPopup = new KwaiDialogBuilder(activity, "F")
                .setOnViewStateCallback(
                        new PopupInterface.OnViewStateCallbackAdapter() {
                            @Override
                            public int getLayoutId() {
                                return R.layout.wechat_fission_layout;
                            }

                            @Override
                            public void onViewCreated(
                                    @NonNull Popup popup, @NonNull View contentView) {
                                super.onViewCreated(popup, contentView);
                                onViewCreate(contentView);
                            }
                        })
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    // Logs the element-show event each time the popup is shown; dismissal needs no
                    // handling here.
                    @Override
                    public void onShow(@NonNull Popup popup) {
                        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName(
                                        "TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"));
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int event) {

                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setInAnimatorProvider(PopupAnimatorFactory::createScaleDialogAnimator)
                .show();

        // Reached as soon as show() returns, so this report is sent whether or not the images
        // later load.
        KCLogReporter.reportUserFissionServicePerformance(
                UserFissionReportMsg.obtain()
                        .setStatus("5")
                        .setFissionType(1)
                        .setShareToken(token)
                        .setPosterUrl(posterUrl));
    }

    /**
     * Needs a layout with close, poster and btn views; a missing id leaves a null view and the
     * listener calls throw. The poster is made non-clickable so only close and btn react to taps.
     * Glide loads both images asynchronously. The token is copied to the clipboard as soon as the
     * view exists, before any tap.
     */
    private void onViewCreate(View contentView) {
        mCloseView = contentView.findViewById(R.id.close);
        mPosterImage = contentView.findViewById(R.id.poster);
        mBtn = contentView.findViewById(R.id.btn);
        mCloseView.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mPosterImage.setClickable(false);
        Glide.with(mPosterImage.getContext()).load(mPosterUrl).into(mPosterImage);
        Glide.with(mBtn.getContext()).load(mBtnUrl).into(mBtn);
        ClipboardUtils.saveText(mPosterImage.getContext(), mToken, mToken);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ViewUtils counts as too soon after the last one, so a double tap cannot
        // open WeChat or log the click twice.
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (v == mCloseView) {
            if (mPopup != null) {
                mPopup.dismiss(3);
            }
        } else if (v == mBtn) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                    .setElementName("TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"));
            // Both branches fall through to the dismiss below, so the popup also closes when
            // WeChat is missing and only a toast is shown.
            if (!PackageUtil.isWXInstalled(mPosterImage.getContext())) {
                AppToastUtil.showToast("微信未安装");
            } else {
                PackageUtil.openApp(mPosterImage.getContext(), "com.tencent.mm");
            }
            if (mPopup != null) {
                mPopup.dismiss(3);
            }
        }


    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int event) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, event);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onShow(Popup popup) {
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
    }

    @Override
    public void onDismiss(Popup popup, int event) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, event);
    }
}
