/*
 * Picks a single launch-time IP for a host from the optimal IPs of a provider keyed "uip_ip_opt".
 * A replaceable status supplier, defaulting to the static OPT_ON flag, gates the choice. The first
 * choice for a host is random and is reused while it stays within the list size. update stores
 * models in memory, persists or removes them in the background, and forwards them to the provider;
 * a single instance is reached through getInstance.
 */
package com.velbeno.gifshow.retrofit;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.velbeno.gifshow.retrofit.ipmapping.HostIpMapProvider;
import com.velbeno.gifshow.retrofit.ipmapping.HostIpModel;
import com.velbeno.gifshow.retrofit.ipmapping.IDCInfoPreferenceHelper;
import com.velbeno.gifshow.retrofit.ipmapping.KLaunchIpMapProvider;
import com.velbeno.router.interceptor.Supplier;
import com.velbeno.utility.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class LaunchOptIpManager implements HostIpMapProvider {

    public static final String KEY = "uip_ip_opt";
    public static volatile boolean OPT_ON = false;
    private final Type HOST_IP_MODEL_TYPE = new TypeToken<List<HostIpModel>>() {
    }.getType();
    public final int OPT_VERSION;
    private List<HostIpModel> mUsingModels;
    /**
     * Remembers the index chosen for each host so repeated calls for that host return the same IP.
     * It is a concurrent map because calls may come from several threads.
     */
    private Map<String, Integer> hostIndex = new ConcurrentHashMap<>();
    /**
     * Volatile so that a supplier installed by setStatusSupplier is seen by other threads. Setting
     * it to null turns the optimization off.
     */
    public volatile Supplier<Boolean> statusSupplier = LaunchOptIpManager::isOptOn;
    @NotNull
    private final KLaunchIpMapProvider mHostIpProvider;

    private LaunchOptIpManager() {
        mHostIpProvider = new KLaunchIpMapProvider(KEY);
        // nextInt plus one gives a value from 1 to 2147483 inclusive, fixed for the life of this
        // instance.
        OPT_VERSION = new Random().nextInt(2147483) + 1;
    }

    public static class LaunchOptIpManagerHolder {
        private static final LaunchOptIpManager instance = new LaunchOptIpManager();

        private LaunchOptIpManagerHolder() {}
    }

    public static LaunchOptIpManager getInstance() {
        return LaunchOptIpManager.LaunchOptIpManagerHolder.instance;
    }

    @Nullable
    @Override
    public List<String> getFailoverIps(String host) {
        return mHostIpProvider.getFailoverIps(host);
    }

    @Nullable
    @Override
    public List<String> getOptimalIps(String host) {
        return mHostIpProvider.getOptimalIps(host);
    }

    @Nullable
    public String getOptimalIp(String host) {
        // Both checks return null, so callers must handle "no override" whenever the feature is
        // off.
        if (statusSupplier == null) {
            Log.d("LaunchOpt-UIP-Networking", "V3:: LaunchOptIpManager: off -- 1");
            return null;
        }
        if (!statusSupplier.get()) {
            Log.d("LaunchOpt-UIP-Networking", "V3:: LaunchOptIpManager: off --2");
            return null;
        }

        List<String> optimalIps = mHostIpProvider.getOptimalIps(host);
        if (optimalIps == null || optimalIps.isEmpty()) {
            Log.d("LaunchOpt-UIP-Networking", "V3:: getOptimalIp: NO HIT CONFIG ::" + host);
            return null;
        }

        // A stored index is reused only while it is smaller than the current list size. Example:
        // index 3 was stored and the list shrinks to size 2; since 3 is not below 2, a new index
        // in [0, 2) is drawn from a time-seeded Random and replaces the stored one.
        final int size = optimalIps.size();
        int index = 0;
        Integer integer = hostIndex.get(host);
        if (integer != null && integer < size) {
            index = integer;
        } else {
            index = new Random(System.currentTimeMillis()).nextInt(size);
            hostIndex.put(host, index);
        }

        return optimalIps.get(index);
    }

    public Supplier<Boolean> getStatusSupplier() {
        return statusSupplier;
    }

    /**
     * Stays null and rereads storage on later calls while nothing is stored.
     */
    public List<HostIpModel> getUsingModels() {
        if (mUsingModels == null) {
            mUsingModels = IDCInfoPreferenceHelper.getIDCInfo(KEY, HOST_IP_MODEL_TYPE);
        }
        return mUsingModels;
    }

    public void setStatusSupplier(Supplier<Boolean> statusSupplier) {
        this.statusSupplier = statusSupplier;
    }

    /**
     * The in-memory field is set first, persisting happens in the background with null meaning
     * delete, and the provider is updated synchronously.
     */
    @Override
    public void update(List<HostIpModel> usingModels) {
        mUsingModels = usingModels;
        KwaiSchedulers.ASYNC.scheduleDirect(() -> {
            if (usingModels != null) {
                Log.d("LaunchOpt-UIP-Networking", "V3:: update: setIDCInfo -- 1");
                IDCInfoPreferenceHelper.setIDCInfo(KEY, usingModels);
            } else {
                Log.d("LaunchOpt-UIP-Networking", "V3:: update: removeIDCInfo -- 2");
                IDCInfoPreferenceHelper.removeIDCInfo(KEY);
            }
        });
        mHostIpProvider.update(usingModels);
    }

    private static Boolean isOptOn() {
        return OPT_ON;
    }
}
