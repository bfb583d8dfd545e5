/*
 * Keeps the current host for each preloaded route type during cold launch and moves away from a
 * host after failures. initialize runs once: for each predefined model whose type name is in the
 * preload list, currently only "api", it builds a RouterGroup from the host list and position
 * cached in SharedPreferences under "idc_<name>" and "idc_<name>_pos", or from the model's default
 * list starting at position 0. getHost returns a test-hook host first and otherwise the group's
 * current host. switchHostIfNeed lets a CardReadManager judge the failure before telling the group
 * to switch. Before initialize completes, getHost returns null and switchHostIfNeed does nothing.
 */
package com.velbeno.retrofit.idc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kuaishou.godzilla.idc.KwaiIDCHost;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.idc.config.RouterGroup;
import com.velbeno.retrofit.idc.exception.ExceptionWrapper;
import com.velbeno.retrofit.idc.hook.RouterTestHook;
import com.velbeno.retrofit.idc.models.BaseRouterModel;
import com.velbeno.retrofit.idc.models.Host;
import com.velbeno.retrofit.idc.models.IRouteType;
import com.velbeno.retrofit.idc.speed.SpeedTestSharedPreferences;
import com.velbeno.retrofit.log.NetworkLog;
import com.velbeno.utility.CollectionUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import function.CardReadManager;

/**
 * IDC 冷启动路由器
 *
 * 管理 IDC 域名的路由策略
 */
public class ColdLaunchRouterImpl implements IColdLaunchRouter {
    private static final String TAG = "ColdLaunchRouterImpl";

    /**
     * Used only to parse the cached host-list JSON in readHostsData.
     */
    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Type names that get a RouterGroup; other predefined models are kept in mPredefinedModels but
     * get no group and no entry in mRouteTypeMap.
     */
    private static final List<String> PRELOAD_ROUTERNAME = new ArrayList<>();

    /**
     * Captured once in the constructor through a TypeToken subclass so Gson knows the list's
     * element type at runtime.
     */
    private Type mHostListType;
    private SharedPreferences mPreferences;
    /**
     * Keyed by route type name; filled only in initialize and read by getHost and
     * switchHostIfNeed.
     */
    private Map<String, RouterGroup> mRouteGroupMap;
    private Map<String, IRouteType> mRouteTypeMap;
    /**
     * A plain HashMap filled under mLock in initialize and read later by getHookHost to find a
     * type's HTTPS setting.
     */
    private Map<String, BaseRouterModel> mPredefinedModels;
    private RouterTestHook mRouterTestHook;
    private Object mLock;

    private AtomicBoolean mInitialized;

    static {
        PRELOAD_ROUTERNAME.add("api");
    }

    // 转换 KwaiIDC Host 为 ColdStart Host
    @Nullable
    private Host convertKwaiIDCHostToHost(KwaiIDCHost host) {
        Object o = PatchProxy.applyOneRefs(host, this, ColdLaunchRouterImpl.class, "9");
        if (o != PatchProxyResult.class) {
            return (Host) o;
        }
        // Null in gives null out, which getHost passes to its caller.
        if (host == null) {
            return null;
        }
        return new Host(host.mDomain, host.mIsHttps, 6);
    }

    private List<KwaiIDCHost> convertListToKwaiIDCHost(List<String> defaultHosts, boolean isHttps) {
        Object o = PatchProxy.applyObjectBoolean(ColdLaunchRouterImpl.class, "4", this, defaultHosts, isHttps);
        if (o != PatchProxyResult.class) {
            return (List) o;
        }
        // Returns an immutable empty list when CollectionUtils reports the input empty; otherwise
        // blank entries are dropped and each remaining entry gets the same HTTPS flag.
        if (CollectionUtils.isEmpty(defaultHosts)) {
            return Collections.emptyList();
        }
        List<KwaiIDCHost> hosts = new ArrayList<>();
        for (String host : defaultHosts) {
            if (!TextUtils.isEmpty(host)) {
                hosts.add(new KwaiIDCHost(host, isHttps));
            }
        }
        return hosts;
    }

    private Host getHookHost(String type) {
        Object o = PatchProxy.applyOneRefs(type, this, ColdLaunchRouterImpl.class, "8");
        if (o != PatchProxyResult.class) {
            return (Host) o;
        }
        if (mRouterTestHook != null) {
            Host hookHost = mRouterTestHook.getHost(type);
            // A hook host with an empty name is ignored, so getHost falls back to the router
            // group.
            if (hookHost != null && !TextUtils.isEmpty(hookHost.mHost)) {
                BaseRouterModel baseRouterModel = mPredefinedModels.get(type);
                // Overwrites the HTTPS flag on the hook's own Host object using the predefined
                // model for this type; a type with no model gets false.
                hookHost.mIsHttps = baseRouterModel != null && baseRouterModel.getRouteType().isHttps();
                NetworkLog.i(TAG, "getHookHost " + hookHost + " for type:" + type);
                return hookHost;
            }
        }
        return null;
    }

