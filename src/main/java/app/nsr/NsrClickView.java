/*
 * Stores a view's click settings, given through its setters, and acts on them when handleClick
 * runs. A bridge call built from bridgeInfo takes priority. Only when that is impossible is url
 * loaded. After that, reportInfo, when present, goes out as a second bridge call. Params pass
 * through prepareParams and then mapToJson before being sent as a JSON string.
 */
package app.nsr;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import host.NsrHost;

import context.ActivityAwareContext;

import bridge.BridgeInvoker;

import logging.AppLogger;

import nsr.JsonProvider;

import nsr.parse.NsrPropsParser;

import nsr.parse.ParseCallback;

public class NsrClickView extends com.facebook.react.views.view.a_2 {
    private boolean hookClickEnabled;
    /**
     * Expected keys are nameSpace, method and an optional params map. When both this and an
     * invoker are present, url is ignored.
     */
    private ReadableMap bridgeInfo;
    private String url;
    /**
     * Uses the same key layout as bridgeInfo. It is sent after the click action whether or not one
     * ran.
     */
    private ReadableMap reportInfo;
    /**
     * Passed straight to onNsrLoadUrl, together with cancelExitAnim, on the url path.
     */
    private boolean loadOnNewTask;
    private boolean cancelExitAnim;

    public NsrClickView(Context context) {
        super(context);
    }

    public boolean isHookClickEnabled() {
        return hookClickEnabled;
    }

    /**
     * Converts the map to JSON; nested maps are converted recursively and written back into the map.
     */
    public final JSONObject mapToJson(Map<String, Object> map) {
        // If the PatchProxy call yields anything other than the PatchProxyResult.class marker,
        // that value is returned and the body below is skipped. handleClick and prepareParams open
        // with the same pattern.
        Object patchResult = PatchProxy.applyOneRefs(map, this, NsrClickView.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (JSONObject) patchResult;
        }

        // Converted nested maps are collected here and copied back after the loop, so the map is
        // not written while its entries are iterated. As a result, the caller's map is changed.
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                m.put(key, mapToJson((Map) value));
            }
        }
        // Example: {"a":{"b":1},"c":2} ends with "a" replaced by a JSONObject and "c" untouched.
        // Lists and other non-map values stay as they are.
        map.putAll(m);
        return new JSONObject(map);
    }

    public void handleClick(final NsrHost view) {
        if (PatchProxy.applyVoidOneRefs(view, this, NsrClickView.class, "1")) {
            return;
        }

        try {
            final BridgeInvoker invoker = view.getNsrManager().getBridgeInvoker();
            // The bridge path needs both bridgeInfo and an invoker. If either is missing, control
            // falls to the url branch.
            if (bridgeInfo != null && invoker != null) {
                String nsNameSpace = bridgeInfo.getString("nameSpace");
                String nsMethod = bridgeInfo.getString("method");
                ReadableMap paramN = bridgeInfo.getMap("params");
                Map params = paramN == null ? null : paramN.toHashMap();
                if (params != null) {
                    ParseCallback callback = null;
                    // Only a manager that is also a JsonProvider serves as the callback. Otherwise
                    // prepareParams receives null and returns params unchanged.
                    if (view.getNsrManager() instanceof JsonProvider) {
                        JsonProvider bp = (JsonProvider) view.getNsrManager();
                        callback = bp;
                    }
                    params = prepareParams(params, callback);
                }
                org.json.JSONObject extraDataJo = params != null ? mapToJson(params) : null;
                AppLogger.i( "KdsNsr", "click params:" + params);
                // getContext() must be an ActivityAwareContext, or the cast throws and the catch
                // below reports it. With no current activity, the view's own context is used.
                Context topActivity= ((ActivityAwareContext) getContext()).getCurrentActivity();
                if(topActivity==null){
                    topActivity=getContext();
                }
                invoker.invoke(topActivity, nsNameSpace, nsMethod, extraDataJo == null ? null : extraDataJo.toString());
                // Marked only after invoke returns, so a bridge call that throws is not counted as
                // a click.
                view.getNsrManager().markClicked();
            } else if (url != null) {
                view.onNsrLoadUrl(getContext(), url, loadOnNewTask, cancelExitAnim);
                view.getNsrManager().markClicked();
                 AppLogger.i( "KdsNsr", "click onNsrLoadUrl! mUrl:" + url);
            }
            // Runs after either click path, or after neither. It reuses the invoker fetched above.
            if (reportInfo != null) {
                String nsNameSpace = reportInfo.getString("nameSpace");
                String nsMethod = reportInfo.getString("method");
                ReadableMap paramN = reportInfo.getMap("params");
                Map params = paramN == null ? null : paramN.toHashMap();
                if (params != null) {
                    ParseCallback callback = null;
                    if (view.getNsrManager() instanceof JsonProvider) {
                        JsonProvider bp = (JsonProvider) view.getNsrManager();
                        callback = bp;
                    }
                    params = prepareParams(params, callback);
                }

                org.json.JSONObject extraDataJo = params != null ? mapToJson(params) : null;
                 AppLogger.i( "KdsNsr", "report params:" + params);
                Context topActivity= ((ActivityAwareContext) getContext()).getCurrentActivity();
                if(topActivity==null){
                    topActivity=getContext();
                }
                invoker.invoke(topActivity, nsNameSpace, nsMethod, extraDataJo != null ? extraDataJo.toString() : null);
            }
        } catch (Exception e) {
            // A failure in either call is passed to the manager instead of being rethrown.
            view.getNsrManager().reportError("hookClick Exception:", e);
        }


    }

    public final Map<String, Object> prepareParams(Map<String, Object> params, ParseCallback callback) {
        Object patchResult = PatchProxy.applyTwoRefs(params, callback, this, NsrClickView.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (Map<String, Object>) patchResult;
        }

        // A null callback, or one that is not a JsonProvider, leaves params as they are. Otherwise
        // parseSubMap resolves them against the provider's data source, props, template and extra
        // data.
        if (!(callback instanceof JsonProvider)) return params;
        JsonProvider provider = (JsonProvider) callback;
        return NsrPropsParser.parseSubMap(params, callback, provider.getDataSource(), provider.getPropsData(), provider.getTemplateData(), provider.getExtraData(), false);
    }



    public void setBridgeInfo(ReadableMap bridgeInfo) {
        this.bridgeInfo = bridgeInfo;
    }

    public void setCancelExitAnimFlag(boolean on) {
        this.cancelExitAnim = on;
    }

    public void setHookClickFlag(boolean on) {
        this.hookClickEnabled = on;
    }

    public void setLoadOnNewTaskFlag(boolean reset) {
        this.loadOnNewTask = reset;
    }

    public void setReportInfo(ReadableMap reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
