package com.kwai.theater.framework.download.core.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.framework.download.core.download.DownloadSyncInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The package receiver that the start registers after the config answer
 * (InitManager.initInstalledReceiver): installs, updates and removals reach the helpers of that
 * app's download, and an update drops the kept version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallManagerTest {
    private static final String PKG = "com.example.app";

    private static PackageInfo app(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = versionName;
        return info;
    }

    private static void broadcast(Application context, String action, boolean replacing) {
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + PKG)).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageChangesReachTheDownloadsHelpers() {
        Application context = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(context);
        AppInstallManager.getInstance().checkInit();
        List<String> heard = new ArrayList<>();
        DownloadSyncInterface helper = (DownloadSyncInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DownloadSyncInterface.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPkgName": return PKG;
                        case "getDownloadId": return "download-1";
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: heard.add(method.getName()); return null;
                    }
                });
        DownloadStatusManager.getInstance().register(helper);
        try {
            shadowOf(context.getPackageManager()).installPackage(app("1.0"));
            broadcast(context, Intent.ACTION_PACKAGE_ADDED, false);
            assertEquals("1.0", AppInstallManager.getInstance().getVersion(context, PKG));

            // An update: its removed and added (both replacing) are not heard, its replaced is, and
            // the version is read afresh.
            shadowOf(context.getPackageManager()).installPackage(app("2.0"));
            assertEquals("1.0", AppInstallManager.getInstance().getVersion(context, PKG));
            broadcast(context, Intent.ACTION_PACKAGE_REMOVED, true);
            broadcast(context, Intent.ACTION_PACKAGE_ADDED, true);
            broadcast(context, Intent.ACTION_PACKAGE_REPLACED, true);
            assertEquals("2.0", AppInstallManager.getInstance().getVersion(context, PKG));

            broadcast(context, Intent.ACTION_PACKAGE_REMOVED, false);
            assertEquals(List.of("onInstallApkFinish", "onInstallApkFinish", "onUnInstallApkFinish"), heard);
        } finally {
            DownloadStatusManager.getInstance().unregister(helper);
        }
    }
}
