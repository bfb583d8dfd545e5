/*
 * Shows a popup with a poster image, an optional title and a QR code generated from the fission
 * share text. show picks a usable activity, validates the data and stores it in resultData. It
 * then builds a PopupDialog whose view callback runs bindViews on the created layout. bindViews
 * reads resultData and wires the close button, which dismisses the dialog through onClick. An
 * anonymous listener logs the show event; its other hooks, and those on this class, forward to
 * PopupCallbackDefaults.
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
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.WelfareDrawableIds;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager;
import com.kwai.theater.framework.core.utils.QrCodeUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupCallbackAdapter;
import com.kwai.theater.framework.popup.common.PopupCallbackDefaults;
import com.kwai.theater.framework.popup.common.PopupDialog;
import com.kwai.theater.framework.popup.common.PopupListener2;
import com.kwai.theater.framework.popup.common.PopupUtils;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.widget.textView.MFYTextView;

public class QrCodePopup implements PopupListener2, View.OnClickListener {
    /**
     * Data for the current popup. It is set in show before the dialog is built, so that bindViews
     * can read it when the view is created.
     */
    @Nullable
    private UserFissionResultData resultData;
    @Nullable
    private PopupDialog popup;

    @Override
    public void onClick(View view) {
        // Clicks that ScreenUtils reports as too soon after a previous one are ignored before any
        // view check.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        // closeButton stays null until bindViews runs, so no view matches it before the layout is
        // bound.
        if (view == closeButton) {
            popup.dismiss(3);
        }
    }

    private ImageView closeButton;

    private void bindViews(final View rootView) {
        // Without data there is nothing to draw, so the dialog, if already assigned, is dismissed
        // with the same code the close button uses.
        if (resultData == null) {
            if (popup != null) {
                popup.dismiss(3);
            }
            return;
        }
        closeButton = rootView.findViewById(WelfareViewIds.close);
        ImageView posterView = rootView.findViewById(WelfareViewIds.fissionPoster);
        closeButton.setOnClickListener(this);
        // Glide loads the poster URL into the poster view; show has already rejected an empty URL.
        Glide.with(posterView.getContext())
                .load(resultData.posterUrl)
                .into(posterView);

        MFYTextView titleView = rootView.findViewById(WelfareViewIds.fissionTitle);
        // An empty title leaves whatever text the layout defines.
        if (StringUtils2.isNotEmpty(resultData.title)) {
            titleView.setText(resultData.title);
        }

        ImageView qrImageView = rootView.findViewById(WelfareViewIds.fissionQrCode);
        // A logo resource is decoded and passed with the share text to QrCodeUtils. The size is
        // 150 dp converted to pixels for this screen; for example, at a density of 2 that is
        // roughly 300 px.
        Bitmap qrBitmap =
                BitmapFactory.decodeResource(qrImageView.getContext().getResources(), WelfareDrawableIds.qrCodeLogo);
        Bitmap bitmap = QrCodeUtils.createQRCode(resultData.shareText, qrBitmap, qrImageView, ScreenUtils.dip2px(qrImageView.getContext(), 150f), 0);
        // A null result leaves the image view as the layout set it.
        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Tries the given activity, then the current one, then the top one. If all three are null or
     * finishing, nothing is shown.
     */
    public void show(Activity activity, UserFissionResultData data) {
        if (activity == null || activity.isFinishing()) {
            activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityLifecycleManager.getInstance().getTopActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }
        }
        // Poster URL and share text are both required, because bindViews loads the first and
        // encodes the second. If either is missing, the method returns before resultData or popup
        // change.
        if (data == null || StringUtils2.isEmpty(data.posterUrl) || StringUtils2.isEmpty(data.shareText)) return;
        resultData = data;
        // The popup is registered under the key qrcodeFission and uses PopupUtils.defaultRule. It
        // is shown over a semi-transparent black backdrop with alpha CC out of FF.
        popup = new PopupBuilder(activity, "qrcodeFission")
                .setCallbackAdapter(new PopupCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return WelfareLayoutIds.qrCodeFissionPopup;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupDialog dialog, @NonNull View rootView) {
                        super.onViewCreated(dialog, rootView);
                        bindViews(rootView);
                    }
                })
                .setPopupListener(new PopupListener2() {
                    @Override
                    public void onShow(@NonNull PopupDialog dialog) {
                        // Reports an exposure of the invite QR popup on the landing page to
                        // ConanReporter each time the dialog shows.
                        ConanReporter.logShow(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName("TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP"));
                    }

                    @Override
                    public void onDismiss(@NonNull PopupDialog dialog, int dismissType) {
                        PopupCallbackDefaults.onDismiss(this, dialog, dismissType);
                    }

                    @Override
                    public void onCreate(PopupDialog dialog) {
                        PopupCallbackDefaults.onCreate(this, dialog);
                    }

                    @Override
                    public void onDestroy(PopupDialog dialog) {
                        PopupCallbackDefaults.onDestroy(this, dialog);
                    }

                    @Override
                    public void onBeforeShow(PopupDialog dialog) {
                        PopupCallbackDefaults.onBeforeShow(this, dialog);
                    }

                    @Override
                    public void onBeforeDismiss(PopupDialog dialog, int result) {
                        PopupCallbackDefaults.onBeforeDismiss(this, dialog, result);
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setRule(PopupUtils::defaultRule)
                .show();
    }

    /**
     * These hooks make the class itself a PopupListener2 that passes each callback to
     * PopupCallbackDefaults. show hands the builder its own anonymous listener instead.
     */
    @Override
    public void onDismiss(@NonNull PopupDialog dialog, int id) {
        PopupCallbackDefaults.onDismiss(this, dialog, id);
    }

    @Override
    public void onShow(PopupDialog dialog) {
        PopupCallbackDefaults.onShow(this, dialog);
    }

    @Override
    public void onCreate(PopupDialog dialog) {
        PopupCallbackDefaults.onCreate(this, dialog);
    }

    @Override
    public void onDestroy(PopupDialog dialog) {
        PopupCallbackDefaults.onDestroy(this, dialog);
    }

    @Override
    public void onBeforeShow(PopupDialog dialog) {
        PopupCallbackDefaults.onBeforeShow(this, dialog);
    }

    @Override
    public void onBeforeDismiss(PopupDialog dialog, int result) {
        PopupCallbackDefaults.onBeforeDismiss(this, dialog, result);
    }
}
