package com.kwai.sdk.switchconfig.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.kwai.sdk.switchconfig.ConfigPriority;

/**
 * Multi-process mode: the main process broadcasts a changed user or an updated store, and the
 * subsidiary processes (which registered this receiver at init) reload them from the kept stores.
 * The broadcasts stay within the app (its package).
 */
public class SwitchConfigUpdateReceiver extends BroadcastReceiver {
    private static final String ACTION_CONFIG_UPDATE = "com.kwai.sdk.switchconfig.ACTION_CONFIG_UPDATE";
    private static final String ACTION_USER_CHANGED = "com.kwai.sdk.switchconfig.ACTION_USER_CHANGED";
    private static final String EXTRA_SOURCE_TYPE = "source_type";
    private static final String EXTRA_PRIORITY = "config_priority";

    public static void registerReceiver(Context context, SwitchConfigUpdateReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONFIG_UPDATE);
        filter.addAction(ACTION_USER_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendUserChangedBroadcast() {
        send(new Intent(ACTION_USER_CHANGED));
    }

    public static void sendConfigUpdateBroadcast(String sourceType, ConfigPriority configPriority) {
        Intent intent = new Intent(ACTION_CONFIG_UPDATE);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_PRIORITY, configPriority.name());
        send(intent);
    }

    private static void send(Intent intent) {
        Context context = SwitchConfigManagerImpl.get().getContext();
        if (context == null) {
            return;
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_USER_CHANGED.equals(intent.getAction())) {
            SwitchConfigManagerImpl.get().onReceiveUserChanged();
        } else if (ACTION_CONFIG_UPDATE.equals(intent.getAction())) {
            String priority = intent.getStringExtra(EXTRA_PRIORITY);
            if (priority == null) {
                return;
            }
            SwitchConfigManagerImpl.get().onReceiveSwitchConfigUpdate(
                    intent.getStringExtra(EXTRA_SOURCE_TYPE), ConfigPriority.valueOf(priority));
        }
    }
}
