package com.kwai.theater.component.base.core.webview.tachikoma;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.tk.PreloadCallback;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the TK pages their template bundles from the start on: the last step of the plug-in's
 * init hands the TK engine the templates that the last preload answer named (kept by
 * PreloadRequestManager), so a TK page can open before this start's preload answer comes; each
 * template that is ready has its version recorded in TKLocalCacheManager, as the preload does.
 */
public class KSAdTKBundleService {
    private static final String TAG = "KSAdTKBundleService";

    private static final class Holder {
        private static final KSAdTKBundleService INSTANCE = new KSAdTKBundleService();
    }

    public static KSAdTKBundleService getInstance() {
        return Holder.INSTANCE;
    }

    private KSAdTKBundleService() {
    }

    public void init() {
        List<StyleTemplate> templates = parseTemplates(KvUtils.getTKPreloadTemplateStr());
        if (templates.isEmpty()) {
            return;
        }
        TachikomaComponents tkComponents = ComponentsManager.get(TachikomaComponents.class);
        if (tkComponents == null) {
            return;
        }
        tkComponents.preloadTemplates(ServiceProvider.getContext(), templates, new PreloadCallback() {
            @Override
            public void onSuccess(@NonNull StyleTemplate templateInfo) {
                TKLocalCacheManager.updateTemplateVersionMap(templateInfo.templateId, templateInfo.templateVersionCode);
            }

            @Override
            public void onFailed(String failMsg) {
                Logger.w(TAG, failMsg);
            }
        });
    }

    /** The kept "templates" array; entries that are no JSON object are skipped. */
    static List<StyleTemplate> parseTemplates(String templatesStr) {
        List<StyleTemplate> templates = new ArrayList<>();
        if (TextUtils.isEmpty(templatesStr)) {
            return templates;
        }
        try {
            JSONArray array = new JSONArray(templatesStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    StyleTemplate template = new StyleTemplate();
                    template.parseJson(json);
                    templates.add(template);
                }
            }
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return templates;
    }
}
