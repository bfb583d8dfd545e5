package com.kwai.theater.component.base.core.offline.api.tk;

import android.content.Context;
import android.view.View;

import com.kwad.components.offline.api.tk.PreloadCallback;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwai.theater.framework.core.components.Components;

import java.util.List;
import java.util.Map;

/**
 * The TK (Tachikoma) engine as a feature component, looked up through ComponentsManager: it
 * downloads and readies the templates that the preload request names, telling the callback of each
 * one that is ready. The engine registers it; where it is absent, callers skip the download.
 */
public interface TachikomaComponents extends Components {
    void preloadTemplates(Context context, List<StyleTemplate> templates, PreloadCallback callback);

    /**
     * The view of a TK card: the template rendered with the page's env values, its calls going to
     * the registry's handlers; null when it can't be rendered.
     */
    View createView(Context context, String templateId, Map<String, Object> env, WebCardHandlerRegistry registry);
}
