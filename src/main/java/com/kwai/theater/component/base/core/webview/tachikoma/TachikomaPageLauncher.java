package com.kwai.theater.component.base.core.webview.tachikoma;

import java.util.Map;

/**
 * The name the scheme handler uses to open a TK page: TKUtils.openTKPage under it.
 */
public class TachikomaPageLauncher {
    private TachikomaPageLauncher() {
    }

    public static void launch(String bundleId, Map<String, String> params) {
        TKUtils.openTKPage(bundleId, params);
    }
}
