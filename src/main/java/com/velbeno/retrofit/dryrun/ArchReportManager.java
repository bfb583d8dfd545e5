/*
 * Reports, once for each distinct value, which interceptor handled a request path and which
 * Retrofit config classes are in use, sending each as a JSON custom log event. Both report methods
 * first check the RetrofitManager switch on the calling thread, then post the rest of the work to
 * the worker handler. There a per-process set remembers what has already been reported, so repeats
 * are skipped. The shared instance lives in a holder class that is loaded only when first needed.
 */
package com.velbeno.retrofit.dryrun;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.retrofit.BaseRetrofitConfig;
import com.velbeno.retrofit.RetrofitManager;
import com.velbeno.retrofit.log.NetworkLog;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.WorkerHandler;
import com.velbeno.utility.singleton.Singleton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class ArchReportManager {
    private static final String LOG_EVENT_KEY = "API_ARCH_REPORT";
    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();
    private static final String TAG = "ArchReportManager";
    /**
     * Encoded URL paths already reported. An entry is added before its log is sent, so a failed
     * send is not retried.
     */
    private Set<String> mPathSet;
    /**
     * Class names of the Retrofit configs already reported.
     */
    private Set<String> mRetrofitConfigSet;

    /**
     * The holder class is loaded only when getInstance first reads sInstance, which delays
     * building the manager until then.
     */
    public static final class ArchReportHolder {
        private static final ArchReportManager sInstance = new ArchReportManager();

        private ArchReportHolder() {
        }
    }

    public ArchReportManager() {
        if (PatchProxy.applyVoid(this, ArchReportManager.class, "1")) {
            return;
        }
        mPathSet = new HashSet<>();
        mRetrofitConfigSet = new HashSet<>();
    }

    public static ArchReportManager getInstance() {
        Object result = PatchProxy.apply(null, ArchReportManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (ArchReportManager) result;
        }
        return ArchReportHolder.sInstance;
    }

    /**
     * All set reads and writes made by the report tasks run through this handler.
     */
    private void postTaskToWorkerThread(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, this, ArchReportManager.class, "6")) {
            return;
        }
        WorkerHandler.getHandler().post(runnable);
    }

    private void sendLog(Map<String, String> params) {
        if (PatchProxy.applyVoidOneRefs(params, this, ArchReportManager.class, "5")) {
            return;
        }
        // A null or empty parameter map produces no log event.
        if (params == null || params.isEmpty()) {
            return;
        }
        try {
            // Serialisation, logging and the debug echo share one try block, so any failure among
            // them becomes a single error line.
            String content = sGson.toJson(params);
            ((ILogManager) Singleton.get(1261527171)).logCustomEvent(LOG_EVENT_KEY, content, 33);
            NetworkLog.d(TAG, content);
        } catch (Exception e) {
            NetworkLog.e(TAG, "result to json error");
        }
    }

    @VisibleForTesting
    public Set<String> getReportPathSetForTesting() {
        return mPathSet;
    }

    @VisibleForTesting
    public Set<String> getRetrofitConfigMapForTesting() {
        return mRetrofitConfigSet;
    }


    /**
     * filterClassName is logged under the interceptor key together with the path.
     */
    public void reportRequestIfNecessary(Request request, String filterClassName) {
        if (PatchProxy.applyVoidTwoRefs(request, filterClassName, this, ArchReportManager.class, "3")) {
            return;
        }
        // The switch is read when the call is made, not when the task runs.
        if (!(RetrofitManager.getInstance().enableArchReport())) {
            NetworkLog.d(TAG, "Disable arch report");
            return;
        }

        postTaskToWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Input is checked on the worker thread, so bad input only produces an error log
                // and never reaches the caller.
                if (request == null || TextUtils.isEmpty(filterClassName)) {
                    NetworkLog.e(TAG, "Invalid input");
                    return;
                }
                // Only the encoded path is kept, so /a?x=1 and /a?x=2 count as one path, and the
                // first interceptor reported for a path wins.
                String path = request.url().encodedPath();
                if (!mPathSet.contains(path)) {
                    mPathSet.add(path);
                    Map<String, String> params = new HashMap<>();
                    params.put("path", path);
                    params.put("interceptor", filterClassName);
                    sendLog(params);
                }
            }
        });
    }

    public void reportRetrofitConfigIfNecessary(BaseRetrofitConfig retrofitConfig) {
        if (PatchProxy.applyVoidOneRefs(retrofitConfig, this, ArchReportManager.class, "4")) {
            return;
        }
        if (!(RetrofitManager.getInstance().enableArchReport())) {
            NetworkLog.d(TAG, "Disable arch report");
            return;
        }

        postTaskToWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (retrofitConfig == null) {
                    return;
                }

                // Deduplication is by class name, so two different instances of the same config
                // class are reported once.
                String clsName = retrofitConfig.getClass().getName();
                if (!mRetrofitConfigSet.contains(clsName)) {
                    mRetrofitConfigSet.add(clsName);
                    Map<String, String> params = new HashMap<>();
                    params.put("retrofitConfig", clsName);
                    sendLog(params);
                }
            }
        });
    }
}
