/*
 * Shows a popup with a poster image, an optional title and a QR code built from the response's
 * share text with a logo in it. showDialog picks a live activity, checks the response, stores it
 * in mResponse and builds and shows mPopup. The popup's view-created callback then calls
 * onViewCreate, which reads mResponse to fill the layout. The close button goes through onClick to
 * dismiss mPopup, and each show of the popup logs an element-show event.
 */
package com.kwai.theater.component.welfare.userFission.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.QrCodeUtils;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.MFYTextView;

public class QrCodeDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    /**
     * Set by showDialog before the popup is built, because onViewCreate reads it from the popup's
     * view-created callback.
     */
    private UserFissionResultData mResponse;
    private ImageView mCloseView;
    /**
     * The popup returned by the builder's show(); both the close click and the empty-response
     * guard dismiss through it.
     */
    private Popup mPopup;

    private int getLogo() {
        return R.drawable.xifan_logo;
    }

    private void onViewCreate(View contentLayout) {
        if (PatchProxy.applyVoidOneRefs(contentLayout, this, QrCodeDialog.class, "2")) {
            return;
        }
        // With no response there is nothing to render, so the popup is dismissed if mPopup has
        // already been assigned, and no view is touched.
        if (mResponse == null) {
            Popup popup = mPopup;
            if (popup != null) {
                popup.dismiss(3);
            }
            return;
        }
        mCloseView = contentLayout.findViewById(R.id.close);
        ImageView mQrcodeView = contentLayout.findViewById(R.id.qrcode);
        mCloseView.setOnClickListener(this);
        // Glide loads the poster asynchronously from posterUrl, which showDialog has already
        // required to be non-empty.
        Glide.with(mQrcodeView.getContext()).load(mResponse.posterUrl).into(mQrcodeView);
        MFYTextView qrcodeTitleView = contentLayout.findViewById(R.id.qrcode_title);
        // An empty title leaves whatever text the layout gives the title view.
        if (StringUtil.isNotEmpty(mResponse.title)) {
            qrcodeTitleView.setText(mResponse.title);
        }
        ImageView qrcodeIconView = contentLayout.findViewById(R.id.qrcode_icon);
        // The decoded logo bitmap serves two purposes: it is embedded in the generated QR code,
        // and it decides whether the separate logo view is filled.
        Bitmap qrcodeLogo = BitmapFactory.decodeResource(qrcodeIconView.getContext().getResources(), getLogo());
        // The QR code encodes shareText; the 150 is a size in dp handed to ViewUtils.dip2px before
        // generation.
        Bitmap qrcodeBitmap = QrCodeUtils.createQRCode(mResponse.shareText, qrcodeLogo, qrcodeIconView, ViewUtils.dip2px(qrcodeIconView.getContext(), 150.0f), 0);
        // If generation returns null, the icon view keeps its layout image rather than being
        // cleared.
        if (qrcodeBitmap != null) {
            qrcodeIconView.setImageBitmap(qrcodeBitmap);
        }
        ImageView mQrcodeLogoView = contentLayout.findViewById(R.id.qrcode_logo);
        // The logo view is set only when the resource decoded, matching the bitmap used inside the
        // QR code.
        if (qrcodeLogo != null) {
            mQrcodeLogoView.setImageResource(getLogo());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, QrCodeDialog.class, "3")) {
            return;
        }
        // ViewUtils.isFastClick filters out rapid repeated taps, so a double tap does not dismiss
        // twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // The close view is the only view given this listener, so other views never reach the
        // dismiss.
        if (view == mCloseView) {
            mPopup.dismiss(3);
        }
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int reason) {
        if (PatchProxy.applyVoidObjectInt(QrCodeDialog.class, "4", this, popup, reason)) {
            return;
        }
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, reason);
    }

    public void showDialog(Activity activity, UserFissionResultData response) {
        if (PatchProxy.applyVoidTwoRefs(activity, response, this, QrCodeDialog.class, "1")) {
            return;
        }
        // The fallback order is the given activity, then the current optimize activity, then the
        // current activity. If none is live, activity keeps its old value and the next check
        // returns.
        if (activity == null || activity.isFinishing()) {
            Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (currentOptimizeActivity != null && !currentOptimizeActivity.isFinishing()) {
                activity = currentOptimizeActivity;
            } else {
                Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    activity = currentActivity;
                }
            }
        }
        // Both posterUrl and shareText are required. When either is missing, nothing is shown and
        // mResponse keeps its previous value.
        if (activity == null || activity.isFinishing() || response == null || StringUtil.isNullString(response.posterUrl) || StringUtil.isNullString(response.shareText)) {
            return;
        }
        mResponse = response;
        mPopup = new KwaiDialogBuilder(activity, "qrcodeFission").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.qrcode_fission_layout;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View contentLayout) {
                if (PatchProxy.applyVoidTwoRefs(popup, contentLayout, this, getClass(), "1")) {
                    return;
                }
                super.onViewCreated(popup, contentLayout);
                // Runs after the adapter's default handling, once the layout is inflated, so
                // onViewCreate can find its views.
                QrCodeDialog.this.onViewCreate(contentLayout);
            }
        }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismiss(@NonNull Popup popup, int reason) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, reason)) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, reason);
            }

            @Override
            public void onShow(@NonNull Popup popup) {
                if (PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                    return;
                }
                // Logged from onShow, so the event fires each time the popup becomes visible
                // rather than when showDialog is called.
                ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_NEW_ACTIVITY_LANDING").setElementName("TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP"));
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#CC000000"))).setInAnimatorProvider(PopupAnimatorFactory::createScaleDialogAnimator).show();
    }
}
