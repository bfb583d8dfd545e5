package com.kwai.theater.api.host.push;

import android.app.Application;
import android.widget.RemoteViews;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in PushServiceManager.
 */
public interface IHostPushService extends IHostService {
    RemoteViews buildRemoteViews(RemoteViewInfo remoteViewInfo);

    RemoteViews buildWidgetRemoteViews(WidgetInfo widgetInfo);

    Class<?> fetchWidgetSignInAndWatchTubeWidgetProviderClass();

    void initCore();

    void initService(Application application, boolean privacyAgreed);

    void refreshToken();
}
