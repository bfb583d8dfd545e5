/*
 * Turns IAthenaIntent requests into platform Intents aimed at the stub activity or service classes
 * PluginRegistry resolves, then starts, stops or binds them on the given Context. Activity
 * requests always yield an Intent, falling back to ErrorActivity, while service requests yield
 * null and their callers return quietly or report false. Each public entry point rejects a null
 * context or intent with an error log before any lookup.
 */
package com.velrilio.sdk.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.selnovel.sdk.api.service.IAthenaIntent;
import com.selnovel.sdk.core.stub.ErrorActivity;

public abstract class Services {
    /**
     * A target that cannot be resolved, a null intent included, yields an ErrorActivity Intent, so
     * callers always get a startable Intent.
     */
    public static Intent buildActivityIntent(Context context, IAthenaIntent intent) {
        Class targetCls = PluginRegistry.getTargetActivity(intent);
        if (null == targetCls) {
            LoggerHolder.logger.e(() -> "AthenaContext:redirectIntent; target activity is null");
            return new Intent(context, ErrorActivity.class);
        }
        Intent newIntent = new Intent(context, targetCls);
        // Plugin name, target path and translucency are carried, followed by the caller's extras.
        newIntent.putExtra("plugin", intent.getPluginName());
        newIntent.putExtra("target", intent.getTargetPath());
        newIntent.putExtra("translucent", intent.isTranslucent());
        // Caller extras are merged last, so any "plugin", "target" or "translucent" keys they
        // carry replace the values set above.
        Bundle extras = intent.getExtras();
        if (null != extras) {
            newIntent.putExtras(extras);
        }
        // setFlags replaces every flag with the caller's; NEW_TASK is then added because starting
        // an activity from a non-Activity context requires it.
        newIntent.setFlags(intent.getFlag());
        if (!(context instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return newIntent;
    }

    /**
     * Unlike the activity path, returns null when no service class resolves, and sets neither a
     * translucent extra nor any flags.
     */
    public static Intent buildServiceIntent(Context context, IAthenaIntent intent) {
        Class targetCls = PluginRegistry.getTargetService(intent);
        if (null == targetCls) {
            LoggerHolder.logger.e(() -> "AthenaContext:redirectServiceIntent; target service is null");
            return null;
        }
        Intent newIntent = new Intent(context, targetCls);
        newIntent.putExtra("plugin", intent.getPluginName());
        newIntent.putExtra("target", intent.getTargetPath());
        Bundle extras = intent.getExtras();
        if (null != extras) {
            newIntent.putExtras(extras);
        }
        return newIntent;
    }

    public static void startActivity(Context context, IAthenaIntent intent) {
        if (null == context || null == intent) {
            LoggerHolder.logger.e(() -> "AthenaContext:startActivity; params invalid");
            return;
        }
        LoggerHolder.logger.d(() -> "AthenaContext:startActivity;" +
                " context=" + context +
                ", pluginName=" + intent.getPluginName() +
                ", targetPath=" + intent.getTargetPath() +
                ", translucent=" + intent.isTranslucent() +
                ", extras=" + ((null == intent.getExtras()) ? "null" : intent.getExtras()));
        // Never null, so an unresolved target starts ErrorActivity instead of failing.
        Intent newIntent = buildActivityIntent(context, intent);
        context.startActivity(newIntent);
    }

    public static void startService(Context context, IAthenaIntent intent) {
        if (null == context || null == intent) {
            LoggerHolder.logger.e(() -> "AthenaContext:startService; params invalid");
            return;
        }
        Intent newIntent = buildServiceIntent(context, intent);
        if (null == newIntent) {
            return;
        }
        context.startService(newIntent);
    }

    public static void stopService(Context context, IAthenaIntent intent) {
        if (null == context || null == intent) {
            LoggerHolder.logger.e(() -> "AthenaContext:stopService; params invalid");
            return;
        }
        Intent newIntent = buildServiceIntent(context, intent);
        if (null == newIntent) {
            return;
        }
        context.stopService(newIntent);
    }

    /**
     * Returns false without binding on invalid parameters or an unresolved service; otherwise
     * returns the platform's bindService result.
     */
    public static boolean bindService(Context context, IAthenaIntent intent, ServiceConnection conn, int flags) {
        if (null == context || null == intent) {
            LoggerHolder.logger.e(() -> "AthenaContext:bindService; params invalid");
            return false;
        }
        Intent newIntent = buildServiceIntent(context, intent);
        if (null == newIntent) {
            return false;
        }
        return context.bindService(newIntent, conn, flags);
    }

    /**
     * Needs no IAthenaIntent: the connection alone identifies what to unbind.
     */
    public static void unbindService(Context context, ServiceConnection conn) {
        if (null == context || null == conn) {
            LoggerHolder.logger.e(() -> "AthenaContext:unbindService; params invalid");
            return;
        }
        context.unbindService(conn);
    }

}