    public static ColdLaunchRouterImpl getInstance() {
        Object o = PatchProxy.apply(null, ColdLaunchRouterImpl.class, "12");
        if (o != PatchProxyResult.class) {
            return (ColdLaunchRouterImpl) o;
        }
        return Inner.instance;
    }

    // 判断冷启动路由器是否已初始化
    private boolean isInitialized() {
        Object o = PatchProxy.apply(this, ColdLaunchRouterImpl.class, "11");
        if (o != PatchProxyResult.class) {
            return (Boolean) o;
        }
        // Only reports the state; it does not wait for initialize to finish.
        boolean initialized = mInitialized.get();
        if (!initialized) {
            NetworkLog.i(TAG, "Initialization needs to be done.");
        }
        return initialized;
    }

    private List<KwaiIDCHost> readHostsData(String type) {
        Object o = PatchProxy.applyOneRefs(type, this, ColdLaunchRouterImpl.class, "2");
        if (o != PatchProxyResult.class) {
            return (List) o;
        }
        String str = "idc_" + type;
        if (mPreferences == null) {
            NetworkLog.i(TAG, "readHostsData: sp is null");
            return null;
        }
        // A missing key reads as "" and returns null; a parse failure also returns null, and
        // initialize then falls back to the model's default list.
        String string = mPreferences.getString(str, "");
        if (TextUtils.isEmpty(string)) {
            NetworkLog.i(TAG, "readHostsData: get empty value from sp");
            return null;
        }
        List<KwaiIDCHost> list = null;
        try {
            list = sGson.fromJson(string, mHostListType);
        } catch (Exception e) {
            NetworkLog.e(TAG, "readHostsData error:" + e);
        }
        return list;
    }

    private int readPosition(String type) {
        Object o = PatchProxy.applyOneRefs(type, this, ColdLaunchRouterImpl.class, "3");
        if (o != PatchProxyResult.class) {
            return ((Number) o).intValue();
        }
        int i = 0;
        if (mPreferences != null) {
            String str = "idc_" + type + "_pos";
            // Defaults to 0 when no position was saved for this type.
            i = mPreferences.getInt(str, 0);
            NetworkLog.i(TAG, "readPosition type:" + type + " pos:" + i);
        }
        return i;
    }

    @Override // com.velbeno.retrofit.idc.IColdLaunchRouter
    public boolean disableHttps(String group) {
        Object o = PatchProxy.applyOneRefs(group, this, ColdLaunchRouterImpl.class, "7");
        if (o != PatchProxyResult.class) {
            return (Boolean) o;
        }
        RouterTestHook routerTestHook = this.mRouterTestHook;
        if (routerTestHook != null) {
            // Without a test hook, HTTPS is never disabled.
            return routerTestHook.disableHttps(group);
        }
        return false;
    }

    @Override // com.velbeno.retrofit.idc.IColdLaunchRouter
    public Host getHost(String type, String str) {
        Object o = PatchProxy.applyTwoRefs(type, str, this, ColdLaunchRouterImpl.class, "6");
        if (o != PatchProxyResult.class) {
            return (Host) o;
        }
        if (!isInitialized()) {
            return null;
        }
        Host hookHost = getHookHost(type);
        if (hookHost != null) {
            return hookHost;
        }
        // Types outside the preload list have no group here, so they return null unless the hook
        // supplied a host.
        RouterGroup routerGroup = mRouteGroupMap.get(type);
        if (routerGroup != null) {
            // The path in str is used only in the log line.
            Host convertKwaiIDCHostToHost = convertKwaiIDCHostToHost(routerGroup.getCurrentHostLocked());
            NetworkLog.i(TAG, "getHost " + convertKwaiIDCHostToHost + " for type: " + type + ", path:" + str);
            return convertKwaiIDCHostToHost;
        }
        return null;
    }

    @Override // com.velbeno.retrofit.idc.IColdLaunchRouter
    public IRouteType getType(String host) {
        Object o = PatchProxy.applyOneRefs(host, this, ColdLaunchRouterImpl.class, "5");
        if (o != PatchProxyResult.class) {
            return (IRouteType) o;
        }
        // Maps a mock host back to its route type by the first label, e.g. "api.mock-host.com"
        // gives "api"; any other host returns null.
        if (host != null && host.contains(".mock-host.com")) {
            return mRouteTypeMap.get(host.substring(0, host.indexOf('.')));
        }
        return null;
    }

