/*
 * Keeps static, process-wide tables that map plugin target paths to the host's stub activity and
 * service classes, plus registered content-provider entries. Two fixed trees, one of ordinary and
 * one of translucent stubs, are built once at class load and keyed first by launch mode, then by
 * orientation. registerActivity stores a target's mode pair, getTargetActivity reads it back and
 * selectStubActivity walks the matching tree, skipping stubs whose names InstanceMonitor lists as
 * in use. Service lookup needs the path in both serviceTargets and serviceClassNames.
 * registerProvider fills three provider maps, two of them keyed by plugin name plus "#".
 */
package com.velrilio.sdk.release;

import android.content.pm.ProviderInfo;
import android.util.Pair;

import com.selnovel.sdk.api.service.IAthenaIntent;
import com.selnovel.sdk.api.service.ProviderStubType;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance0_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleInstance_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask0_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask1_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask2_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTask_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTop0_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_Portrait;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivitySingleTop_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivityStandard0_Behind;
import com.selnovel.sdk.core.stub.StubActivityStandard0_Landscape;
import com.selnovel.sdk.core.stub.StubActivityStandard0_Portrait;
import com.selnovel.sdk.core.stub.StubActivityStandard0_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivityStandard0_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivityStandard0_TL_Portrait;
import com.selnovel.sdk.core.stub.StubActivityStandard_Behind;
import com.selnovel.sdk.core.stub.StubActivityStandard_Landscape;
import com.selnovel.sdk.core.stub.StubActivityStandard_Portrait;
import com.selnovel.sdk.core.stub.StubActivityStandard_TL_Behind;
import com.selnovel.sdk.core.stub.StubActivityStandard_TL_Landscape;
import com.selnovel.sdk.core.stub.StubActivityStandard_TL_Portrait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录被管理的插件信息
 */
public abstract class PluginRegistry {
    // standard Stub activities: launch mode -> screen orientation -> stub classes
    public static final HashMap standardActivityStubs = new HashMap<>();

