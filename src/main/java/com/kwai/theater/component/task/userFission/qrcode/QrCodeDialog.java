/*
 * Shows a popup with the invite poster and a QR code built from the server's share text.
 * showDialog finds a live activity and rejects responses that lack posterUrl or shareText. It then
 * stores the response in mResponse and builds the popup. The builder's view callback runs
 * onViewCreate, which reads mResponse to fill in the poster, the optional title and the QR image.
 * Each show of the popup is logged, and the close button dismisses it through onClick using
 * mPopup.
 */
package com.kwai.theater.component.task.userFission.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.userFission.request.UserFissionResultData;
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
     * Assigned only after the builder's show() returns; onClick relies on it being set by the time
     * the user can tap close.
     */
    private Popup mPopup;
    private UserFissionResultData mResponse;

    private ImageView mCloseView;

    private void onViewCreate(View view) {
        // The mPopup null check covers a call made before show() has returned and assigned the
        // field. With no response there is nothing to draw, so the popup is closed with reason
        // code 3, the same code the close button uses.
        if (mResponse == null) {
            if (mPopup != null) {
                mPopup.dismiss(3);
            }
            return;
        }
        mCloseView = view.findViewById(R.id_2.close);
        ImageView qrcodeView = view.findViewById(R.id_2.qrcode);
        mCloseView.setOnClickListener(this);
        // posterUrl was already checked non-empty in showDialog; Glide loads it asynchronously
        // into the poster view.
        Glide.with(qrcodeView.getContext()).load(mResponse.posterUrl).into(qrcodeView);

        // The cast requires the layout's qrcode_title view to be an MFYTextView, or a
        // ClassCastException is thrown. An empty title leaves the layout's own text in place.
        TextView qrcodeTitle = (MFYTextView) view.findViewById(R.id_2.qrcode_title);
        if (StringUtil.isNotEmpty(mResponse.title)) {
            qrcodeTitle.setText(mResponse.title);
        }

        ImageView qrcodeIcon = view.findViewById(R.id_2.qrcode_icon);
        // The bundled logo is decoded on every view creation and handed to the QR generator along
        // with the target view.
        Bitmap logo = BitmapFactory.decodeResource(qrcodeIcon.getContext().getResources(),
                R.drawable.xifan_logo);
        // Encodes shareText into a bitmap sized from 150 dp converted to pixels for the device,
        // roughly 450 px on a density-3 screen.
        Bitmap bitmap = QrCodeUtils.createQRCode(mResponse.shareText
                , logo
                , qrcodeIcon
                , ViewUtils.dip2px(qrcodeIcon.getContext(), 150)
                , 0
        );

        // A null result leaves whatever the layout already shows in qrcodeIcon.
        if (bitmap != null) {
            qrcodeIcon.setImageBitmap(bitmap);
        }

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
    public void onDismiss(@NonNull Popup popup, int reason) {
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
            // By the time a tap can arrive, showDialog has returned and assigned mPopup.
            mPopup.dismiss(3);
        }
    }

    /**
     * Falls back from the given activity to ActivityContext's current optimize activity, then to
     * its current activity. For example, if the activity passed in by the manager finished during
     * the network request, the activity now in front is used.
     */
    public void showDialog(Activity activity, UserFissionResultData response) {
        Activity firstActivity = activity;
        if (firstActivity == null || firstActivity.isFinishing()) {
            firstActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (firstActivity == null || firstActivity.isFinishing()) {
                firstActivity = ActivityContext.getInstance().getCurrentActivity();
            }
        }
        // Returns silently, with no popup and no report, when no live activity is found or the
        // response lacks posterUrl or shareText. The title is optional and is checked later.
        if (firstActivity == null || firstActivity.isFinishing() || response == null ||
                StringUtil.isNullString(response.posterUrl) || StringUtil.isNullString(response.shareText)) {
            return;
        }
        // Stored before the builder runs so that onViewCreate, invoked from the view callback, can
        // read it.
        mResponse = response;
        // Each call builds a new popup over a translucent black backdrop (alpha CC, 204 of 255)
        // with a scale-in animation. The manager creates a fresh QrCodeDialog for each successful
        // response, so these fields belong to one popup.
        mPopup = new KwaiDialogBuilder(firstActivity, "qrcodeFission")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.qrcode_fission_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        onViewCreate(contentView);
                    }
                }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    // Logged as an element-show event on the landing page each time the popup is
                    // shown.
                    @Override
                    public void onShow(@NonNull Popup popup) {
                        //转化点事件监听
                        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName("TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP")
                        );
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setInAnimatorProvider(PopupAnimatorFactory::createScaleDialogAnimator)
                .show();

    }
}
