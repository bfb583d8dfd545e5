/*
 * Supplies the host-side implementations that the offline API interface asks for, one getter per
 * service. Most getters build their object on the first call, keep it in a public field and return
 * that same object afterwards, so each service is a single instance per OfflineApiImpl.
 * getImagePlayerFactory and getModuleLoader instead return a fresh object on each call, and
 * getSdkVersion, queryDuration and isSupported compute their answer directly from framework
 * utilities. Several getters wrap framework statics in anonymous adapters that null-check
 * callbacks, catch reporting failures or turn a key-value pair into an event.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.kwad.components.offline.api.core.OfflineApi;
import com.kwad.components.offline.api.core.adlive.LivePlayerFactory;
import com.kwad.components.offline.api.core.api.ActivityTracker;
import com.kwad.components.offline.api.core.api.FileInstaller;
import com.kwad.components.offline.api.core.api.FileManager;
import com.kwad.components.offline.api.core.api.HostEnvironment;
import com.kwad.components.offline.api.core.api.ILoggerReporter;
import com.kwad.components.offline.api.core.api.INet;
import com.kwad.components.offline.api.core.api.ImageLoader;
import com.kwad.components.offline.api.core.api.KeyValuePair;
import com.kwad.components.offline.api.core.api.ModuleLoader;
import com.kwad.components.offline.api.core.api.PlatformHelper;
import com.kwad.components.offline.api.core.api.ReportListener;
import com.kwad.components.offline.api.core.api.ResourceReader;
import com.kwad.components.offline.api.core.api.ResultCallback;
import com.kwad.components.offline.api.core.api.SensorRegistry;
import com.kwad.components.offline.api.core.api.StateChecker;
import com.kwad.components.offline.api.core.api.StatusCallback;
import com.kwad.components.offline.api.core.api.StringTransformer;
import com.kwad.components.offline.api.core.api.TaskExecutor;
import com.kwad.components.offline.api.core.api.TimeConverter;
import com.kwad.components.offline.api.core.api.VibratorController;
import com.kwad.components.offline.api.core.imageplayer.ImagePlayerProvider;
import com.kwad.components.offline.api.core.network.NetworkMonitor;
import com.kwad.components.offline.api.core.network.UrlResolver;
import com.kwad.components.offline.api.core.video.VideoHelper;
import com.kwad.components.offline.api.core.webview.WebViewProvider;
import com.kwad.components.offline.api.core.widget.ViewFactory;
import com.kwai.theater.component.base.core.imageplayer.ImagePlayerFactoryImpl;
import com.kwai.theater.component.base.core.offline.init.live.LivePlayerFactoryImpl;
import com.kwai.theater.component.base.core.offline.init.video.VideoHelperImpl;
import com.kwai.theater.component.base.core.offline.init.view.ViewFactoryImpl;
import com.kwai.theater.component.base.core.offline.init.webview.WebViewProviderImpl;
import com.kwai.theater.component.base.core.webview.tachikoma.TachikomaManager;
import com.kwai.theater.framework.config.config.ConfigHelper;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.service.ServiceHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.EventProvider;
import com.kwai.theater.framework.core.service.provider.StatusCallbackProvider;
import com.kwai.theater.framework.core.utils.DeviceUtils;
import com.kwai.theater.framework.download.core.download.FileDownloader;
import com.kwai.theater.framework.network.core.network.idc.DomainException;
import com.kwai.theater.framework.network.core.network.idc.DomainManager;
import com.kwai.theater.utility.DurationUtils;

import java.io.File;

import org.json.JSONObject;

public class OfflineApiImpl implements OfflineApi {
    /**
     * The fields are public and filled only lazily, so assigning one before its getter is first
     * called makes that getter return the assigned object instead of building the default; setting
     * a field back to null makes the next call build a new default.
     */
    public TaskExecutor commonApi;
    public FileInstaller downloader;
    public HostEnvironment environment;
    public StringTransformer cacheProvider;
    public VideoHelper videoPlayer;
    public StateChecker logger;
    public LivePlayerFactory liveProvider;
    public PlatformHelper preferenceStore;
    public ImagePlayerProvider imagePlayerProvider;
    public SensorRegistry sensorAdapter;
    public DefaultSwitchConfig switchConfig;
    public UrlResolver urlResolver;
    public ViewFactory viewFactory;
    public WebViewProvider webViewProvider;
    public INet net;
    public ImageLoader eventHandler;
    public FileManager fileOps;
    public TimeConverter webViewBridge;
    public ReportListener serviceCallback;
    public VibratorController vibratorAdapter;
    public NetworkMonitor networkMonitor;
    public ActivityTracker systemInfo;
    public ILoggerReporter loggerReporter;
    public ResourceReader hostRegistry;

    @Override
    public DefaultSwitchConfig getAvailabilityChecker() {
        // Cached like the other services; since DefaultSwitchConfig answers false on every call,
        // the check handed out here is always negative.
        if (switchConfig == null) {
            switchConfig = new DefaultSwitchConfig();
        }
        return switchConfig;
    }

    @Override
    public VideoHelper getVideoHelper() {
        if (videoPlayer == null) {
            videoPlayer = new VideoHelperImpl();
        }
        return videoPlayer;
    }

    @Override
    public PlatformHelper getPlatformHelper() {
        if (preferenceStore == null) {
            // PreferenceStorage only reads, so this helper offers typed lookups with
            // caller-supplied defaults and no writes.
            preferenceStore = new PreferenceStorage();
        }
        return preferenceStore;
    }

    @Override
    public StringTransformer cache() {
        if (cacheProvider == null) {
            cacheProvider = new CacheTransformer();
        }
        return cacheProvider;
    }

    @Override
    public INet getNet() {
        if (net == null) {
            net = new NetImpl();
        }
        return net;
    }

    @Override
    public LivePlayerFactory getLivePlayerFactory() {
        if (liveProvider == null) {
            liveProvider = new LivePlayerFactoryImpl();
        }
        return liveProvider;
    }

    @Override
    public NetworkMonitor getNetworkHelper() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitorImpl();
        }
        return networkMonitor;
    }

    @Override
    public ImagePlayerProvider getImagePlayerFactory() {
        // A new player factory is created on every call.
        imagePlayerProvider = new ImagePlayerFactoryImpl();
        // The field keeps only the most recent factory; earlier ones are no longer referenced from
        // here.
        return imagePlayerProvider;
    }

    @Override
    public VibratorController getVibratorController() {
        if (vibratorAdapter == null) {
            vibratorAdapter = new VibratorAdapter();
        }
        return vibratorAdapter;
    }

    @Override
    public int getSdkVersion() {
        // Read from configuration on every call rather than cached, so a changed config value
        // shows up on the next call.
        return ConfigHelper.getS1Int();
    }

    @Override
    public ModuleLoader getModuleLoader() {
        // A new anonymous loader is built per call, but it holds no state: each method forwards to
        // the TachikomaManager singleton, so separate loaders behave the same.
        return new ModuleLoader() {
            @Override
            public void release(String name) {
                TachikomaManager.getInstance().release(name);
            }

            @Override
            public void loadModule(Context context, String name, final ResultCallback callback) {
                TachikomaManager.getInstance().loadModule(context,
                        name, new TachikomaManager.LoadCallback() {
                            @Override
                            public void onSuccess() {
                                // The callback may be null; the load still runs and its outcome is
                                // simply not reported.
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                if (callback != null) {
                                    // The failure message from TachikomaManager is passed through
                                    // unchanged.
                                    callback.onFailed(msg);
                                }
                            }
                        });
            }

            @Override
            public void installModule(Context context, String name, final ResultCallback callback) {
                // Same forwarding as loadModule, with the same null-tolerant callback, but it
                // calls installModule on the manager.
                TachikomaManager.getInstance().installModule(context,
                        name, new TachikomaManager.LoadCallback() {
                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                if (callback != null) {
                                    callback.onFailed(msg);
                                }
                            }
                        });
            }
        };
    }

    @Override
    public ILoggerReporter getLoggerReporter() {
        if (loggerReporter == null) {
            loggerReporter = new ILoggerReporter() {
                @Override
                public void report(CommercialLogBuilder builder) {
                    // Any Throwable from the commercial reporter, Errors included, is caught and
                    // passed to ServiceProvider.reportError, so a failed log report never
                    // propagates into the caller.
                    try {
                        CommercialReporter.report(builder);
                    } catch (Throwable e) {
                        ServiceProvider.reportError(e);
                    }
                }
            };
        }
        return loggerReporter;
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        if (commonApi == null) {
            commonApi = new TaskExecutorImpl();
        }
        return commonApi;
    }

    @Override
    public StateChecker getStateChecker() {
        if (logger == null) {
            // The StateChecker here is the logger adapter: isReady mirrors Logger2's enabled flag
            // and the other methods forward log calls.
            logger = new OfflineLoggerImpl();
        }
        return logger;
    }

    @Override
    public long queryDuration(Context context, boolean choiceBestMode) {
        // Delegates on every call without caching; choiceBestMode is passed through unchanged.
        return DurationUtils.query(context, choiceBestMode);
    }

    @Override
    public ActivityTracker getActivityHelper() {
        if (systemInfo == null) {
            systemInfo = new ActivityTrackerImpl();
        }
        return systemInfo;
    }

    @Override
    public FileManager getFileManager() {
        if (fileOps == null) {
            // Deletes, stream saves and copies made through this manager go straight to FileUtils.
            fileOps = new FileUtilsAdapter();
        }
        return fileOps;
    }

    @Override
    public TimeConverter getTimeConverter() {
        if (webViewBridge == null) {
            webViewBridge = new TimeConverterImpl();
        }
        return webViewBridge;
    }

    @Override
    public FileInstaller getFileInstaller() {
        if (downloader == null) {
            // Built once; the anonymous installer keeps no per-download state, so one instance
            // serves all installs.
            downloader = new FileInstaller() {
                // Reports a failed CDN download for the domain of the given URL.
                public static void reportDomainError(String url, int responseCode, Throwable e) {
                    DomainManager.getInstance()
                            .reportFailure(url, "cdn",
                                    new DomainException(responseCode, e));
                }

                // Annotated for worker threads; the boolean result comes straight from
                // FileDownloader.download.
                @WorkerThread
                @Override
                public boolean install(File dest, String url, boolean shouldFormatUrl) {
                    // With shouldFormatUrl true the URL first goes through DomainManager.resolve;
                    // with false it is downloaded exactly as passed.
                    String realUrl = shouldFormatUrl ?
                            DomainManager.getInstance().resolve(url) : url;
                    // Failures are reported against the url argument as passed in, not realUrl, so
                    // domain failure reports are keyed by the unresolved URL.
                    return FileDownloader.download(realUrl, dest,
                            (responseCode, e) -> reportDomainError(url, responseCode, e));
                }
            };
        }
        return downloader;
    }

    @Override
    public HostEnvironment getHostEnvironment() {
        if (environment == null) {
            environment = new HostEnvironmentImpl();
        }
        return environment;
    }

    @Override
    public UrlResolver getNetworkMonitor() {
        if (urlResolver == null) {
            // Supplies the HostUrlResolver, which turns a service key into a base URL; the
            // NetworkMonitor instance comes from getNetworkHelper.
            urlResolver = new HostUrlResolver();
        }
        return urlResolver;
    }

    @Override
    public SensorRegistry getSensorRegistry() {
        // Sensor calls go through the SensorUtils singleton, so listeners registered through this
        // adapter share that instance with any other caller of it.
        if (sensorAdapter == null) {
            sensorAdapter = new SensorManagerAdapter();
        }
        return sensorAdapter;
    }

    @Override
    public ReportListener getReportListener() {
        if (serviceCallback == null) {
            // Each method forwards to ServiceHelper statics; the listener itself stores nothing.
            serviceCallback = new ReportListener() {
                @Override
                public void reportError(Throwable throwable) {
                    // Errors from this listener go to ServiceHelper, while the logger reporter
                    // sends its own failures to ServiceProvider.
                    ServiceHelper.reportError(throwable);
                }

                @Override
                public void setStatusCallback(StatusCallback callback) {
                    // A new wrapper is registered per call; it reads callback at each status, so a
                    // null callback is accepted and its statuses are dropped.
                    ServiceHelper.setStatusCallback(
                            new StatusCallbackProvider() {
                                @Override
                                public void onStatus(int status, String msg) {
                                    if (callback != null) {
                                        callback.onStatus(status, msg);
                                    }
                                }
                            });
                }

                @Override
                public void reportEvent(KeyValuePair pair) {
                    // The provider keeps the pair reference and reads it only when getKey or
                    // getValue is called; a null pair gives a null key and value instead of an
                    // exception.
                    ServiceHelper.reportEvent(new EventProvider() {
                        @Override
                        public String getKey() {
                            return pair == null ? null : pair.getKey();
                        }

                        @Override
                        public JSONObject getValue() {
                            return pair == null ? null : pair.getValue();
                        }
                    });
                }
            };
        }
        return serviceCallback;
    }

    @Override
    public ViewFactory view() {
        if (viewFactory == null) {
            viewFactory = new ViewFactoryImpl();
        }
        return viewFactory;
    }

    @Override
    public boolean isSupported() {
        // Asked fresh from DeviceUtils on each call; nothing is cached.
        return DeviceUtils.isSupported();
    }

    @Override
    public ImageLoader getImageLoader() {
        if (eventHandler == null) {
            eventHandler = new ImageLoaderImpl();
        }
        return eventHandler;
    }

    @Override
    public ResourceReader getResourceReader() {
        if (hostRegistry == null) {
            hostRegistry = new ResourceReaderImpl();
        }
        return hostRegistry;
    }

    @Override
    public WebViewProvider getWebViewHelper() {
        if (webViewProvider == null) {
            webViewProvider = new WebViewProviderImpl();
        }
        return webViewProvider;
    }
}
