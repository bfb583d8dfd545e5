/*
 * Takes the plugin stored under key in Athena's plugins map, requests its IRewardAdAdapter
 * capability via Athena.createCapability, and returns it cast to RewardAdapterHandle.
 */
package com.velrilio.sdk.adapter;

import com.selnovel.sdk.api.IPlugin;
import com.velrilio.adapter.api.IRewardAdAdapter;
import com.velrilio.sdk.host.Athena;
import com.velrilio.sdk.release.RewardAdapterHandle;

public final class DynamicRewardAdAdapter {

    public static RewardAdapterHandle getAdAdapter(String key) {
        // A missing key or a null capability returns null. Any Throwable, including a failed cast,
        // has its trace printed and returns null.
        try {
            Athena instance = Athena.getInstance();
            final IRewardAdAdapter adAdapterPlugin;
            if (instance.plugins.containsKey(key)) {
                adAdapterPlugin = (IRewardAdAdapter) Athena.createCapability((IPlugin) instance.plugins.get(key), IRewardAdAdapter.class);
            } else {
                adAdapterPlugin = null;
            }
            if (adAdapterPlugin != null) {
                return (RewardAdapterHandle) adAdapterPlugin;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
