/*
 * Drives the personalized recommendation switch. onCreate finds the switch. onBind sets its state
 * from SdkVersion.isPersonalRecoEnabled and then attaches the listener. Each toggle reports a
 * click, saves the new value through AppUtils and shows a toast saying the change takes effect
 * after a restart.
 */
package com.kwai.theater.component.web.webview.presenter;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.web.WebResIds;
import com.kwai.theater.component.web.webview.mvp.WebViewModel;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

/**
 * Switch开关的Presenter
 */
public class SwitchPresenter extends Presenter {
    public SwitchCompat switchView;

    public WebViewModel viewModel;

    @Override
    public void onCreate() {
        super.onCreate();
        switchView = (SwitchCompat) findViewById(WebResIds.recoSwitch);
    }

    @Override
    public void onBind() {
        super.onBind();
        viewModel = (WebViewModel) getCallerContext();

        boolean savedState = SdkVersion.isPersonalRecoEnabled();
        // On the first bind no listener is attached yet, so restoring the saved state triggers no
        // report and no toast.
        switchView.setChecked(savedState);

        switchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        reportSwitch(isChecked);

        // Only the stored preference changes here; the running app keeps its current behavior, as
        // the toast says.
        AppUtils.setPersonalRecoEnabled(SdkVersion.getContext(), isChecked);

        // For example, isChecked true gives 已开启, 重启应用后生效.
        String message = (isChecked ? "已开启" : "已关闭") + ", 重启应用后生效";
        ToastUtils.showToast(getActivity(), message);
    }

    public final void reportSwitch(boolean isChecked) {
        // Sends the new state as contentAuthor ON or OFF, under the TUBE_PERSONAL_RECO page and
        // its switch element.
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERSONAL_RECO")
                        .setElementName("TUBE_PERSONAL_RECO_SWITCH")
                        .setElementParams(
                                ConanRequestParams.builder().setContentAuthor(isChecked ? "ON" : "OFF").build()));
    }
}
