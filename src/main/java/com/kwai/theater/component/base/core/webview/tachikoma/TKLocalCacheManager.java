package com.kwai.theater.component.base.core.webview.tachikoma;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version of each TK template that has been loaded (PreloadRequestManager records it once a
 * template is ready); requests send it so the server can tell whether a newer one is due.
 */
public class TKLocalCacheManager {
    private static final Map<String, Integer> sTemplateVersions = new ConcurrentHashMap<>();

    public static void updateTemplateVersionMap(String templateId, int templateVersionCode) {
        if (templateId != null) {
            sTemplateVersions.put(templateId, templateVersionCode);
        }
    }

    /** The loaded version of the template, or 0 when none has been loaded. */
    public static int getCurrentTemplateVersion(String templateId) {
        Integer version = templateId == null ? null : sTemplateVersions.get(templateId);
        return version == null ? 0 : version;
    }
}