    static {
        // Within each launch mode, orientation key 1 holds the Portrait classes, 0 the Landscape
        // ones and 3 the Behind ones; every branch below reuses these keys.
        HashMap<Integer, List<Class<?>>> forStandard = new HashMap<>();
        // List order is selection order: selectStubActivity takes index 0 for key 0 and the first
        // unused entry for the other launch modes.
        List<Class<?>> portrait = new ArrayList<>();
        portrait.add(StubActivityStandard_Portrait.class);
        portrait.add(StubActivityStandard0_Portrait.class);
        forStandard.put(1, portrait);
        List<Class<?>> landscape = new ArrayList<>();
        landscape.add(StubActivityStandard_Landscape.class);
        landscape.add(StubActivityStandard0_Landscape.class);
        forStandard.put(0, landscape);
        List<Class<?>> behind = new ArrayList<>();
        behind.add(StubActivityStandard_Behind.class);
        behind.add(StubActivityStandard0_Behind.class);
        forStandard.put(3, behind);
        // Launch-mode keys are 0 for Standard, 1 SingleTop, 3 SingleInstance and 2 SingleTask;
        // selectStubActivity matches mode[0] against them, so the values passed to
        // registerActivity must use the same numbering.
        standardActivityStubs.put(0, forStandard);

        HashMap<Integer, List<Class<?>>> forSingleTop = new HashMap<>();
        List<Class<?>> singleTopPortrait = new ArrayList<>();
        singleTopPortrait.add(StubActivitySingleTop_Portrait.class);
        singleTopPortrait.add(StubActivitySingleTop0_Portrait.class);
        forSingleTop.put(1, singleTopPortrait);
        List<Class<?>> singleTopLandscape = new ArrayList<>();
        singleTopLandscape.add(StubActivitySingleTop_Landscape.class);
        singleTopLandscape.add(StubActivitySingleTop0_Landscape.class);
        forSingleTop.put(0, singleTopLandscape);
        List<Class<?>> singleTopBehind = new ArrayList<>();
        singleTopBehind.add(StubActivitySingleTop_Behind.class);
        singleTopBehind.add(StubActivitySingleTop0_Behind.class);
        forSingleTop.put(3, singleTopBehind);
        standardActivityStubs.put(1, forSingleTop);

        HashMap<Integer, List<Class<?>>> forSingleInstance = new HashMap<>();
        List<Class<?>> singleInstancePortrait = new ArrayList<>();
        singleInstancePortrait.add(StubActivitySingleInstance_Portrait.class);
        singleInstancePortrait.add(StubActivitySingleInstance0_Portrait.class);
        forSingleInstance.put(1, singleInstancePortrait);
        List<Class<?>> singleInstanceLandscape = new ArrayList<>();
        singleInstanceLandscape.add(StubActivitySingleInstance_Landscape.class);
        singleInstanceLandscape.add(StubActivitySingleInstance0_Landscape.class);
        forSingleInstance.put(0, singleInstanceLandscape);
        List<Class<?>> singleInstanceBehind = new ArrayList<>();
        singleInstanceBehind.add(StubActivitySingleInstance_Behind.class);
        singleInstanceBehind.add(StubActivitySingleInstance0_Behind.class);
        forSingleInstance.put(3, singleInstanceBehind);
        standardActivityStubs.put(3, forSingleInstance);

        // SingleTask gets four stubs per orientation and the other modes two, so four singleTask
        // targets of one orientation can hold distinct stubs before all are in use and selection
        // falls back to the default.
        HashMap<Integer, List<Class<?>>> forSingleTask = new HashMap<>();
        List<Class<?>> singleTaskPortrait = new ArrayList<>();
        singleTaskPortrait.add(StubActivitySingleTask_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask0_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask1_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask2_Portrait.class);
        forSingleTask.put(1, singleTaskPortrait);
        List<Class<?>> singleTaskLandscape = new ArrayList<>();
        singleTaskLandscape.add(StubActivitySingleTask_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask0_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask1_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask2_Landscape.class);
        forSingleTask.put(0, singleTaskLandscape);
        List<Class<?>> singleTaskBehind = new ArrayList<>();
        singleTaskBehind.add(StubActivitySingleTask_Behind.class);
        singleTaskBehind.add(StubActivitySingleTask0_Behind.class);
        singleTaskBehind.add(StubActivitySingleTask1_Behind.class);
        singleTaskBehind.add(StubActivitySingleTask2_Behind.class);
        forSingleTask.put(3, singleTaskBehind);
        standardActivityStubs.put(2, forSingleTask);
    }

    // translucent Stub activities: launch mode -> screen orientation -> stub classes
    public static final HashMap translucentActivityStubs = new HashMap<>();

