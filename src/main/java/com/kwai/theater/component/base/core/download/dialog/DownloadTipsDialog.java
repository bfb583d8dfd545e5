package com.kwai.theater.component.base.core.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

import java.lang.ref.WeakReference;

/**
 * The ad's download tips: its compliance card or download-confirm card, the page of the card's
 * template, in a dialog over the current page. One shows at a time.
 */
public class DownloadTipsDialog extends Dialog {
    private static WeakReference<DownloadTipsDialog> sShowing;

    private final DialogParams mParams;

    private DownloadTipsDialog(Activity activity, DialogParams params) {
        super(activity);
        mParams = params;
        WebView webView = new WebView(activity);
        webView.loadUrl(params.url);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        setOnShowListener(params.onShowListener);
        setOnDismissListener(dialog -> {
            sShowing = null;
            if (mParams.onDismissListener != null) {
                mParams.onDismissListener.onDismiss(dialog);
            }
        });
    }

    /** Shows the card; false when there is no page to show or no page to show it over. */
    public static boolean showDialog(Context context, DialogParams params) {
        Activity activity = WrapperUtils.getActivityFromContext(context);
        if (params == null || TextUtils.isEmpty(params.url) || activity == null || activity.isFinishing()) {
            return false;
        }
        hideDialog();
        DownloadTipsDialog dialog = new DownloadTipsDialog(activity, params);
        sShowing = new WeakReference<>(dialog);
        dialog.show();
        return true;
    }

    public static boolean isDialogShowing() {
        DownloadTipsDialog dialog = sShowing == null ? null : sShowing.get();
        return dialog != null && dialog.isShowing();
    }

    public static void hideDialog() {
        DownloadTipsDialog dialog = sShowing == null ? null : sShowing.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        sShowing = null;
    }

    /** The card's ad and page, and the caller's show and dismiss listeners. */
    public static class DialogParams {
        public AdTemplate adTemplate;
        public String url;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnDismissListener onDismissListener;
    }

    public static class Builder {
        private final DialogParams mParams = new DialogParams();

        public Builder setAdTemplate(AdTemplate adTemplate) {
            mParams.adTemplate = adTemplate;
            return this;
        }

        public Builder setUrl(String url) {
            mParams.url = url;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mParams.onShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mParams.onDismissListener = onDismissListener;
            return this;
        }

        public DialogParams build() {
            return mParams;
        }
    }
}
