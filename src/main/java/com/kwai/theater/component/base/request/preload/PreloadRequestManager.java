/*
 * Preloads templates in the background shortly after startup. init schedules preloadTK on the
 * async handler, and preloadTK sends a PreloadRequest and parses the reply into PreloadResultData.
 * On success the templates are copied into TKPreloadTemplatesHelper.preloadTKTemplates, the raw
 * template text is stored through KvUtils, and the Tachikoma component, if present, downloads the
 * templates. Each template that loads updates TKLocalCacheManager's version map. Errors are only
 * logged. Each PatchProxy check returns early when a patch supplies a non-sentinel value.
 */
package com.kwai.theater.component.base.request.preload;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.components.offline.api.tk.PreloadCallback;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.reward.TKPreloadTemplatesHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadRequestManager {

    private static final String TAG = "PreloadTKRequestManager";

    /**
     * Synchronization does not prevent repeats, so every call to init schedules another preload.
     */
    public static synchronized void init() {
        if (PatchProxy.applyVoid(null, PreloadRequestManager.class, "1")) {
            return;
        }
        // The delay is 10000 ms, so the preload runs about ten seconds after init and off the
        // calling thread.
        Async.getsAsyncHandler().postDelayed(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                preloadTK();
            }
        }, 10000L);
    }

    private static void preloadTK() {
        if (PatchProxy.applyVoid(null, PreloadRequestManager.class, "2")) {
            return;
        }
        new Networking<PreloadRequest, PreloadResultData>() {
            @NonNull
            @Override
            public PreloadRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (PreloadRequest) result;
                }
                return new PreloadRequest();
            }

            @NonNull
            @Override
            public PreloadResultData parseData(String data) throws JSONException {
                Object proxyResult = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (proxyResult != PatchProxyResult.class) {
                    return (PreloadResultData) proxyResult;
                }
                // Unlike the welfare parser, this throws JSONException when the reply is not valid
                // JSON, leaving the handling to Networking.
                JSONObject json = new JSONObject(data);
                PreloadResultData result = new PreloadResultData();
                result.parseJson(json);
                return result;
            }
        }.request(new RequestListenerAdapter<PreloadRequest, PreloadResultData>() {

            @Override
            public void onError(@NonNull PreloadRequest preloadRequest, int errorCode, String errorMsg) {
                // Besides the base behavior, failures are only logged, so no retry is attempted
                // and the shared template list keeps its previous value.
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "3", this, preloadRequest, errorCode, errorMsg)) {
                    return;
                }
                super.onError(preloadRequest, errorCode, errorMsg);
                Logger.d(TAG, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
            }

            @Override
            public void onStartRequest(@NonNull PreloadRequest preloadRequest) {
                if (PatchProxy.applyVoidOneRefs(preloadRequest, this, getClass(), "1")) {
                    return;
                }
                super.onStartRequest(preloadRequest);
            }

            @Override
            public void onSuccess(@NonNull PreloadRequest preloadRequest, @NonNull PreloadResultData preloadResultData) {
                if (PatchProxy.applyVoidTwoRefs(preloadRequest, preloadResultData, this, getClass(), "2")) {
                    return;
                }
                // Each StyleTemplate is mapped field by field to a MatrixTemplate, so a list of
                // three templates gives three matrix entries in the same order.
                List<AdMatrixInfo.MatrixTemplate> matrixTemplates = new ArrayList<>();
                for (int i = 0; i < preloadResultData.templates.size(); i++) {
                    StyleTemplate template = preloadResultData.templates.get(i);
                    AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
                    matrixTemplate.templateId = template.templateId;
                    matrixTemplate.templateMd5 = template.templateMd5;
                    matrixTemplate.templateVersionCode = template.templateVersionCode;
                    matrixTemplate.templateVersion = template.templateVersion;
                    matrixTemplate.templateUrl = template.templateUrl;
                    matrixTemplates.add(matrixTemplate);
                }
                // The static field is replaced, not appended to, so the latest successful reply
                // wins.
                TKPreloadTemplatesHelper.preloadTKTemplates = matrixTemplates;

                // Stores the raw "templates" text from the reply, which is an empty string when
                // the field was missing.
                KvUtils.saveTKPreloadTemplateStr(preloadResultData.templatesStr);

                TachikomaComponents zalnedexCompo = ComponentsManager.get(TachikomaComponents.class);
                // Without the Tachikoma component the list is still published and saved, but
                // nothing is downloaded or recorded in the version map.
                if (zalnedexCompo != null) {
                    zalnedexCompo.preloadTemplates(ServiceProvider.getContext(), preloadResultData.templates,
                            new PreloadCallback() {
                                @Override
                                public void onSuccess(@NonNull StyleTemplate templateInfo) {
                                    if (PatchProxy.applyVoidOneRefs(templateInfo, this, getClass(), "1")) {
                                        return;
                                    }
                                    // Only templates that load successfully are recorded, with
                                    // their version code.
                                    TKLocalCacheManager.updateTemplateVersionMap(templateInfo.templateId,
                                            templateInfo.templateVersionCode);
                                }

                                @Override
                                public void onFailed(String failMsg) {

                                }
                            });
                }
            }
        });
    }

}
