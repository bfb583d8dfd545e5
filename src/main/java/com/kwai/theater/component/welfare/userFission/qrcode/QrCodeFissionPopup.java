/*
 * Shows a dimmed modal popup with a poster image, an optional title and a QR code bitmap that
 * encodes the share text of a fission result. showPopup first finds a usable activity and rejects
 * data that lacks a poster URL or share text. It then stores the data in fissionData and builds
 * the popup. When the framework inflates the layout, the view callback calls bindViews, which
 * reads fissionData, so the field has to be set before show() runs. A show event is reported once
 * the popup appears, and the close button dismisses it with code 3.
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
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.WelfareDrawables;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.QrCodeGenerator;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.MFYTextView;

public class QrCodeFissionPopup implements
        PopupListener,
        View.OnClickListener {

    public PopupController popup;
    public ImageView closeButton;
    public UserFissionResultData fissionData;

    public void showPopup(Activity activity, UserFissionResultData data) {
        // Fallback chain: a null or finishing activity is replaced first by the current activity
        // and then by the latest one. If all three are unusable, nothing is shown and nothing is
        // reported.
        if (activity == null || activity.isFinishing()) {
            activity = LifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = LifecycleManager.getInstance().getLatestActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }
        }
        // Both the poster URL and the QR content are required. The title is optional and bindViews
        // only applies it when it is present.
        if (data == null || StringUtils2.isEmpty(data.posterUrl) || StringUtils2.isEmpty(data.shareText)) {
            return;
        }
        // This must be stored before show(), because bindViews reads this field rather than a
        // parameter when the layout is inflated.
        fissionData = data;
        popup = new PopupBuilder(activity, "qrcodeFission")
                .setViewListener(new PopupViewListener() {
                    @Override
                    public int getLayoutId() {
                        return WelfareLayoutIds.qrcode_fission_popup;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupController pc, @NonNull View view) {
                        super.onViewCreated(pc, view);
                        // Views are wired only after the framework has inflated the layout
                        // returned by getLayoutId, so every findViewById call in bindViews runs
                        // against that layout.
                        bindViews(view);
                    }
                })
                .setPopupListener(new PopupListener() {
                    @Override
                    public void onShow(@NonNull PopupController popupController) {
                        ConanReporter.reportShow(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName("TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP"));
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setAnimatorCallback(PopupDefaults::defaultAnimator)
                .show();
    }

    public final void bindViews(View view) {
        // With no data there is nothing to bind, so the popup is dismissed with the same code 3
        // the close button uses, rather than left showing empty views.
        if (fissionData == null) {
            if (popup != null) {
                popup.dismiss(3);
            }
            return;
        }
        closeButton = (ImageView) view.findViewById(WelfareViewIds.close_button);
        ImageView posterImage = (ImageView) view.findViewById(WelfareViewIds.qrcode_poster);
        closeButton.setOnClickListener(this);
        // Glide loads the poster asynchronously, so the image can appear after the popup itself is
        // visible.
        Glide.with(posterImage.getContext()).load(fissionData.posterUrl).into(posterImage);
        // 设置标题
        MFYTextView titleView = (MFYTextView) view.findViewById(WelfareViewIds.qrcode_title);
        // 如果 fissionData 中有 title 字段，则设置 titleView 的文本
        if (StringUtils2.isNotEmpty(fissionData.title)) {
            titleView.setText(fissionData.title);
        }
        ImageView qrCodeIcon = (ImageView) view.findViewById(WelfareViewIds.qrcode_image);
        // The logo bitmap is passed to the generator together with the target view. The QR size is
        // 150dp converted to pixels; for example, on a screen with density 3.0 that is 450 px.
        Bitmap icon = BitmapFactory.decodeResource(qrCodeIcon.getContext().getResources(), WelfareDrawables.qrcode_logo);
        Bitmap bitmap = QrCodeGenerator.createQrCodeBitmap(
                fissionData.shareText, icon, qrCodeIcon, ViewUtils2.dip2px(qrCodeIcon.getContext(), 150.0f), 0);
        // If the generator returns null, the image view keeps whatever the layout defines and the
        // popup still shows.
        if (bitmap != null) {
            qrCodeIcon.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that fall within the isFastClick window are ignored, so a double tap cannot issue
        // dismiss twice.
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (v == closeButton) {
            popup.dismiss(3);
        }
    }
}
