package com.kwai.theater.component.base.core.download.secondConfirm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

/**
 * Asks before an ad's click leaves the app: convert type 1 opens the ad's app or mini program,
 * 2 its web page. On "继续" the click runs again as confirmed ({@code fromSecondConfirm}), so it is
 * not counted twice and the question is not asked again.
 */
public class SecondConfirmDialogFragment {

    public static void showSecondConfirmDialog(Activity activity, final AdClickHelper.AdClickConfig adClickConfig) {
        if (activity == null || activity.isFinishing() || adClickConfig == null) {
            return;
        }
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        String appName = adInfo.adBaseInfo.appName;
        String title = adClickConfig.getKsClickConvertType() == 2 || TextUtils.isEmpty(appName)
                ? "即将离开当前页面，前往广告页面" : "即将打开「" + appName + "」";
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard,
                        new KwaiDialogBuilder(activity, "adSecondConfirmDialog"))
                .setTitleText(title)
                .setPositiveText("继续")
                .setNegativeText("取消")
                .onPositive((dialog, which) -> {
                    adClickConfig.setFromSecondConfirm(true);
                    AdClickHelper.handlerAdClick(adClickConfig);
                })
                .setCanceledOnTouchOutside(true)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }
}
