package com.kwai.theater.component.base.core.offline.api.tk;

import android.content.Context;

import com.kwad.components.offline.api.tk.ReaderType;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwai.theater.framework.core.components.Components;

import java.util.List;

/**
 * The TK (Tachikoma) engine as a feature component, looked up through ComponentsManager: it
 * downloads and readies the templates that the preload request names, telling the reader of each
 * one that is ready. The engine registers it; where it is absent, callers skip the download.
 */
public interface TachikomaComponents extends Components {
    void preloadTemplates(Context context, List<StyleTemplate> templates, ReaderType reader);
}
