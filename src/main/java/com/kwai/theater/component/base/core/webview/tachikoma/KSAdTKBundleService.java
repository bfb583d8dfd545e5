package com.kwai.theater.component.base.core.webview.tachikoma;

import android.text.TextUtils;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwai.theater.component.base.request.preload.PreloadRequestManager;
import com.kwai.theater.component.base.request.preload.PreloadResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the TK pages their template bundles from the start on: the last step of the plug-in's
 * init hands the TK engine the templates that the last preload answer named (kept by
 * PreloadRequestManager), so a TK page can open before this start's preload answer comes; each
 * template that is ready has its version recorded, as the preload does.
 */
public class KSAdTKBundleService {

    private static final class Holder {
        private static final KSAdTKBundleService INSTANCE = new KSAdTKBundleService();
    }

    public static KSAdTKBundleService getInstance() {
        return Holder.INSTANCE;
    }

    private KSAdTKBundleService() {
    }

    public void init() {
        String templatesStr = KvUtils.getTKPreloadTemplateStr();
        if (TextUtils.isEmpty(templatesStr)) {
            return;
        }
        List<StyleTemplate> templates = new ArrayList<>();
        try {
            PreloadResultData.parseTemplates(new JSONArray(templatesStr), templates);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        if (!templates.isEmpty()) {
            PreloadRequestManager.preloadTemplates(templates);
        }
    }
}
