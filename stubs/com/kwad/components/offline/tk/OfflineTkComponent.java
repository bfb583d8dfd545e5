package com.kwad.components.offline.tk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.components.offline.api.tk.PreloadCallback;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwai.theater.api.core.util.SecurityUtils;
import com.kwai.theater.component.base.core.offline.api.tk.TKLoadListener;
import com.kwai.theater.component.base.core.offline.api.tk.TKModuleComponents;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.utility.Async;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's offline TK (Tachikoma) component, the JavaScript template engine that
 * ComponentsInit registers (ComponentsInit_ComponentsOfflineOfflineTk). The engine and its renderer
 * are not rebuilt: this keeps the templates that the plug-in preloads on disk, one file per template
 * version under the app's files dir (tk_templates/), fetches the ones not there yet, checks the md5
 * the template names, and tells the callback which are ready and which failed. It has no JavaScript
 * engine and renders no card: createView answers null, so a TK page takes its fallback.
 * As the offline TK module (TKModuleComponents) it counts as loaded once init has run: a load
 * listener hears that load (result 0) when it registers. OfflineCompoInitModule registers it under
 * that type only after init, so no listener can register before the load.
 */
public class OfflineTkComponent extends DefaultComponents implements TachikomaComponents, TKModuleComponents {
    private static final String DIR = "tk_templates";
    /** The module id and result code the load listeners hear. */
    private static final int MODULE_TK = 1;
    private static final int RESULT_LOADED = 0;

    private volatile long mLoadStartTime;
    private volatile long mLoadEndTime;

    @Override
    public Class getComponentsType() {
        return TachikomaComponents.class;
    }

    @Override
    public void init(Context context) {
        mLoadStartTime = System.currentTimeMillis();
        mLoadEndTime = System.currentTimeMillis();
    }

    @Override
    public void registerListener(TKLoadListener listener) {
        if (listener != null && hasInit()) {
            listener.onTKLoaded(MODULE_TK, RESULT_LOADED, mLoadStartTime, mLoadEndTime);
        }
    }

    @Override
    public void unregisterListener(TKLoadListener listener) {
        // Nothing is kept: a listener hears the load when it registers.
    }

    @Override
    public void preloadTemplates(Context context, List<StyleTemplate> templates, PreloadCallback callback) {
        final File dir = new File(context.getFilesDir(), DIR);
        final List<StyleTemplate> list = new ArrayList<>(templates);
        Async.execute(() -> {
            for (StyleTemplate template : list) {
                try {
                    ready(dir, template);
                    callback.onSuccess(template);
                } catch (Exception e) {
                    callback.onFailed(template.templateId + ": " + e);
                }
            }
        });
    }

    @Override
    public View createView(Context context, String templateId, Map<String, Object> env, WebCardHandlerRegistry registry) {
        return null;
    }

    /** The template's file, fetched from its URL unless this version is already kept. */
    static File ready(File dir, StyleTemplate template) throws Exception {
        File file = new File(dir, template.templateId + "_" + template.templateVersionCode);
        if (file.isFile() && md5Matches(file, template.templateMd5)) {
            return file;
        }
        if (TextUtils.isEmpty(template.templateUrl)) {
            throw new IllegalArgumentException("no template url");
        }
        dir.mkdirs();
        File tmp = new File(dir, file.getName() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(template.templateUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                FileUtils.copyInputStreamToFile(in, tmp);
            }
        } finally {
            connection.disconnect();
        }
        if (!md5Matches(tmp, template.templateMd5)) {
            tmp.delete();
            throw new IllegalStateException("md5 mismatch");
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("cannot keep " + file);
        }
        return file;
    }

    private static boolean md5Matches(File file, String md5) {
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(SecurityUtils.getFileMD5(file));
    }
}
