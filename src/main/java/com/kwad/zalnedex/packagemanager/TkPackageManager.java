/*
 * Answers package-manager queries from script code and returns plain lists and maps, or
 * script-side objects, that the runtime can hand back. queryIntentActivities takes a script intent
 * object and resolves it to its backing NativeIntent. It applies any stored data URI and flattens
 * each match into name and package strings. getPackageInfo reduces a PackageInfo to three fields,
 * and getLaunchIntent wraps the system launch intent in a new KSAdNativeIntent object bound to a
 * NativeIntent. Every exported method first consults PatchProxy, and any result other than the
 * PatchProxyResult.class marker is returned in place of the method's own work.
 */
package com.kwad.zalnedex.packagemanager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.components.offline.api.OfflineManager;
import com.kwad.zalnedex.page.NativeIntent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.V8ObjectProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tkmodule.TKBaseNativeModule;

/**
 * Exposes package manager queries to the TK script runtime.
 */
@TK_EXPORT_CLASS(TkPackageManager.CLASS_NAME)
public class TkPackageManager extends TKBaseNativeModule {

    /**
     * Name under which the class is exported to script code, passed to the TK_EXPORT_CLASS
     * annotation.
     */
    public static final String CLASS_NAME = "KSAdTKPackageManager";

    public TkPackageManager(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
    }

    @TK_EXPORT_METHOD("queryIntentActivities")
    public List<Map<String, Map<String, String>>> queryIntentActivities(V8Object v8Object, int flags) {
        Object patchResult = PatchProxy.applyObjectInt(TkPackageManager.class, "1", this, v8Object, flags);
        if (patchResult != PatchProxyResult.class) {
            return (List) patchResult;
        }
        if (v8Object == null || getJsObj() == null) {
            return null;
        }
        // The script object must be backed by a NativeIntent, since the cast throws
        // ClassCastException for any other native type.
        NativeIntent intent = (NativeIntent) getNativeObject(v8Object);
        if (intent == null) {
            return null;
        }
        List<ResolveInfo> resolveInfos;
        // The data URI is held as a string on the NativeIntent and only copied onto the Intent
        // here, so the query sees it; this changes the stored Intent itself.
        if (intent.getDataUri() != null) {
            intent.getIntent().setData(Uri.parse(intent.getDataUri()));
        }
        resolveInfos = getContext().getPackageManager().queryIntentActivities(intent.getIntent(), flags);
        // An empty match list yields null rather than an empty list, so script callers must handle
        // null.
        if (resolveInfos.size() == 0) {
            return null;
        }
        List<Map<String, Map<String, String>>> res = new ArrayList<>();
        for (ResolveInfo info : resolveInfos) {
            // Each entry always carries both keys, and a map stays empty when the ResolveInfo
            // lacks that kind of component: an activity match gives a filled activityInfo map and
            // an empty serviceInfo map.
            Map<String, Map<String, String>> r = new HashMap<>();
            Map<String, String> activityInfo = new HashMap<>();
            Map<String, String> serviceInfo = new HashMap<>();
            r.put("activityInfo", activityInfo);
            r.put("serviceInfo", serviceInfo);
            ActivityInfo resolvedActivity = info.activityInfo;
            if (resolvedActivity != null) {
                activityInfo.put("packageName", resolvedActivity.packageName);
                activityInfo.put("name", info.activityInfo.name);
            }
            ServiceInfo resolvedService = info.serviceInfo;
            if (resolvedService != null) {
                serviceInfo.put("packageName", resolvedService.packageName);
                serviceInfo.put("name", info.serviceInfo.name);
            }
            res.add(r);
        }

        return res;
    }

    @TK_EXPORT_METHOD("getPackageInfo")
    public Map<String, Object> getPackageInfo(String packageName, int flag) {
        Object patchResult = PatchProxy.applyObjectInt(TkPackageManager.class, "2", this, packageName, flag);
        if (patchResult != PatchProxyResult.class) {
            return (Map) patchResult;
        }
        PackageInfo info = null;
        try {
            // Any failure, including an unknown package name, ends in null instead of an exception
            // reaching the script.
            info = getContext().getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
        Map<String, Object> object = new HashMap<>();
        object.put("packageName", info.packageName);
        object.put("versionName", info.versionName);
        // versionCode is the int field, stored boxed as an Integer.
        object.put("versionCode", info.versionCode);
        return object;
    }

    @TK_EXPORT_METHOD("getLaunchIntentForPackage")
    public V8Object getLaunchIntent(String packageName) {
        Object patchResult = PatchProxy.applyOneRefs(packageName, this, TkPackageManager.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (V8Object) patchResult;
        }
        try {
            if (getJsObj() == null) {
                return null;
            }
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return null;
            }
            // Creates the script-side intent object in the same runtime as this module and binds a
            // fresh NativeIntent to it, so the script can use the result like any other
            // KSAdNativeIntent.
            V8ObjectProxy v8Intent = new V8ObjectProxy(getJsObj().getRuntime(), "KSAdNativeIntent");
            NativeIntent nativeIntent = new NativeIntent(new NativeModuleInitParams
                    .Builder(getTKContext(), v8Intent)
                    .setArgs(new Object[] {false})
                    .build());
            v8Intent.setNativeObject(nativeIntent);
            nativeIntent.setIntent(intent);
            return v8Intent;
        } catch (Throwable e) {
            // Failures are only logged, and the method then falls through to return null.
            OfflineManager.getInstance().log().printStackTraceOnly(e);
        }
        return null;
    }
}
