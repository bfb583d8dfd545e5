/*
 * Keeps two registries per catalyst instance in one process-wide object. The first maps a React
 * root tag to its bundle info. The second maps a request host to its backup CDN hosts. Both outer
 * maps are WeakHashMaps keyed by the catalyst object, so an entry can disappear once nothing else
 * holds that key. KrnComponentHelpModule fills the host map through getCDNMapForCatalyst and
 * addCDNMapForCatalyst. getBackupCDNInfo reads that map and rebuilds a request URI once for each
 * backup host. Each method first asks PatchProxy, and when the answer is anything but the
 * PatchProxyResult.class sentinel, that answer is returned and the body is skipped.
 */
package com.kwai.kds.componenthelp;

import logging.AppLogger;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.CatalystInstance;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class KRNComponentHelp {
    private static final String TAG = "KRNComponentHelp";
    public static final String BUNDLE_ID = "bundleId";
    public static final String COMPONENT_NAME = "componentName";
    /**
     * Outer keys are held weakly. The inner map, keyed by root tag, is an ordinary HashMap and
     * lives as long as its catalyst entry does.
     */
    private WeakHashMap<Object /* Catalyst */, HashMap<Integer, KrnBusinessBundleInfo>> mCatalystBundleMap;
    /**
     * Each value lists the hosts that may replace the key host. The inner map is stored as given,
     * with no copy, by addCDNMapForCatalyst.
     */
    private WeakHashMap<Object /* Catalyst */, HashMap<String /* uri.getHost() */, String[] /* backup CDN hosts */>> mCatalystCDNMap;

    /**
     * Private, so the holder's instance is the only one built here. It receives two fresh, empty
     * weak maps.
     */
    private KRNComponentHelp(WeakHashMap<Object, HashMap<Integer, KrnBusinessBundleInfo>> bundleMap, WeakHashMap<Object, HashMap<String, String[]>> cdnMap) {
        if (PatchProxy.applyVoidTwoRefs(bundleMap, cdnMap, this, KRNComponentHelp.class, "1")) {
            return;
        }

        mCatalystBundleMap = bundleMap;
        mCatalystCDNMap = cdnMap;
    }

    /**
     * The holder class is initialised on first use, and the JVM runs that only once, so every call
     * returns the same object.
     */
    public static KRNComponentHelp getInstance() {
        Object result = PatchProxy.apply(null, KRNComponentHelp.class, "2");
        if (result != PatchProxyResult.class) {
            return (KRNComponentHelp) result;
        }
        return KRNComponentHelp.SingletonHolder.instance;
    }

    /**
     * Returns null when no info is stored for the pair. The view managers return an empty string
     * in that case.
     */
    public String getBundleId(Object catalystInstance, Integer rootTag) {
        Object result = PatchProxy.applyTwoRefs(catalystInstance, rootTag, this, KRNComponentHelp.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        KrnBusinessBundleInfo krnBusinessBundleInfo = getBundleInfo(catalystInstance, rootTag);

        if (krnBusinessBundleInfo != null) {
            return krnBusinessBundleInfo.mCurrentBundleId;
        }

        return null;
    }

    /**
     * Wraps the id in fresh info whose other fields keep their defaults of empty strings and 0.
     */
    public void addBundleMapForCatalyst(Object catalystInstance, Integer rootTag, String bundleId) {
        if (PatchProxy.applyVoidThreeRefs(catalystInstance, rootTag, bundleId, this, KRNComponentHelp.class, "4")) {
            return;
        }

        KrnBusinessBundleInfo krnBusinessBundleInfo = new KrnBusinessBundleInfo();
        krnBusinessBundleInfo.mCurrentBundleId = bundleId;
        addBundleInfoMapForCatalyst(catalystInstance, rootTag, krnBusinessBundleInfo);
    }

    public KrnBusinessBundleInfo getBundleInfo(Object catalystInstance, Integer rootTag) {
        Object result = PatchProxy.applyTwoRefs(catalystInstance, rootTag, this, KRNComponentHelp.class, "5");
        if (result != PatchProxyResult.class) {
            return (KrnBusinessBundleInfo) result;
        }

        if (mCatalystBundleMap.containsKey(catalystInstance)) {
            HashMap<Integer, KrnBusinessBundleInfo> cacheMap = mCatalystBundleMap.get(catalystInstance);
            if (cacheMap != null && cacheMap.containsKey(rootTag)) {
                return cacheMap.get(rootTag);
            }
        }

        return null;
    }

    public void addBundleInfoMapForCatalyst(Object catalystInstance, Integer rootTag, KrnBusinessBundleInfo info) {
        if (PatchProxy.applyVoidThreeRefs(catalystInstance, rootTag, info, this, KRNComponentHelp.class, "6")) {
            return;
        }

        // First write wins: a root tag that already has info keeps it. To replace the info, call
        // removeBundleMapForCatalyst first.
        if (mCatalystBundleMap.containsKey(catalystInstance)) {
            HashMap<Integer, KrnBusinessBundleInfo> cacheMap = mCatalystBundleMap.get(catalystInstance);
            if (cacheMap != null && !cacheMap.containsKey(rootTag)) {
                cacheMap.put(rootTag, info);
            }
        } else {
            HashMap<Integer, KrnBusinessBundleInfo> map = new HashMap<>();
            map.put(rootTag, info);
            mCatalystBundleMap.put(catalystInstance, map);
        }
    }

    public void removeBundleMapForCatalyst(Object catalystInstance, Integer rootTag) {
        if (PatchProxy.applyVoidTwoRefs(catalystInstance, rootTag, this, KRNComponentHelp.class, "7")) {
            return;
        }

        if (mCatalystBundleMap.containsKey(catalystInstance)) {
            HashMap<Integer, KrnBusinessBundleInfo> cacheMap = mCatalystBundleMap.get(catalystInstance);
            if (cacheMap != null && cacheMap.containsKey(rootTag)) {
                cacheMap.remove(rootTag);
                // An inner map left empty is dropped, so a catalyst with no root tags has no entry
                // at all.
                if (cacheMap.isEmpty()) {
                    mCatalystBundleMap.remove(catalystInstance);
                }
            }
        }
    }

    public void removeBundleMapForCatalyst(Object catalystInstance) {
        if (PatchProxy.applyVoidOneRefs(catalystInstance, this, KRNComponentHelp.class, "8")) {
            return;
        }

        if (mCatalystBundleMap.containsKey(catalystInstance)) {
            mCatalystBundleMap.remove(catalystInstance);
        }
    }

    /**
     * Only the bundle registry is emptied. The CDN host map is left as it is.
     */
    public void clear() {
        if (PatchProxy.applyVoid(this, KRNComponentHelp.class, "12")) {
            return;
        }

        if (!mCatalystBundleMap.isEmpty()) {
            mCatalystBundleMap.clear();
        }
    }

    /**
     * Replaces the whole host map for this catalyst. The module merges old entries into the map
     * before calling. This method and its getter both lock the singleton.
     */
    public synchronized void addCDNMapForCatalyst(Object catalystInstance, HashMap<String, String[]> cdnMap) {
        if (PatchProxy.applyVoidTwoRefs(catalystInstance, cdnMap, this, KRNComponentHelp.class, "10")) {
            return;
        }

        mCatalystCDNMap.put(catalystInstance, cdnMap);
    }

    /**
     * Returns the stored map object itself, so changes a caller makes to it show up in the
     * registry.
     */
    public synchronized HashMap<String /* uri.getHost() */, String[] /* backup CDN hosts */> getCDNMapForCatalyst(Object catalystInstance) {
        Object result = PatchProxy.applyOneRefs(catalystInstance, this, KRNComponentHelp.class, "9");
        if (result != PatchProxyResult.class) {
            return (HashMap<String, String[]>) result;
        }

        return mCatalystCDNMap.get(catalystInstance);
    }

    public @SuppressWarnings(value = "ArrayToString")
    @NonNull
    KrnBackupCDNInfo[] getBackupCDNInfo(Object catalystInstance, String uriString) {
        // The result is never null. Each failure path below returns an empty array.
        Object result = PatchProxy.applyTwoRefs(catalystInstance, uriString, this, KRNComponentHelp.class, "11");
        if (result != PatchProxyResult.class) {
            return (KrnBackupCDNInfo[]) result;
        }

        // The key must be a real CatalystInstance, the same kind of object the module stores
        // under.
        if (catalystInstance == null || !(catalystInstance instanceof CatalystInstance)) {
            AppLogger.error(TAG, "Parameter catalystInstance : " + catalystInstance + " is null or is not instance of CatalystInstance.");
            return new KrnBackupCDNInfo[0];
        }

        if (TextUtils.isEmpty(uriString)) {
            AppLogger.error(TAG, "Parameter uri is empty.");
            return new KrnBackupCDNInfo[0];
        }

        List<KrnBackupCDNInfo> backupCDNInfoList = new ArrayList<>();
        URI uri;
        try {
            uri = new URI(uriString);
        } catch (URISyntaxException e) {
            AppLogger.error(TAG, "Parameter uri " + uriString + " is not valid.");
            return new KrnBackupCDNInfo[0];
        }
        // getHost is null for a URI without an authority, and then no configured host matches.
        String host = uri.getHost();
        HashMap<String, String[]> cdnMapForCatalyst = getCDNMapForCatalyst(catalystInstance);
        if (cdnMapForCatalyst == null) {
            return new KrnBackupCDNInfo[0];  // Alarm ArrayToString
        }
        String[] backupCDNArray = cdnMapForCatalyst.get(host);
        if (backupCDNArray != null && backupCDNArray.length > 0) {
            for (String backupCDN : backupCDNArray) {
                URI backupURI;
                try {
                    URI hostURI = new URI(uri.getScheme(), uri.getUserInfo(), backupCDN, uri.getPort(),
                            null, null, null);
                    backupURI = new URI(hostURI.toString() + (uri.getRawPath() == null ? "" : uri.getRawPath())
                            + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                            + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment()));
                } catch (URISyntaxException e) {
                    // A backup host that cannot form a valid URI is skipped, and the remaining
                    // hosts are still tried.
                    AppLogger.error(TAG, "BackupURI generated failed.");
                    continue;
                }

                KrnBackupCDNInfo backupCDNInfo = new KrnBackupCDNInfo(backupURI.toString(), backupCDN);
                backupCDNInfoList.add(backupCDNInfo);
            }
        }

        // Results follow the order of the stored backup array.
        return backupCDNInfoList.toArray(new KrnBackupCDNInfo[0]);  // Alarm ArrayToString
    }

    /**
     * Holder idiom: the singleton is created lazily the first time getInstance reads it.
     */
    public static class SingletonHolder {
        private static final KRNComponentHelp instance = new KRNComponentHelp(new WeakHashMap<>(), new WeakHashMap<>());

        private SingletonHolder() {
        }
    }
}
