/*
 * Implements the IAthenaContext calls that plugin code makes, passing service, activity and
 * file-URI requests on to Services and Providers, and handling layout inflation, plugin detection
 * and provider lookup itself. inflate inflates through the context that ContextWrapping returns
 * for pln. resolveProvider reads ProviderRecord entries from PluginRegistry.providers, keyed by
 * pln and an. isInPlugin decides from the context's type alone. The class keeps no state of its
 * own; the only shared state is the static registries it reads.
 */
package com.velrilio.sdk.release;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovel.sdk.api.service.AthenaProviderInfo;
import com.selnovel.sdk.api.service.IAthenaContext;
import com.selnovel.sdk.api.service.IAthenaIntent;
import com.selnovel.sdk.api.service.ProviderStubType;
import com.selnovel.sdk.core.spec.ProxyActivity;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AthenaContextImpl implements IAthenaContext {

    @Override
    public final boolean bindService(Context context, IAthenaIntent intent, ServiceConnection serviceConnection, int i) {
        return Services.bindService(context, intent, serviceConnection, i);
    }

    @Override
    public final Uri getUriForFile(Context c, String pln, String an, File file) {
        return Providers.getUriForFile(c, pln, an, file);
    }

    @Override
    public final View inflate(Context c, String pln, int layoutId, ViewGroup root) {
        // A null context, a null pln or a zero layout id returns null before any wrapping, so
        // callers must handle a null view.
        if (c == null || pln == null || layoutId == 0) {
            return null;
        }
        // Inflation goes through the context ContextWrapping returns for pln rather than c itself,
        // so layoutId is resolved against whatever resources that context exposes.
        Context pc = ContextWrapping.INSTANCE.wrap(c, pln);
        LayoutInflater inflater = (LayoutInflater) pc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ViewFactoryFixer.trimConstructorCache runs both before and after the inflate call,
        // bracketing it.
        ViewFactoryFixer.trimConstructorCache();
        View v = inflater.inflate(layoutId, root);
        ViewFactoryFixer.trimConstructorCache();
        return v;
    }

    @Override
    public final boolean isInPlugin(Context c) {
        // touching the registry initialises its class
        HashMap plugins = PluginRegistry.plugins;
        // A PluginContext counts as in-plugin at once; among other contexts only an Activity can
        // still qualify.
        if (c instanceof PluginContext) {
            return true;
        }
        if (c instanceof Activity) {
            try {
                // The cast is the test: it succeeds only for a ProxyActivity, and a
                // ClassCastException lands in the catch and yields false.
                ProxyActivity proxyActivity = (ProxyActivity) c;
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final AthenaProviderInfo resolveProvider(Context c, String pln, String an) {
        // touching the registries initialises their classes
        ConcurrentHashMap cache = Providers.cache;
        HashMap plugins = PluginRegistry.plugins;
        ProviderRecord record;
        // Registry keys are pln and an joined by '#', e.g. pln "video" and an "Share" look up
        // "video#Share"; a null in either skips the lookup.
        if (pln != null && an != null) {
            record = (ProviderRecord) PluginRegistry.providers.get(pln + "#" + an);
        } else {
            record = null;
        }
        if (record != null) {
            // FILE stubs get the host package name plus ".athena.fileprovider" and any other stub
            // type gets ".athena.provider", so host "com.example.app" with a FILE stub yields
            // "com.example.app.athena.fileprovider".
            String authority = record.stubType == ProviderStubType.FILE
                    ? Providers.getHostPackageName(c) + ".athena.fileprovider"
                    : Providers.getHostPackageName(c) + ".athena.provider";
            // The content uri has a single path segment made of the record's plugin name, a colon
            // and the provider's class name.
            Uri uri = new Uri.Builder().scheme("content").authority(authority)
                    .appendPath(record.pluginName + ":" + record.info.name).build();
            ProviderInfo info = record.info;
            return new AthenaProviderInfo(record.pluginName, info.name, an, authority, record.stubType, info.metaData,
                    info.exported, info.grantUriPermissions, info.readPermission, info.writePermission, uri);
        }
        // No record for the key, or a null pln or an, yields null.
        return null;
    }

    @Override
    public final void startActivity(Context c, IAthenaIntent intent) {
        Services.startActivity(c, intent);
    }

    @Override
    public final void startService(Context c, IAthenaIntent intent) {
        Services.startService(c, intent);
    }

    @Override
    public final void stopService(Context c, IAthenaIntent intent) {
        Services.stopService(c, intent);
    }

    @Override
    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        Services.unbindService(context, serviceConnection);
    }

    @Override
    public final Context wrapContextIfNeed(Context c, String pln) {
        return ContextWrapping.INSTANCE.wrap(c, pln);
    }
}
