/*
 * Callback contract handing over a TypedArray of theme attributes to reload from.
 */
package com.kwai.framework.ui.daynight;

import android.content.res.TypedArray;

/**
 * 根据主题属性的TypedArray重新获取资源
 */
public interface ThemeResourceFetcher {
    void fetchResources(TypedArray typedArray);
}
