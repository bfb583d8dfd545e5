/*
 * Contract for the cold-launch host router: initialize is called first with the predefined models
 * and an optional test hook, then getHost and getType resolve hosts and types, and
 * switchHostIfNeed handles request failures. ColdLaunchRouterImpl returns null or does nothing
 * until initialize completes.
 */
package com.velbeno.retrofit.idc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.retrofit.idc.exception.ExceptionWrapper;
import com.velbeno.retrofit.idc.hook.RouterTestHook;
import com.velbeno.retrofit.idc.models.BaseRouterModel;
import com.velbeno.retrofit.idc.models.Host;
import com.velbeno.retrofit.idc.models.IRouteType;

import java.util.Map;

import function.CardReadManager;

public interface IColdLaunchRouter {
    boolean disableHttps(String type);
    Host getHost(String type, String path);
    IRouteType getType(String host);
    void initialize(Context context, Map<String, BaseRouterModel> predefinedModels, @Nullable RouterTestHook hook);
    void switchHostIfNeed(@NonNull CardReadManager<ExceptionWrapper> cardReadManager, @NonNull HostSwitchInfo hostSwitchInfo);
}
