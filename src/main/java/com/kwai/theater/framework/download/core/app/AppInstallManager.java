package com.kwai.theater.framework.download.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installed apps' versions as the ad download code asks for them: read from the package
 * manager once and kept, and dropped again when an app is installed, updated or removed (the
 * receiver that checkInit registers once).
 */
public final class AppInstallManager {
    private static final AppInstallManager INSTANCE = new AppInstallManager();

    private final Map<String, String> mVersions = new ConcurrentHashMap<>();
    private volatile boolean mInit;

    private AppInstallManager() {
    }

    public static AppInstallManager getInstance() {
        return INSTANCE;
    }

    /** Registers the package receiver, once. */
    public synchronized void checkInit() {
        if (mInit) {
            return;
        }
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                if (data != null && data.getSchemeSpecificPart() != null) {
                    String packageName = data.getSchemeSpecificPart();
                    mVersions.remove(packageName);
                    // An update also sends removed and added, both replacing: only its replaced counts.
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                            && !Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                        return;
                    }
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                        DownloadStatusManager.getInstance().onPackageRemoved(packageName);
                    } else {
                        DownloadStatusManager.getInstance().onPackageInstalled(packageName);
                    }
                }
            }
        }, filter);
        mInit = true;
    }

    /** The installed version name of the app, or null when it is not installed. */
    public String getVersion(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        String version = mVersions.get(packageName);
        if (version != null) {
            return version;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName == null ? "" : info.versionName;
            mVersions.put(packageName, version);
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