    static {
        // Mirrors the tree above with the _TL_ classes under identical keys, so the same mode pair
        // selects the translucent counterpart.
        HashMap<Integer, List<Class<?>>> forStandard = new HashMap<>();
        List<Class<?>> portrait = new ArrayList<>();
        portrait.add(StubActivityStandard_TL_Portrait.class);
        portrait.add(StubActivityStandard0_TL_Portrait.class);
        forStandard.put(1, portrait);
        List<Class<?>> landscape = new ArrayList<>();
        landscape.add(StubActivityStandard_TL_Landscape.class);
        landscape.add(StubActivityStandard0_TL_Landscape.class);
        forStandard.put(0, landscape);
        List<Class<?>> behind = new ArrayList<>();
        behind.add(StubActivityStandard_TL_Behind.class);
        behind.add(StubActivityStandard0_TL_Behind.class);
        forStandard.put(3, behind);
        translucentActivityStubs.put(0, forStandard);

        HashMap<Integer, List<Class<?>>> forSingleTop = new HashMap<>();
        List<Class<?>> singleTopPortrait = new ArrayList<>();
        singleTopPortrait.add(StubActivitySingleTop_TL_Portrait.class);
        singleTopPortrait.add(StubActivitySingleTop0_TL_Portrait.class);
        forSingleTop.put(1, singleTopPortrait);
        List<Class<?>> singleTopLandscape = new ArrayList<>();
        singleTopLandscape.add(StubActivitySingleTop_TL_Landscape.class);
        singleTopLandscape.add(StubActivitySingleTop0_TL_Landscape.class);
        forSingleTop.put(0, singleTopLandscape);
        List<Class<?>> singleTopBehind = new ArrayList<>();
        singleTopBehind.add(StubActivitySingleTop_TL_Behind.class);
        singleTopBehind.add(StubActivitySingleTop0_TL_Behind.class);
        forSingleTop.put(3, singleTopBehind);
        translucentActivityStubs.put(1, forSingleTop);

        HashMap<Integer, List<Class<?>>> forSingleInstance = new HashMap<>();
        List<Class<?>> singleInstancePortrait = new ArrayList<>();
        singleInstancePortrait.add(StubActivitySingleInstance_TL_Portrait.class);
        singleInstancePortrait.add(StubActivitySingleInstance0_TL_Portrait.class);
        forSingleInstance.put(1, singleInstancePortrait);
        List<Class<?>> singleInstanceLandscape = new ArrayList<>();
        singleInstanceLandscape.add(StubActivitySingleInstance_TL_Landscape.class);
        singleInstanceLandscape.add(StubActivitySingleInstance0_TL_Landscape.class);
        forSingleInstance.put(0, singleInstanceLandscape);
        List<Class<?>> singleInstanceBehind = new ArrayList<>();
        singleInstanceBehind.add(StubActivitySingleInstance_TL_Behind.class);
        singleInstanceBehind.add(StubActivitySingleInstance0_TL_Behind.class);
        forSingleInstance.put(3, singleInstanceBehind);
        translucentActivityStubs.put(3, forSingleInstance);

        HashMap<Integer, List<Class<?>>> forSingleTask = new HashMap<>();
        List<Class<?>> singleTaskPortrait = new ArrayList<>();
        singleTaskPortrait.add(StubActivitySingleTask_TL_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask0_TL_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask1_TL_Portrait.class);
        singleTaskPortrait.add(StubActivitySingleTask2_TL_Portrait.class);
        forSingleTask.put(1, singleTaskPortrait);
        List<Class<?>> singleTaskLandscape = new ArrayList<>();
        singleTaskLandscape.add(StubActivitySingleTask_TL_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask0_TL_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask1_TL_Landscape.class);
        singleTaskLandscape.add(StubActivitySingleTask2_TL_Landscape.class);
        forSingleTask.put(0, singleTaskLandscape);
        List<Class<?>> singleTaskBehind = new ArrayList<>();
        singleTaskBehind.add(StubActivitySingleTask_TL_Behind.class);
        singleTaskBehind.add(StubActivitySingleTask0_TL_Behind.class);
        singleTaskBehind.add(StubActivitySingleTask1_TL_Behind.class);
        // This entry, index 3 of translucent SingleTask Behind, is the default that
        // selectStubActivity returns when nothing matches; removing or reordering it changes that
        // fallback.
        singleTaskBehind.add(StubActivitySingleTask2_TL_Behind.class);
        forSingleTask.put(3, singleTaskBehind);
        translucentActivityStubs.put(2, forSingleTask);
    }

