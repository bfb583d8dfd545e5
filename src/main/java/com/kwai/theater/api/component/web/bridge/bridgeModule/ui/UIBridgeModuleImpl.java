package com.kwai.theater.api.component.web.bridge.bridgeModule.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.exception.BridgeInvokeException;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;

public class UIBridgeModuleImpl implements UIBridgeModule {

    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(UIBridgeModule.class, new UIBridgeModuleImpl());
    }

    @Override
    public void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            throw new BridgeInvokeException(-1, "text is empty", null, null);
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void collapseKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
