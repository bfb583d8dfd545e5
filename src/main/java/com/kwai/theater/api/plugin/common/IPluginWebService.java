/*
 * Hands a URL jump to a plugin with an activity and an optional parameter map, which per @Nullable
 * may be null, and returns a boolean.
 */
package com.kwai.theater.api.plugin.common;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.kwai.theater.api.plugin.IPluginService;

import java.util.Map;

@Keep
public interface IPluginWebService extends IPluginService {

    boolean handleWbeUrlJump(Activity activity, String urlStr, @Nullable Map<String, Object> params);
}
