/*
 * Base class for custom ad channel adapters that reads all per-request settings from one extras
 * map. The host supplies the map through setMediaExtraInfo. Each map-backed getter then looks up a
 * fixed key and falls back to a default when the map is null, the key is absent or, for most
 * getters, the value has an unexpected type. The remaining interface methods return empty maps or
 * null, or do nothing, so a subclass overrides only what its channel supports. Until
 * setMediaExtraInfo is called, each map-backed getter returns its default.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.WMBidUtil;
import com.velrilio.sdk.core.api.ad.IWMCustomBaseAdapter;
import com.velrilio.sdk.models.BidInfo;
import com.velrilio.sdk.models.BidPrice;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class WMCustomBaseAdapter implements IWMCustomBaseAdapter {

    /**
     * Raw Map shared by reference with whoever passed it in. It stays null until setMediaExtraInfo
     * runs, which is why every reader below checks it first.
     */
    public Map mediaExtraInfo;

    /**
     * 自定义渠道名称
     */
    public String channelName;

    /**
     * Stores the caller's map itself, not a copy, so puts made through this adapter are visible to
     * the caller and the reverse.
     */
    @Override
    public final void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    /**
     * Same effect as addMediaExtraInfo but overridable. When no map has been set, the value is
     * dropped rather than a new map being created.
     */
    @Override
    public void updateMediaExtraInfo(String key, Object value) {
        if (mediaExtraInfo != null) {
            mediaExtraInfo.put(key, value);
        }
    }

    @Override
    public final void addMediaExtraInfo(String key, Object value) {
        if (mediaExtraInfo != null) {
            mediaExtraInfo.put(key, value);
        }
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Returns null both when the key is missing and when it maps to null; this String getter and
     * the ones after it apply no type check, unlike the numeric getters.
     */
    public final String getPlacementId() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_placement_id")) {
            return (String) this.mediaExtraInfo.get(
                    "extra_placement_id");
        }
        return null;
    }

    public final String getLoadId() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_load_id")) {
            return (String) this.mediaExtraInfo.get(
                    "extra_load_id");
        }
        return null;
    }

    public final String getUserId() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_user_id")) {
            return (String) this.mediaExtraInfo.get(
                    "extra_user_id");
        }
        return null;
    }

    /**
     * Only a boxed Integer counts. A floor stored as a Long or Double, e.g. 150L, yields 0 just as
     * a missing key does, so 0 cannot tell an explicit zero floor from an absent one.
     */
    public final int getBidFloor() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_bid_floor")) {
            Object value = this.mediaExtraInfo.get(
                    "extra_bid_floor");
            if (value instanceof Integer) {
                return (int) value;
            }
        }
        return 0;
    }

    /**
     * Falls back to BidPrice.CNY when the key is absent or holds anything other than a String.
     */
    public final String getBidFloorCurrency() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_bid_floor_currency")) {
            Object value = this.mediaExtraInfo.get(
                    "extra_bid_floor_currency");
            if (value instanceof String) {
                return (String) value;
            }
        }
        return BidPrice.CNY;
    }

    /**
     * Defaults to 3000 when the value is absent or not an Integer. For example, a stored Integer
     * 1500 returns 1500, while the String "1500" returns 3000.
     */
    public final int getBidTimeout() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_bid_timeout")) {
            Object value = this.mediaExtraInfo.get(
                    "extra_bid_timeout");
            if (value instanceof Integer) {
                return (int) value;
            }
        }
        return 3000;
    }

    /**
     * Looks up the key named by WMBidUtil.BID_TYPE and returns -1 when it is missing or not an
     * Integer.
     */
    @Override
    public final int getBiddingType() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                WMBidUtil.BID_TYPE)) {
            Object value = this.mediaExtraInfo.get(WMBidUtil.BID_TYPE);
            if (value instanceof Integer) {
                return (int) value;
            }
        }
        return -1;
    }

    public final String getCurrency() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                WMBidUtil.CURRENCY)) {
            return (String) this.mediaExtraInfo.get(
                    WMBidUtil.CURRENCY);
        }
        return WMBidUtil.CURRENCY;
    }

    /**
     * Returns the stored List itself, with its element type unchecked. When the key is absent or
     * not a List it returns an immutable empty list, so callers never get null here.
     */
    public final List<String> getBanPkgNames() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_ban_names")) {
            Object value = this.mediaExtraInfo.get("extra_ban_names");
            try {
                if (value instanceof List) {
                    return (List<String>) value;
                }
            } catch (Throwable t) {
            }
        }
        return Collections.emptyList();
    }

    /**
     * Uses get without containsKey, so an absent key and a key mapped to null both give 0.
     */
    public final int getFillType() {
        if (this.mediaExtraInfo != null) {
            Object object = this.mediaExtraInfo.get("extra_fill_type");
            if (object != null) {
                return (int) object;
            }
        }
        return 0;
    }

    /**
     * Returns the stored BidInfo instance, or null when the map is unset, the key is absent or the
     * key maps to null.
     */
    public final BidInfo getLastBidInfo() {
        if (this.mediaExtraInfo != null) {
            Object object = this.mediaExtraInfo.get("extra_bid_info");
            if (object != null) {
                return (BidInfo) object;
            }
        }
        return null;
    }

    /**
     * Unlike getBanPkgNames, this returns null rather than an empty map when the key is missing or
     * not a Map, so callers must null-check.
     */
    public final Map<String, String> getMediaRequestOptions() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_media_request_data")) {
            Object value = this.mediaExtraInfo
                    .get("extra_media_request_data");
            if (value instanceof Map) {
                return (Map<String, String>) value;
            }

        }
        return null;
    }

    /**
     * Follows the same lookup rules as getMediaRequestOptions, with null as the fallback.
     */
    public final Map<String, String> getSaaSOptions() {
        if (this.mediaExtraInfo != null && this.mediaExtraInfo.containsKey(
                "extra_saas_options")) {
            Object value = this.mediaExtraInfo.get("extra_saas_options");
            if (value instanceof Map) {
                return (Map<String, String>) value;
            }
        }
        return null;
    }

    /**
     * Returns 0 when the key is absent or not an Integer.
     */
    public final int getChannelId() {
        if (this.mediaExtraInfo != null
                && this.mediaExtraInfo.containsKey("extra_channel_id")) {
            Object value = this.mediaExtraInfo.get("extra_channel_id");
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }

    /**
     * Defaults to true; only an explicit Boolean false stored under the key turns it off.
     */
    public final boolean isUseChannelIsReady() {
        if (this.mediaExtraInfo != null
                && this.mediaExtraInfo.containsKey("extra_is_ready")) {
            Object value = this.mediaExtraInfo.get("extra_is_ready");
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return true;
    }


    @Override
    public Object getChannelObject() {
        return null;
    }

    /**
     * The default returns an immutable empty map whatever the arguments; subclasses override it to
     * supply token entries.
     */
    @Override
    public Map<String, String> getBiddingToken(Context context,
                                               Map<String, Object> serverExtra,
                                               Map<String, Object> localExtra) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        return Collections.emptyMap();
    }

    /**
     * The lifecycle hooks from here to onDestroy are empty, so an adapter that needs Activity
     * callbacks must override them itself.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Returns the String stored under the bid-token key, or null when the map or the key is
     * missing.
     */
    @Override
    public final String getHbResponseStr() {
        if (mediaExtraInfo != null && mediaExtraInfo.containsKey(
                "extra_bid_token")) {
            return (String) mediaExtraInfo.get("extra_bid_token");
        }
        return null;
    }
}