    // registry
    public static final HashMap<String, String> serviceClassNames = new HashMap<>();
    /**
     * Maps a target path to its {launchMode, orientation} array and the class given at
     * registration; getTargetActivity reads only the array.
     */
    public static final ConcurrentHashMap<String, Pair<int[], Class>> activityTargets = new ConcurrentHashMap<>();
    /**
     * getTargetService only checks for key presence here; the class name comes from
     * serviceClassNames, so a service path resolves only if it is in both maps.
     */
    public static final ConcurrentHashMap serviceTargets = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap serviceTargetCache = new ConcurrentHashMap<>();
    /**
     * Keyed by provider class name alone, so a later provider with the same name replaces the
     * earlier class.
     */
    public static final ConcurrentHashMap<String, Class> providerClasses = new ConcurrentHashMap<>();
    /**
     * Keyed by plugin name, "#" and provider name, e.g. "p#com.a.MyProvider".
     */
    public static final ConcurrentHashMap<String, ProviderEntry> providerEntries = new ConcurrentHashMap<>();
    /**
     * Keyed by plugin name, "#" and authority; one entry can sit under several keys, including the
     * rewritten authorities registerProvider adds.
     */
    public static final ConcurrentHashMap<String, ProviderEntry> providerAuthorities = new ConcurrentHashMap<>();

    /**
     * Resolves a plugin intent to a stub activity class: the target path must be non-null,
     * non-empty and registered, and isTranslucent picks which stub tree is searched. Returns null,
     * after an error log, when any check fails or no stub is selected.
     */
    public static Class getTargetActivity(IAthenaIntent intent) {
        Class targetCls = null;
        if (null != intent && null != intent.getTargetPath() && !intent.getTargetPath().isEmpty()) {
            boolean translucent = intent.isTranslucent();
            if (activityTargets.containsKey(intent.getTargetPath())) {
                Pair<int[], Class> pair = activityTargets.get(intent.getTargetPath());
                // pair.first is the mode array stored by registerActivity; the class in
                // pair.second plays no part in the choice.
                targetCls = selectStubActivity(pair.first, translucent ? translucentActivityStubs : standardActivityStubs);
            }
        }
        if (null == targetCls) {
            LoggerHolder.logger.e(() -> "AthenaComponent:getTargetActivity; intent invalid: " + ((null != intent) ? intent.getTargetPath() : "null"));
        }
        return targetCls;
    }

