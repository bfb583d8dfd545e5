/*
 * Holds the parameters for one ad load: placement, ad type, count, user id, three option maps, and
 * flags telling whether the load is automatic or a refresh. Slots are built from a
 * WindMillAdRequest through from(), and copy() makes a new slot for a follow-up load. Each slot
 * gets a fresh random loadId. Getters hand out read-only views of the internal maps, not copies,
 * so later setter calls show through views obtained earlier.
 */
package com.velrilio.sdk.base;

import com.obbezo.sdk.common.ClientMetadata;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.core.api.ad.base.IAdSlot;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * type : 广告位请求参数
 **/
public class WMAdSlot implements IAdSlot {

    /**
     * A random UUID string drawn in both constructors and again in copy(), so every slot, copies
     * included, carries its own id.
     */
    public String loadId;
    /**
     * Stays 1 for slots built with the no-argument constructor unless set; from() overwrites it
     * with the request's count.
     */
    public int adCount = 1;
    public String placementId = "";
    public int adType;

    public String userId = "";
    /**
     * These maps are raw so any key and value types compile. Getters wrap them read-only, and the
     * setters refill them in place rather than replacing them.
     */
    public HashMap customData = new HashMap<>();
    public HashMap customGroup = new HashMap<>();
    public HashMap extra = new HashMap<>();

    /**
     * Set only by the one-argument constructor; when present, copy() rebuilds the slot from it
     * instead of copying fields.
     */
    public WindMillAdRequest adRequest;

    public boolean autoRequest;
    public boolean refreshRequest;

    /**
     * Null when the request had none; getMediaRequestData turns null into an empty map.
     */
    public HashMap mediaRequestOptions;

    /**
     * type : 由请求参数创建广告位
     **/
    public static WMAdSlot from(WindMillAdRequest adRequest) {
        // Null user id and placement id become empty strings, and the request options are copied
        // into customData. Media options are snapshotted into a new map, so later edits to the
        // request's map do not reach the slot.
        WMAdSlot wMAdSlot = new WMAdSlot(adRequest);
        wMAdSlot.setAdCount(adRequest.getAdCount());
        String userId = adRequest.getUserId();
        wMAdSlot.userId = userId == null ? "" : userId;
        // Receives the raw user id, which may be null, while the slot itself keeps the
        // empty-string form.
        ClientMetadata.setUserId(userId);
        wMAdSlot.setCustomData(adRequest.getOptions());
        wMAdSlot.placementId = adRequest.getPlacementId() == null ? "" : adRequest.getPlacementId();
        wMAdSlot.adType = adRequest.getAdType();
        wMAdSlot.mediaRequestOptions = adRequest.getMediaRequestOptions() == null ? null : new HashMap<>(adRequest.getMediaRequestOptions());
        return wMAdSlot;
    }

    @Override
    public IAdSlot copy(boolean autoRequest, boolean refreshRequest) {
        // With a request, the copy is rebuilt from it, so count, user, placement, type, customData
        // and media options are read from the request again. A setAdCount made on this slot after
        // creation is therefore not carried over; only extra and customGroup come from this slot.
        if (adRequest != null) {
            WMAdSlot wMAdSlot = WMAdSlot.from(adRequest);
            wMAdSlot.autoRequest = autoRequest;
            wMAdSlot.refreshRequest = refreshRequest;
            wMAdSlot.extra = new HashMap<>(extra);
            wMAdSlot.customGroup = new HashMap<>(customGroup);
            return wMAdSlot;
        }
        // Without a request, every field is copied, with maps copied shallowly, and a new loadId
        // is drawn so the copy differs from the original.
        WMAdSlot w = new WMAdSlot();
        w.adCount = adCount;
        w.placementId = placementId;
        w.adType = adType;

        w.userId = userId;
        w.customData = new HashMap<>(customData);
        w.customGroup = new HashMap<>(customGroup);
        w.extra = new HashMap<>(extra);
        w.autoRequest = autoRequest;
        w.refreshRequest = refreshRequest;
        w.loadId = UUID.randomUUID().toString();

        w.mediaRequestOptions = mediaRequestOptions == null ? null : new HashMap<>(mediaRequestOptions);
        return w;
    }

    public WMAdSlot() {
        loadId = UUID.randomUUID().toString();
    }

    public WMAdSlot(WindMillAdRequest adRequest) {
        loadId = UUID.randomUUID().toString();
        this.adRequest = adRequest;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getAppDesc() {
        return null;
    }

    @Override
    public String getAppTitle() {
        return null;
    }

    @Override
    public Map<String, Object> getCustomData() {
        // Writes through this view throw UnsupportedOperationException, and a later setCustomData
        // changes what an earlier returned view shows.
        return Collections.unmodifiableMap(customData);
    }

    @Override
    public Map<String, String> getCustomGroup() {
        return Collections.unmodifiableMap(customGroup);
    }

    @Override
    public Map<String, Object> getExtra() {
        return Collections.unmodifiableMap(extra);
    }

    @Override
    public String getLoadId() {
        return loadId;
    }

    @Override
    public Map<String, String> getMediaRequestData() {
        // Never returns null: a slot without media options yields an empty immutable map.
        return mediaRequestOptions == null ? Collections.emptyMap() : Collections.unmodifiableMap(mediaRequestOptions);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getUser_id() {
        return userId;
    }

    @Override
    public boolean isAutoRequest() {
        return autoRequest;
    }

    @Override
    public boolean isDisableAutoHideAd() {
        return false;
    }

    @Override
    public boolean isRefreshRequest() {
        return refreshRequest;
    }

    @Override
    public IAdSlot setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public WMAdSlot setCustomData(Map<String, Object> cu) {
        // Clears before copying so the map ends up holding only the given entries, and a null
        // argument leaves it empty. The map object itself is kept, so views returned earlier stay
        // attached.
        customData.clear();
        if (cu != null) {
            customData.putAll(cu);
        }
        return this;
    }

    @Override
    public IAdSlot setCustomGroup(Map<String, String> customGroup) {
        // Follows the same clear-then-fill rule as setCustomData: null empties the group.
        this.customGroup.clear();
        if (customGroup != null) {
            this.customGroup.putAll(customGroup);
        }
        return this;
    }

    @Override
    public String toString() {
        return "WMAdSlot{" +
                "loadId='" + loadId + '\'' +
                ", adCount=" + adCount +
                ", placementId='" + placementId + '\'' +
                ", adType=" + adType +
                ", userId='" + userId + '\'' +
                ", autoRequest=" + autoRequest +
                ", refreshRequest=" + refreshRequest +
                '}';
    }
}