    @Override // com.velbeno.retrofit.idc.IColdLaunchRouter
    public void initialize(Context context, Map<String, BaseRouterModel> predefinedModels, @Nullable RouterTestHook routerTestHook) {
        if (PatchProxy.applyVoidThreeRefs(context, predefinedModels, routerTestHook, this, ColdLaunchRouterImpl.class, "1")) {
            return;
        }
        // The lock and the flag check make later calls return without touching the maps.
        synchronized (mLock) {
            if (mInitialized.get()) {
                return;
            }
            mRouterTestHook = routerTestHook;
            // predefinedModels must be non-null; its entries are copied into the existing map, not
            // kept by reference.
            mPredefinedModels.putAll(predefinedModels);
            // The hook's IDC test-mode flag is passed to createPreference and decides which
            // preferences instance is used; without a hook it is false.
            mPreferences = SpeedTestSharedPreferences.createPreference(context,
                    mRouterTestHook != null && mRouterTestHook.isIDCTestMode());
            for (BaseRouterModel baseRouterModel : mPredefinedModels.values()) {
                IRouteType routeType = baseRouterModel.getRouteType();

                //只支持部分路由
                if (!PRELOAD_ROUTERNAME.contains(routeType.getName())) {
                    continue;
                }

                List<KwaiIDCHost> hostList = readHostsData(routeType.getName());
                // A cached list takes precedence even when it parsed to an empty list.
                if (hostList != null) { // 说明有缓存记录
                    int pos = readPosition(routeType.getName()); //sp中记录的优选位置

                    mRouteGroupMap.put(routeType.getName(), new RouterGroup(hostList, pos));
                } else { // 没有缓存 使用默认列表
                    List<String> defaultLists = baseRouterModel.getDefaultLists();

                    mRouteGroupMap.put(routeType.getName(),
                            // routeType.isHTTPS判断了协议 true走https false走http
                            new RouterGroup(convertListToKwaiIDCHost(defaultLists, baseRouterModel.getRouteType().isHttps()), 0));
                    //初始化 pos为0
                }
                // Records the type so getType can resolve mock hosts for it.
                mRouteTypeMap.put(routeType.getName(), routeType);
            }
        }
        // Set after the lock is released; until then getHost and switchHostIfNeed treat the router
        // as uninitialised.
        mInitialized.set(true);
    }

    @Override // com.velbeno.retrofit.idc.IColdLaunchRouter
    public void switchHostIfNeed(@NonNull CardReadManager<ExceptionWrapper> cardReadManager, @NonNull HostSwitchInfo hostSwitchInfo) {
        if (PatchProxy.applyVoidTwoRefs(cardReadManager, hostSwitchInfo, this, ColdLaunchRouterImpl.class, "10")) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        // Bundles the failure details so the CardReadManager can judge them; a false result leaves
        // both the group and the switch reason unchanged.
        ExceptionWrapper create = ExceptionWrapper.create(hostSwitchInfo.mException, hostSwitchInfo.mHttpCode, hostSwitchInfo.mResultCode, hostSwitchInfo.mOverloadProtectionMode);
        if (!cardReadManager.apply(create)) {
            return;
        }
        String str = hostSwitchInfo.mType;
        Host host = hostSwitchInfo.mHost;
        // The reason is stored on the info before the group lookup, so the caller sees it even
        // when the type has no group.
        hostSwitchInfo.setSwitchReason(create.getSwitchReason());
        RouterGroup routerGroup = mRouteGroupMap.get(str);
        if (routerGroup != null) {
            // hostSwitchInfo.mHost must be non-null here; only its host name is passed to the
            // group.
            routerGroup.switchHostLocked(host.mHost); //切换路由表中的Host
            NetworkLog.i(TAG, "switchHostIfNeed " + host + " for type: " + str + ", path:" + hostSwitchInfo.mPath);
        }
    }

    private ColdLaunchRouterImpl() {
        if (PatchProxy.applyVoid(this, ColdLaunchRouterImpl.class, "13")) {
            return;
        }
        this.mHostListType = new TypeToken<List<KwaiIDCHost>>() {
        }.getType();
        this.mInitialized = new AtomicBoolean(false);
        this.mRouteGroupMap = new ConcurrentHashMap();
        this.mRouteTypeMap = new ConcurrentHashMap();
        this.mPredefinedModels = new HashMap();
        this.mLock = new Object();
    }

    public static class Inner {
        /**
         * Created on first getInstance call through class initialisation, giving one router per
         * process.
         */
        private static final ColdLaunchRouterImpl instance = new ColdLaunchRouterImpl();

        private Inner() {
        }
    }
}
