/*
 * Opens system or ROM settings screens for this app's package, chosen by a numeric type. Type 1
 * opens notification settings on API level 26 and above and the app details screen below that.
 * Type 2 tries the ROM permission editor, and other values do nothing. Unsupported or failing
 * cases fall back to openAppDetailSettings, except a null context in openMiuiPermissionEditor,
 * which simply returns.
 */
package com.kwai.theater.component.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.velbeno.utility.RomUtils;
import com.kwai.theater.utility.ThreadUtils;

public class SettingsNavigator {
    public static void openPermissionSettings(int type) {
        Context context = ServiceProvider.getContext();
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= 26) {
                final Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.setFlags(268435456);
                // Here, as in openAppDetailSettings, startActivity runs in a ThreadUtils task
                // rather than inline. The editor path below starts its activity inline.
                ThreadUtils.execute(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        context.startActivity(intent);
                    }
                });
            } else {
                openAppDetailSettings();
            }
        } else if (type == 2) {
            openMiuiPermissionEditor(context);
        }
    }

    public static void openAppDetailSettings() {
        final Context context = ServiceProvider.getContext();
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI built from this app's package name selects which app's details screen
        // opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null ));
        intent.setFlags(268435456);
        ThreadUtils.execute(new TaskRunnable() {
            @Override
            public void doTask() {
                context.startActivity(intent);
            }
        });
    }

    public static void openMiuiPermissionEditor(Context context) {
        if (context == null) {
            return;
        }
        // Any exception, including a failure to start the editor activity, falls back to the app
        // details screen.
        try {
            if (RomUtils.isMiui()) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                intent.setFlags(268435456);
                context.startActivity(intent);
            } else {
                openAppDetailSettings();
            }
        } catch (Exception e) {
            openAppDetailSettings();
        }
    }
}
