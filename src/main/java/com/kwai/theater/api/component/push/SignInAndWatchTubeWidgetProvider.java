/*
 * Receives the system callbacks for the sign-in and tube widget, which PushServiceManager reports
 * as its provider class. Deletion and disabling only check their arguments and call the base
 * class. An update also asks the plugin data service to refresh the widgets, leaving the actual
 * refresh to that service.
 */
package com.kwai.theater.api.component.push;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SignInAndWatchTubeWidgetProvider extends AppWidgetProvider {
    @Override
    public void onDeleted(@NotNull Context context, @NotNull int[] appWidgetIds) {
        if (PatchProxy.applyVoidTwoRefs(context, appWidgetIds, this, SignInAndWatchTubeWidgetProvider.class, "2")) {
            return;
        }
        // Intrinsics throws if a parameter declared non-null arrives as null, so the base class
        // never sees a null.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(@NotNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, SignInAndWatchTubeWidgetProvider.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds) {
        if (PatchProxy.applyVoidThreeRefs(context, appWidgetManager, appWidgetIds, this, SignInAndWatchTubeWidgetProvider.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // When no plugin data service is available, the update ends after the base call and the
        // widgets stay as they are.
        IPluginDataService pluginDataService = HostServerProvider.getPluginDataService();
        if (pluginDataService != null) {
            pluginDataService.updateWidget();
        }
    }
}