    /**
     * Resolves a service path by loading its registered class name with Class.forName, which
     * initializes the class through this class's loader; ClassNotFoundException is printed only in
     * debug mode and yields null. Null is also returned, with an error log, for a null or empty
     * path or one missing from either map.
     */
    public static Class getTargetService(IAthenaIntent intent) {
        Class targetCls = null;
        if (null != intent && null != intent.getTargetPath() && !intent.getTargetPath().isEmpty()) {
            if (serviceTargets.containsKey(intent.getTargetPath())) {
                String className = serviceClassNames.get(intent.getTargetPath());
                if (null != className) {
                    try {
                        targetCls = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        if (LoggerHolder.logger.debug) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (null == targetCls) {
            LoggerHolder.logger.e(() -> "AthenaComponent:getTargetService; intent invalid: " + ((null != intent) ? intent : "null"));
        }
        return targetCls;
    }

    /**
     * Picks a stub from a launch-mode/orientation tree; mode must be a two-element {launchMode,
     * orientation} array and the tree non-empty, or null is returned without the default below.
     */
    public static Class selectStubActivity(int[] mode, HashMap stubActivities) {
        Class stubCls = null;
        if (null != mode && 2 == mode.length && null != stubActivities && !stubActivities.isEmpty()) {
            List<Class<?>> stubs = null;
            // An unknown launch mode or orientation leaves stubs null, which leads to the default
            // stub below.
            Map<Integer, List<Class<?>>> map = (Map<Integer, List<Class<?>>>) stubActivities.get(mode[0]);
            if (null != map) {
                stubs = map.get(mode[1]);
            }
            switch (mode[0]) {
                // Launch mode 0 takes the first stub without consulting the in-use set.
                case 0:
                    if (null != stubs && !stubs.isEmpty()) {
                        stubCls = stubs.get(0);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // pick the first stub that is not currently in use
                    if (null != stubs && !stubs.isEmpty()) {
                        for (Class<?> cls : stubs) {
                            // Compares class names with InstanceMonitor's set, so a stub is chosen
                            // again only once its name is no longer in that set.
                            if (!InstanceMonitor.INSTANCES.usedStubNames.contains(cls.getName())) {
                                stubCls = cls;
                                break;
                            }
                        }
                    }
                    break;
            }
            // Reached when the launch mode is not 0 to 3, the orientation is not 0, 1 or 3, or
            // every candidate is in use. Example: mode {2, 1} with all four SingleTask portrait
            // stubs in use falls through to translucentActivityStubs[2][3][3],
            // StubActivitySingleTask2_TL_Behind, even for a non-translucent request.
            if (null == stubCls) {
                LoggerHolder.logger.w(() -> "AthenaComponent:getUnusedActivity; not find class; use default");
                try {
                    Map<Integer, List<Class<?>>> defMap = (Map<Integer, List<Class<?>>>) translucentActivityStubs.get(2);
                    List<Class<?>> defClasses = defMap.get(3);
                    stubCls = defClasses.get(3);
                } catch (Throwable e) {
                    if (LoggerHolder.logger.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return stubCls;
    }

    /**
     * Records or replaces the mode array for a target path; a stub matches only if launchMode is 0
     * to 3 and orientation is 0, 1, 3 or -1. For example, (path, 2, -1, cls) stores {2, 1} and
     * later draws from the SingleTask portrait stubs.
     */
    public static void registerActivity(String target, int launchMode, int orientation, Class cls) {
        // an unspecified orientation (-1) is treated as portrait
        int orientationModified = (-1 == orientation ? 1 : orientation);
        activityTargets.put(target, new Pair<>(new int[]{launchMode, orientationModified}, cls));
    }

    /**
     * Registers one provider under its class name, its plugin-qualified name and each
     * plugin-qualified authority; providerInfo must be non-null, a null name registers nothing,
     * and a repeated key replaces the earlier entry.
     */
    public static void registerProvider(final String pluginName, final String packageName, final String hostAuthority, final ProviderInfo providerInfo, final Class providerClass) {
        if (providerInfo.name != null) {
            providerClasses.put(providerInfo.name, providerClass);
            // Starts as CONTENT; a FileProvider paths key in either the support or the AndroidX
            // metadata switches it to FILE.
            ProviderStubType stubType = ProviderStubType.CONTENT;
            if (null != providerInfo.metaData) {
                Set<String> metaKeys = providerInfo.metaData.keySet();
                if (metaKeys != null && (metaKeys.contains("android.support.FILE_PROVIDER_PATHS")
                        || metaKeys.contains("androidx.core.FILE_PROVIDER_PATHS"))) {
                    stubType = ProviderStubType.FILE;
                }
            }
            ProviderEntry e = new ProviderEntry(pluginName, providerInfo, stubType);
            providerEntries.put(pluginName + "#" + providerInfo.name, e);
            String authorityExpr = providerInfo.authority;
            if (authorityExpr != null) {
                // The authority attribute may list several authorities separated by semicolons, so
                // "a.b;c.d" yields two keys.
                for (String authority : authorityExpr.split(";")) {
                    // Empty segments, such as between two adjacent semicolons, are skipped.
                    if (authority == null || authority.length() == 0)
                        continue;
                    authority = authority.trim();
                    providerAuthorities.put(pluginName + "#" + authority, e);
                    // With hostAuthority "host.app" and packageName "com.p", authority
                    // "host.app.files" is also stored as "p#com.p.files", so both spellings find
                    // the same entry.
                    if (hostAuthority != null && packageName != null && authority.startsWith(hostAuthority)) {
                        String mapped = packageName + authority.substring(hostAuthority.length());
                        providerAuthorities.put(pluginName + "#" + mapped, e);
                    }
                    // 16 is the length of "${applicationId}", so the placeholder is swapped for
                    // packageName: "${applicationId}.provider" with "com.p" adds
                    // "plugin#com.p.provider", beside the raw form stored above.
                    if (packageName != null && authority.startsWith("${applicationId}")) {
                        String mapped = packageName + authority.substring(16);
                        providerAuthorities.put(pluginName + "#" + mapped, e);
                    }
                }
            }
        }
    }
}
