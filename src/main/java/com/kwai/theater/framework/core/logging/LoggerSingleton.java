package com.kwai.theater.framework.core.logging;

import android.app.Application;

import com.kwai.theater.framework.core.logging.config.KuaishouLogConfiguration;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.TubeHostProvider;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.singleton.Singleton;

/**
 * The plug-in's one client log. init (called by InitManager at start, and by the services that log
 * before it) registers the log manager as the app's ILogManager; the first get makes it, and it
 * follows the application's activities from then on. When the plug-in's tube host is known (the
 * SDK's start puts it before the log starts), the log gets the app's log configuration, whose
 * uploaders send to that host, and starts its upload.
 */
public final class LoggerSingleton {
    /** The number under which the app's code asks Singleton for the ILogManager. */
    private static final int LOG_MANAGER_ID = 1261527171;

    private LoggerSingleton() {
    }

    public static synchronized void init() {
        if (Singleton.get(ILogManager.class) != null) {
            return;
        }
        Singleton.register(LOG_MANAGER_ID, ILogManager.class, () -> {
            LogManager manager = new LogManager();
            Application application = ServiceProvider.getApplication();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(manager);
                if (ServiceProvider.get(TubeHostProvider.class) != null) {
                    manager.setLogConfiguration(new KuaishouLogConfiguration(application));
                    manager.initLogBinderHook(application);
                }
            }
            return manager;
        });
    }

    public static ILogManager get() {
        ILogManager manager = Singleton.get(ILogManager.class);
        if (manager == null) {
            init();
            manager = Singleton.get(ILogManager.class);
        }
        return manager;
    }
}
