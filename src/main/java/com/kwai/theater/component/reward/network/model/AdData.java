/*
 * Pairs a reward ad with a long value and an expiry time fixed at construction, so holders can
 * drop stale entries with isExpired. Two instances are equal when the value and the ad's eCPM, ad
 * type, position ID, llsid, photo ID and creative ID all match; the expiry time plays no part in
 * equality.
 */
package com.kwai.theater.component.reward.network.model;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.base.RewardAd;

public class AdData {
    public RewardAd data;
    /**
     * Epoch milliseconds taken from System.currentTimeMillis, so it compares directly with the
     * current time in isExpired.
     */
    public long expireTime;
    public long value;

    public AdData(RewardAd rewardAd, long value) {
        // When a registered patch handles the call it reports true, and the field assignments
        // below are skipped.
        if (PatchProxy.applyVoidObjectLong(AdData.class, "1", this, rewardAd, value)) {
            return;
        }
        this.data = rewardAd;
        this.value = value;
        // entries expire one hour after creation
        this.expireTime = System.currentTimeMillis() + 3600000;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, AdData.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // The same instance is equal to itself without reading any ad fields.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdData)) {
            return false;
        }
        AdData adData = (AdData) obj;
        if (this.value != adData.value || this.data.getECPM() != adData.data.getECPM() || this.data.getAdType() != adData.data.getAdType() || this.data.getPosId() != adData.data.getPosId() || this.data.getLlsid() != adData.data.getLlsid() || this.data.getPhotoId() != adData.data.getPhotoId()) {
            return false;
        }
        return this.data.getCreativeId() == adData.data.getCreativeId();
    }

    public boolean isExpired() {
        Object result = PatchProxy.apply(this, AdData.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // The comparison is strict, so an entry still counts as valid at the exact expiry
        // millisecond and expires one millisecond later.
        return System.currentTimeMillis() > this.expireTime;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, AdData.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "AdData{data='" + this.data + "', value=" + this.value + ", expireTime=" + this.expireTime + '}';
    }
}
