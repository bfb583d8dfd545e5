/*
 * Callback contract handing over a Resources object to reload resources from.
 */
package com.kwai.framework.ui.daynight;

import android.content.res.Resources;

/**
 * 根据Resources重新获取资源
 */
public interface ResourceFetcher {

    void fetchResources(Resources resources);
}
