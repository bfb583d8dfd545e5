/*
 * Static entry point for the configuration engine. init loads the "snow" native library by trying
 * the loader from setSoLoader, then NativeLibraryLoader, then System.loadLibrary, and then calls
 * loadSnowClass. resumeFromDisk points the engine at a .tcconf directory under the app's files dir
 * and then runs nativeInit. initNetwork and setPublicParamsGetter hand off to TCConfManager, and
 * start begins scheduled requests. getEffectiveDomains and getSingleEffectiveDomain read the JSON
 * config "cdn_domain_group" through getConfigByName and pick one domain group from it.
 */
package com.kuaishou.traffic.tcconf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tc.NativeLibraryLoader;

public class TCConf {
    /**
     * Written by setSoLoader; volatile so a later init on another thread sees the latest write,
     * and init reads it only once, into a local.
     */
    private static volatile TCConfSoLoader sSnowSoLoader;
    /**
     * Checked at the start of init, which returns at once when it is already true.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * Defaults to true; setIsMainProcess stores the same value here that it passes to the native
     * side.
     */
    private static boolean mIsMainProcess = true;

    public static void init(Context context){
        // When the PatchProxy call returns true, a patch has handled the call and the method does
        // nothing else; the same check opens most methods below.
        if (PatchProxy.applyVoidOneRefs(context, null, TCConf.class, "1")) {
            return;
        }
        if (sInitialized.get()) {
            return;
        }
        Context appContext;
        if (context != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = null;
        }

        // snapshot of the injected loader at init time
        TCConfSoLoader injectSoLoader = sSnowSoLoader;
        // The anonymous loader is built and used at once for the single library "snow"; it closes
        // over the locals, so a setSoLoader call made during this load does not change which
        // loader is used.
        new TCConfSoLoader() {
            @Override
            public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
                if (PatchProxy.applyVoidOneRefs(libName, this, getClass(), "1")) {
                    return;
                }
                // Order of preference: the injected loader, then NativeLibraryLoader with the app
                // context, then System.loadLibrary when the context is null.
                if (injectSoLoader != null) {
                    injectSoLoader.loadLibrary(libName);
                } else if (appContext != null) {
                    NativeLibraryLoader.getInstance().loadLibrary(appContext, libName);
                } else {
                    System.loadLibrary(libName);
                }
            }
        }.loadLibrary("snow");
        // Reached only if the load returned; an UnsatisfiedLinkError or SecurityException from it
        // propagates out of init and skips this call and the flag.
        loadSnowClass();
        // Set last, so an init that threw leaves it false and a later call tries the load again.
        sInitialized.set(true);
    }

    public static void resumeFromDisk(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TCConf.class, "2")) {
            return;
        }
        // setFileDir calls getFilesDir on the context, so it must be non-null; the directory is
        // handed over before nativeInit runs.
        setFileDir(context);
        nativeInit();
    }

    public static void initNetwork(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TCConf.class, "3")) {
            return;
        }
        // TCConfManager registers its connectivity receiver and skips later calls once that has
        // succeeded.
        TCConfManager.initNetwork(context);
    }

    public static void start() {
        if (PatchProxy.applyVoid(null, TCConf.class, "4")) {
            return;
        }
        startScheduledRequest();
    }

    public static void setSoLoader(TCConfSoLoader loader) {
        // Only init calls that begin after this write use the loader, because init copies the
        // field into a local before loading.
        sSnowSoLoader = loader;
    }

    private static void setFileDir(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TCConf.class, "11")) {
            return;
        }
        /// 获取应用内部存储路径
        File filesDir = context.getFilesDir();
        // Falls back to "." when getFilesDir returns null, giving "./.tcconf"; otherwise a files
        // dir "/x/files" becomes "/x/files/.tcconf".
        String filesDirPath = (filesDir != null) ? filesDir.getAbsolutePath() : ".";
        nativeSetFileDir(filesDirPath + "/.tcconf");
    }

    /// set process flag
    public static void setIsMainProcess(boolean isMainProcess) {
        if (PatchProxy.applyVoidBoolean(TCConf.class, "9", null, isMainProcess)) {
            return;
        }
        mIsMainProcess = isMainProcess;
        // The flag is stored in the Java field first and then forwarded to the native side.
        setNativeIsMainProcess(isMainProcess);
    }

    /**
     * Set params interface
     */
    public static void setPublicParamsGetter(IPublicParamsGetter paramsGetter) {
        if (PatchProxy.applyVoidOneRefs(paramsGetter, null, TCConf.class, "10")) {
            return;
        }
        TCConfManager.setPublicParamsGetter(paramsGetter);
    }

    // The native snow library is not in the app: each native entry point the start reaches hands
    // on to the stand-in SnowEngine (stubs/).
    private static void nativeSetFileDir(String filesDirPath) {
        SnowEngine.setFileDir(filesDirPath);
    }

    public static void nativeSetSubProcessConfig(String cfg) {
        SnowEngine.setSubProcessConfig(cfg);
    }

    public static native void setKswitchConfig(String cfg);

    private static void nativeInit() {
        SnowEngine.init();
    }

    /**
     * 获取域名对应的切量域名列表
     * @param includeSelf 是否需要带上自己
     */
    @Nullable
    public static List<String> getEffectiveDomains(String domain, boolean includeSelf) {
        // The patch's value is returned unless it is the PatchProxyResult.class sentinel, which
        // means no patch handled the call.
        Object patchResult = PatchProxy.applyObjectBoolean(TCConf.class, "5", null, domain, includeSelf);
        if (patchResult != PatchProxyResult.class) {
            return (List<String>) patchResult;
        }
        try {
            // The config is read as a JSON array of groups, each with a domain_list of strings and
            // an effective_domains array of objects carrying a domain field.
            String cfg = getConfigByName("cdn_domain_group");
            if (cfg == null || cfg.trim().isEmpty()) {
                return null;
            }

            JsonArray arr = new JsonParser().parse(cfg).getAsJsonArray();
            // The first group whose domain_list contains the domain decides the result; later
            // groups are never checked, and no match at all ends in null.
            for (JsonElement groupEle : arr) {
                JsonObject groupObj = groupEle.getAsJsonObject();
                JsonArray domain_list = groupObj.getAsJsonArray("domain_list");
                boolean found = false;
                for (JsonElement domainEle : domain_list) {
                    if (domainEle.getAsString().equals(domain)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    JsonArray effectiveDomains = groupObj.getAsJsonArray("effective_domains");
                    List<String> list = new ArrayList<>();
                    for (JsonElement effectiveEle : effectiveDomains) {
                        JsonObject effectiveObj = effectiveEle.getAsJsonObject();
                        String domainStr = effectiveObj.get("domain").getAsString();
                        // With effective_domains a.com and c.com and domain a.com, includeSelf
                        // true gives [a.com, c.com] and false gives [c.com]; a group listing only
                        // the domain itself yields an empty list, not null, when includeSelf is
                        // false.
                        if (includeSelf || !domainStr.equals(domain)) {
                            list.add(domainStr);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取域名对应的切量域名列表
     */
    @Nullable
    public static List<String> getEffectiveDomains(String domain) {
        Object patchResult = PatchProxy.applyOneRefs(domain, null, TCConf.class, "6");
        if (patchResult != PatchProxyResult.class) {
            return (List<String>) patchResult;
        }
        // Same as the two-argument form with includeSelf true.
        return getEffectiveDomains(domain, true);
    }

    @Nullable
    public static String getSingleEffectiveDomain(String domain) {
        Object patchResult = PatchProxy.applyOneRefs(domain, null, TCConf.class, "7");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        // The first effective domain is taken, so the order in the config decides the result; a
        // null or empty list gives null.
        List<String> domains = getEffectiveDomains(domain, true);
        if (domains == null || domains.isEmpty()) {
            return null;
        }
        return domains.get(0);
    }

    @Nullable
    public static String getSingleEffectiveDomain(String domain, boolean includeSelf) {
        Object patchResult = PatchProxy.applyObjectBoolean(TCConf.class, "8", null, domain, includeSelf);
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        // With includeSelf false the result is the first listed domain that differs from the
        // input.
        List<String> domains = getEffectiveDomains(domain, includeSelf);
        if (domains == null || domains.isEmpty()) {
            return null;
        }
        return domains.get(0);
    }

    /**
     * JNI method whose string getEffectiveDomains parses; a null or blank result is treated as no
     * config.
     */
    public static native String getConfigByName(String name);

    public static void setNativeIsMainProcess(boolean isMainProcess) {
        SnowEngine.setMainProcess(isMainProcess);
    }

    public static native void setNativeLogFunctionPtr(long logFuncPtr);

    public static void setLogCallback(ITCConfLogCallback callback) {
        SnowEngine.setLogCallback(callback);
    }

    private static void startScheduledRequest() {
        SnowEngine.startScheduledRequest();
    }

    /**
     * init calls this right after the library load returns.
     */
    public static void loadSnowClass() {
        SnowEngine.loadSnowClass();
    }
    /**
     * JNI registration that pairs a key with an ITCConfCallback.
     */
    public static native void registerBusinessCallback(String key, ITCConfCallback callback);

}
