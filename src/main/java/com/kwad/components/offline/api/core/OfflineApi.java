/*
 * Gathers the host capabilities the offline component needs behind one interface. Most getters
 * return a narrow service interface (files, network, images, sensors, reporting, module loading,
 * players), so callers hold a single OfflineApi and reach each service through it. Only
 * isSupported, getSdkVersion and queryDuration return plain values rather than service objects.
 */
package com.kwad.components.offline.api.core;

import android.content.Context;

import com.kwad.components.offline.api.core.adlive.LivePlayerFactory;
import com.kwad.components.offline.api.core.api.ActivityTracker;
import com.kwad.components.offline.api.core.api.AvailabilityChecker;
import com.kwad.components.offline.api.core.api.FileInstaller;
import com.kwad.components.offline.api.core.api.FileManager;
import com.kwad.components.offline.api.core.api.HostEnvironment;
import com.kwad.components.offline.api.core.api.ILoggerReporter;
import com.kwad.components.offline.api.core.api.INet;
import com.kwad.components.offline.api.core.api.ImageLoader;
import com.kwad.components.offline.api.core.api.ModuleLoader;
import com.kwad.components.offline.api.core.api.PlatformHelper;
import com.kwad.components.offline.api.core.api.ReportListener;
import com.kwad.components.offline.api.core.api.ResourceReader;
import com.kwad.components.offline.api.core.api.SensorRegistry;
import com.kwad.components.offline.api.core.api.StateChecker;
import com.kwad.components.offline.api.core.api.StringTransformer;
import com.kwad.components.offline.api.core.api.TaskExecutor;
import com.kwad.components.offline.api.core.api.TimeConverter;
import com.kwad.components.offline.api.core.api.VibratorController;
import com.kwad.components.offline.api.core.network.NetworkHelper;
import com.kwad.components.offline.api.core.network.NetworkMonitor;
import com.kwad.components.offline.api.core.video.VideoHelper;
import com.kwad.components.offline.api.core.widget.ViewHelper;
import com.kwad.components.offline.api.core.imageplayer.ImagePlayerFactory;
import com.kwad.components.offline.api.core.webview.WebViewHelper;

public interface OfflineApi {
    /**
     * A plain boolean check, separate from getAvailabilityChecker, so callers can test support
     * without first fetching a service object.
     */
    boolean isSupported();

    AvailabilityChecker getAvailabilityChecker();

    /**
     * Returned as an int, so callers can compare versions numerically.
     */
    int getSdkVersion();

    TimeConverter getTimeConverter();

    HostEnvironment getHostEnvironment();

    /**
     * Returns an ActivityTracker even though the getter is named getActivityHelper, so search by
     * type when tracing callers.
     */
    ActivityTracker getActivityHelper();

    FileManager getFileManager();

    ImageLoader getImageLoader();

    INet getNet();

    /**
     * Returns a StringTransformer, a one-method String-to-String conversion, under the short name
     * cache.
     */
    StringTransformer cache();

    ViewHelper view();

    NetworkHelper getNetworkHelper();

    TaskExecutor getTaskExecutor();

    PlatformHelper getPlatformHelper();

    ResourceReader getResourceReader();

    ReportListener getReportListener();

    ILoggerReporter getLoggerReporter();

    WebViewHelper getWebViewHelper();

    StateChecker getStateChecker();

    SensorRegistry getSensorRegistry();

    VibratorController getVibratorController();

    NetworkMonitor getNetworkMonitor();

    FileInstaller getFileInstaller();

    /**
     * The isVideo flag selects which of two durations is looked up. The unit of the long result is
     * set by the implementation, not by this signature.
     */
    long queryDuration(Context context, boolean isVideo);

    ModuleLoader getModuleLoader();

    LivePlayerFactory getLivePlayerFactory();

    VideoHelper getVideoHelper();

    ImagePlayerFactory getImagePlayerFactory();
}
