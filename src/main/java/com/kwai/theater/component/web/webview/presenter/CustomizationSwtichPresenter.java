/*
 * Ties the personalised-recommendation switch to its stored setting. onCreate finds the switch
 * view. onBind sets the checked state from AppEnv and then attaches the change listener. Each user
 * toggle logs a click marked ON or OFF, writes the new value through KvUtils, and shows a toast
 * saying the change takes effect after the app restarts. This presenter applies nothing else at
 * runtime.
 */
package com.kwai.theater.component.web.webview.presenter;

import androidx.appcompat.widget.SwitchCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.web.R;
import com.kwai.theater.component.web.webview.mvp.WebViewCallerContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class CustomizationSwtichPresenter extends Presenter {
    private SwitchCompat mSwitch;

    private WebViewCallerContext mCallerContext;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CustomizationSwtichPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mSwitch = (SwitchCompat) findViewById(R.id.theater_customization_switch);
    }

    /**
     * Sends one click event for the switch element, and the click type comes from the new checked
     * state, for example true gives ON.
     */
    private void logClick(boolean isOn) {
        if (PatchProxy.applyVoidBoolean(CustomizationSwtichPresenter.class, "3", this, isOn)) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERSONAL_RECO")
                        .setElementName("TUBE_PERSONAL_RECO_SWITCH").setElementParams(
                                ConanLogExpParam.obtain()
                                        .setClickType(isOn ? "ON" : "OFF")
                                        .build()
                        )
        );
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CustomizationSwtichPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext = (WebViewCallerContext) this.getCallerContext();
        // On a first bind no listener is attached yet, so this initial setChecked neither logs a
        // click nor writes to storage.
        mSwitch.setChecked(AppEnv.getCustomizationSwitchStatus());
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            logClick(isChecked);
            KvUtils.setCustomizationSwitchOn(AppEnv.getAppContext(), isChecked);
            // The toast tells the user the new value only applies after a restart; this listener
            // only stores it.
            String tip = (isChecked ? "已开启" : "已关闭") + ", 重启应用后生效";
            AppToastUtil.showToast(getActivity(), tip);
        });

    }
}
