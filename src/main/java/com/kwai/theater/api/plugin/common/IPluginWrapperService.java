/*
 * Takes a Context and returns another Context, and the interface carries TargetApiVersion 7.
 */
package com.kwai.theater.api.plugin.common;

import android.content.Context;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.plugin.IPluginService;

@TargetApiVersion(7)
@Keep
public interface IPluginWrapperService extends IPluginService {
    Context unWrapper(Context myActivity);
}
