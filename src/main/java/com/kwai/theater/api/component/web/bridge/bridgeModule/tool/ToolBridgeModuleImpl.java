package com.kwai.theater.api.component.web.bridge.bridgeModule.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.exception.BridgeInvokeException;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.theater.utility.ClipboardUtils;

public class ToolBridgeModuleImpl implements ToolBridgeModule {

    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(ToolBridgeModule.class, new ToolBridgeModuleImpl());
    }

    @Override
    public boolean hasInstalledApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            throw new BridgeInvokeException(-1, "identifier is empty", null, null);
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean launchApp(Context context, String scheme, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public String getClipBoard(Context context) {
        return ClipboardUtils.getText(context);
    }

    @Override
    public void setClipBoard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            throw new BridgeInvokeException(-1, "no clipboard", null, null);
        }
        manager.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
