/*
 * Empty marker supertype that every plugin service interface below extends; @Keep keeps it through
 * code shrinking.
 */
package com.kwai.theater.api.plugin;

import androidx.annotation.Keep;

@Keep
public interface IPluginService {

}
