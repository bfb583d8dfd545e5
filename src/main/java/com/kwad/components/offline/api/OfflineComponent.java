/*
 * Contract for a pluggable offline component. It is initialized with a Context, a config of type T
 * extending ComponentsConfig, and an InitCallback. It reports its type as a Class, preloads style
 * templates from inputs that may each be null, and returns an int priority.
 */
package com.kwad.components.offline.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.components.offline.api.tk.PreloadCallback;

import java.util.List;

public interface OfflineComponent<T extends ComponentsConfig> {
    void init(Context context, T config, InitCallback callback);

    Class getComponentsType();

    void preloadTemplates(@Nullable final Context context,
                          @Nullable final List<StyleTemplate> styleTemplateList,
                          @Nullable final PreloadCallback preLoadCallback);

    // 优先级
    int priority();

    /**
     * 优先级
     */
    public interface OfflinePriority {

        /**
         * The levels run from -200 to 200 in steps of 100, with 0 as normal.
         */
        int PRIORITY_LOWEST = -200;
        int PRIORITY_LOW = -100;
        int PRIORITY_NORMAL = 0;
        int PRIORITY_HIGH = 100;
        int PRIORITY_HIGHEST = 200;
    }
}
