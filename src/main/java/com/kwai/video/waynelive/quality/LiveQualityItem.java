/*
 * Describes one selectable live playback quality and keeps a static registry of four defaults
 * keyed by type: standard, high, super and auto. The registry is built when the class loads. It
 * feeds the preset factories and fills in blank names or levels on items that arrive without them.
 * Equality and hashing look only at qualityType, so items with different names or levels still
 * match.
 */
package com.kwai.video.waynelive.quality;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.video.player.wayne_live.R;
import com.kwai.video.waynelive.util.ResourceUtil;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class LiveQualityItem {
    public String qualityType;

    public String name;

    public String shortName;

    public String hint;

    public boolean locked;

    public int level;

    public boolean isDefault;

    /**
     * Shared, mutable registry whose values are live instances, so changing one changes what every
     * later lookup returns.
     */
    public static final Map<String, LiveQualityItem> ITEMS = new HashMap<>(4);

    static {
        initQualities();
    }

    /**
     * Returns the registry's own auto entry after resetting its name in place from the current
     * string resource, so every caller shares that one instance.
     */
    public static LiveQualityItem autoQuality() {
        return ITEMS
                .get("auto")
                .withName(ResourceUtil.getString(R.string.live_auto_quality));
    }

    public static LiveQualityItem standardQuality() {
        return ITEMS
                .get("standard")
                .withName(ResourceUtil.getString(R.string.live_standard_quality));
    }

    /**
     * Fills only a blank name or a zero level, taken from the registry entry of the same type; an
     * unknown type leaves the item unchanged. Example: type high with an empty name and level 0
     * gets the high string and level 50.
     */
    public static void fillMissingFields(@NonNull LiveQualityItem qualityItem) {
        if (TextUtils.isEmpty(qualityItem.name) || qualityItem.level == 0) {
            LiveQualityItem item = ITEMS.get(qualityItem.qualityType);
            if (item == null) {
                return;
            }
            if (TextUtils.isEmpty(qualityItem.name)) {
                qualityItem.name = item.name;
            }
            if (qualityItem.level == 0) {
                qualityItem.level = item.level;
            }
        }
    }

    /**
     * Clears and rebuilds all four entries as new instances with names read again from resources;
     * level ranks them as standard 30, high 50 and super 70, with auto at -10.
     */
    public static void initQualities() {
        ITEMS.clear();
        ITEMS.put(
                "standard",
                new LiveQualityItem(
                        "standard",
                        ResourceUtil.getString(R.string.live_standard_quality),
                        ResourceUtil.getString(R.string.live_standard_quality),
                        30,
                        false));

        ITEMS.put(
                "high",
                new LiveQualityItem(
                        "high",
                        ResourceUtil.getString(R.string.live_high_quality),
                        ResourceUtil.getString(R.string.live_high_quality),
                        50,
                        false));

        ITEMS.put(
                "super",
                new LiveQualityItem(
                        "super",
                        ResourceUtil.getString(R.string.live_super_quality),
                        ResourceUtil.getString(R.string.live_super_quality),
                        70,
                        false));

        ITEMS.put(
                "auto",
                new LiveQualityItem(
                        "auto",
                        ResourceUtil.getString(R.string.live_auto_quality),
                        ResourceUtil.getString(R.string.live_auto_quality),
                        -10,
                        false));
    }

    public LiveQualityItem() {

    }

    public LiveQualityItem(String qualityType, String name, String shortName, int level, boolean isDefault) {
        this.qualityType = qualityType;
        this.name = name;
        this.shortName = shortName;
        this.level = level;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public boolean isAuto() {
        // Needs both the -10 level and the current auto string as its name, so an auto-typed item
        // renamed to anything else is not auto.
        return level == -10 && ResourceUtil.getString(R.string.live_auto_quality).equals(name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LiveQualityItem)) {
            return false;
        }
        LiveQualityItem other = (LiveQualityItem) o;
        // Only qualityType is compared; name, level and flags are ignored.
        return TextUtils.equals(qualityType, other.qualityType);
    }

    public LiveQualityItem withName(String newName) {
        this.name = newName;
        return this;
    }

    public void setHint(@Nullable String hint) {
        this.hint = hint;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only qualityType, which must be set.
        return qualityType.hashCode();
    }

    @Override
    public String toString() {
        return "LiveAudienceQualityItemModel{"
                + "mQualityType='" + qualityType + '\''
                + ", mName='" + name + "\'"
                + ", mShortName='" + shortName + "\'"
                + ", mLevel=" + level
                + ", mIsDefault=" + isDefault
                + '}';
    }
}
