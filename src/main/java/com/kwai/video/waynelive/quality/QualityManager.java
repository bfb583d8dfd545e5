/*
 * Keeps the selectable quality options of a live stream keyed by level and decides which one is
 * current. A manifest goes through buildItems into setItems, which refills the level map and calls
 * initCurrentItem to pick a starting item from the last selected level, the auto option, a
 * default-flagged item or fallbacks. setCurrentItem then stores that item and notifies the
 * listener. getItemForLevel and getMinItem map a requested level onto the stored items. Both fall
 * back to the current item, which is lazily created as standard quality when absent.
 */
package com.kwai.video.waynelive.quality;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.android.live.model.AdaptationUrl;
import com.kuaishou.android.live.model.LiveAdaptiveManifest;
import com.kwai.video.waynelive.LivePlayerInitModule;
import com.kwai.video.waynelive.debug.LiveDebugLog;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QualityManager {
    /**
     * Public and non-final; resolveLastSelectedLevel returns it when autoSelect is on and nothing
     * was selected, and its initial Integer.MIN_VALUE means no level.
     */
    public static int UNSET_LEVEL = Integer.MIN_VALUE;
    /**
     * When false, resolveLastSelectedLevel disregards lastSelectedLevel entirely.
     */
    public boolean autoSelect = true;
    public LiveQualityItem currentItem;
    /**
     * Integer.MIN_VALUE means no previous selection; initCurrentItem reads it only through
     * resolveLastSelectedLevel.
     */
    public int lastSelectedLevel = Integer.MIN_VALUE;
    // Ordered from the highest level to the lowest.
    public final TreeMap<Integer, LiveQualityItem> itemsByLevel = new TreeMap<>((key1, key2) -> (key2).intValue() - (key1).intValue());
    /**
     * Told about each accepted setCurrentItem call and about reset; while null, nobody is told.
     */
    @Nullable
    public QualityChangeListener listener;

    /**
     * Stays 0 until initKswitchConfig loads the switch value, whose own default is 1.
     */
    public int recordMode = 0;

    /**
     * Mutates the item first through LiveQualityItem.fillDefaults, so validity is judged on the
     * filled-in name and level; an empty name or level 0 fails.
     */
    public static boolean isValidItem(LiveQualityItem item) {
        LiveQualityItem.fillDefaults(item);
        return !TextUtils.isEmpty(item.getName()) && item.level != 0;
    }

    /**
     * Returns a new list, empty for a null manifest or missing representations. Representations
     * with an empty quality type or the hidden flag are skipped, the type is lowercased, and only
     * items passing isValidItem are kept, in manifest order. The auto option is appended last
     * unless the manifest hides it. Any exception, such as a null adaptation set, is logged and
     * the items built so far are returned.
     */
    @NonNull
    public final List<LiveQualityItem> buildItems(@Nullable LiveAdaptiveManifest liveAdaptiveManifest) {
        List<LiveQualityItem> list = new ArrayList<>();
        if (liveAdaptiveManifest == null) {
            return list;
        }
        try {
            List<AdaptationUrl> item = liveAdaptiveManifest.mAdaptationSet.mRepresentation;
            if (item == null) {
                return list;
            }
            for (int index = 0; index < item.size(); index++) {
                AdaptationUrl qualittItem = item.get(index);
                if (!TextUtils.isEmpty(qualittItem.mQualityType) && !qualittItem.mHidden) {
                    LiveQualityItem currentItem2 = new LiveQualityItem(qualittItem.mQualityType.toLowerCase(), qualittItem.mName, qualittItem.mShortName, qualittItem.mLevel, qualittItem.mDefaultSelect);
                    qualittItem.isHDR();
                    if (isValidItem(currentItem2)) {
                        list.add(currentItem2);
                    }
                }
            }
            if (!liveAdaptiveManifest.shouldHideAutoLiveQuality()) {
                list.add(LiveQualityItem.autoQuality());
            }
            return list;
        } catch (Exception e) {
            LiveDebugLog.d("LiveQualityManager", e.getMessage());
        }
        return list;
    }

    /**
     * Negative when value1 is larger, so larger values sort first, the same order as itemsByLevel:
     * (20, 10) gives -10.
     */
    public static int compareDescending(Integer value1, Integer value2) {
        return value2 - value1;
    }

    /**
     * Lazily installs standard quality when nothing is current; this assignment does not notify
     * the listener.
     */
    @NonNull
    public LiveQualityItem getCurrentItem() {
        if (this.currentItem == null) {
            this.currentItem = LiveQualityItem.standardQuality();
        }
        return this.currentItem;
    }

    /**
     * Returns the map's last entry, which under the descending comparator of itemsByLevel is the
     * lowest level, or null for an empty map; with levels 40, 30, 20 it returns the item at 20.
     */
    @Nullable
    public final LiveQualityItem getHighestItem(@NonNull TreeMap<Integer, LiveQualityItem> items) {
        Map.Entry<Integer, LiveQualityItem> item = items.lastEntry();
        return item == null ? null : item.getValue();
    }

    /**
     * With UNSET_LEVEL at its initial Integer.MIN_VALUE, this yields lastSelectedLevel when
     * autoSelect is true and Integer.MIN_VALUE otherwise.
     */
    public final int resolveLastSelectedLevel() {
        int level = this.lastSelectedLevel;
        if (level != Integer.MIN_VALUE) {
            if (this.autoSelect) {
                return level;
            }
            return Integer.MIN_VALUE;
        } else if (this.autoSelect) {
            return UNSET_LEVEL;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * An empty map or a non-positive level yields the current item, and level 10 yields the
     * minimum item. Otherwise the exact level is used if stored; with levels 30, 20, 5 a request
     * for 25 returns 20, and a request for 3 finds nothing lower, so getMinItem returns 5.
     */
    @NonNull
    public LiveQualityItem getItemForLevel(int level) {
        if (this.itemsByLevel.isEmpty() || level <= 0) {
            return getCurrentItem();
        }
        if (level == 10) {
            return getMinItem();
        }
        // Falls back to the highest positive level below the requested one.
        int key2 = Integer.MIN_VALUE;
        Iterator<Integer> levels = this.itemsByLevel.keySet().iterator();
        while (true) {
            if (!levels.hasNext()) {
                // With no exact match, level becomes the best lower key, or Integer.MIN_VALUE if
                // there is none, which the level > 0 check below turns into the getMinItem
                // fallback.
                level = key2;
                break;
            }
            Integer item = levels.next();
            if (item.intValue() <= 0) {
                continue;
            } else if (item.intValue() == level) {
                break;
            } else if (item.intValue() < level && item.intValue() > key2) {
                key2 = item.intValue();
            }
        }
        LiveQualityItem item2 = level > 0 ? this.itemsByLevel.get(Integer.valueOf(level)) : null;
        return item2 == null ? getMinItem() : item2;
    }

    /**
     * Picks the smallest positive key. If no key is positive, minLevel stays Integer.MAX_VALUE,
     * the lookup misses unless that key exists, and the current item is returned; with levels 30,
     * 20, -1 it returns 20.
     */
    @NonNull
    public LiveQualityItem getMinItem() {
        if (this.itemsByLevel.isEmpty()) {
            return getCurrentItem();
        }
        int minLevel = Integer.MAX_VALUE;
        Iterator<Integer> key1 = this.itemsByLevel.keySet().iterator();
        while (key1.hasNext()) {
            Integer item = key1.next();
            if (item.intValue() > 0) {
                minLevel = Math.min(item.intValue(), minLevel);
            }
        }
        LiveQualityItem item2 = this.itemsByLevel.get(Integer.valueOf(minLevel));
        return item2 == null ? getCurrentItem() : item2;
    }

    /**
     * Priority order: the first item, scanning from the highest level, at or below the resolved
     * last level; the lowest-level entry when a last level exists but nothing matched; the auto
     * item when index is true and its level is stored; the first default-flagged item met in the
     * scan; the lowest-level entry; standard quality. With levels 40, 30, 20 and a last level of
     * 35, level 30 is chosen.
     */
    public final void initCurrentItem(boolean index) {
        TreeMap<Integer, LiveQualityItem> tree = this.itemsByLevel;
        int last = resolveLastSelectedLevel();
        LiveQualityItem defaultItem = null;
        LiveQualityItem lastQualityItem = null;
        for (LiveQualityItem item : tree.values()) {
            if (last != Integer.MIN_VALUE && item.level <= last) {
                LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem use lastSelectedLiveQuality: " + last + " select level: " + item.level);
                defaultItem = item;
                break;
            }
            // Remembers the first default-flagged item, which is used only if no earlier rule
            // fills defaultItem.
            if (lastQualityItem == null && item.isDefault) {
                lastQualityItem = item;
            }
        }
        if (defaultItem == null && last != Integer.MIN_VALUE) {
            LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem lastSelectedQuality: " + last + " return lastQualityItem");
            defaultItem = getHighestItem(tree);
        }
        if (defaultItem == null && index && tree.containsKey(LiveQualityItem.autoQuality().level)) {
            LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem use auto item");
            defaultItem = LiveQualityItem.autoQuality();
        }
        // The default item survives only when no earlier rule chose one; otherwise defaultItem
        // replaces it, even when defaultItem is null.
        if (defaultItem == null && lastQualityItem != null) {
            LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem use default item");
        } else {
            lastQualityItem = defaultItem;
        }
        if (lastQualityItem == null) {
            LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem use min item finally");
            lastQualityItem = getHighestItem(tree);
        }
        if (lastQualityItem == null) {
            LiveDebugLog.e("LiveQualityManager", "initCurrentQualityItem should not this! return StandardQuality");
            lastQualityItem = LiveQualityItem.standardQuality();
        }
        // An invalid choice is dropped by setCurrentItem, leaving currentItem as it was.
        setCurrentItem(lastQualityItem);
    }

    public void initKswitchConfig() {
        // Reads the record mode from the player's switch config, with 1 as the fallback value.
        this.recordMode = LivePlayerInitModule.getInstance().getSwitchConfig().getInt("livePlayerResolutionRecordMode", 1);
        LiveDebugLog.e("LiveQualityManager", "initKswitchConfig livePlayerResolutionRecordMode " + this.recordMode);
    }

    public void initialize(@NonNull LiveAdaptiveManifest item) {
        List<LiveQualityItem> items = buildItems(item);
        LiveDebugLog.e("LiveQualityManager", "initialize quality liveAdaptiveManifest qualityItemList " + items);
        // The manifest's auto flag decides whether initCurrentItem may pick the auto item.
        setItems(items, item.shouldSelectAutoLiveQuality());
    }

    /**
     * Rebuilds the map from scratch; an empty list makes standard quality current. Otherwise each
     * item is filled with defaults before being keyed by level, so a later item with the same
     * level replaces an earlier one.
     */
    public final void setItems(List<LiveQualityItem> item, boolean index) {
        this.itemsByLevel.clear();
        if (CollectionUtils.isEmpty(item)) {
            setCurrentItem(LiveQualityItem.standardQuality());
        } else {
            for (LiveQualityItem liveQualityItem : item) {
                LiveQualityItem.fillDefaults(liveQualityItem);
                this.itemsByLevel.put(Integer.valueOf(liveQualityItem.level), liveQualityItem);
            }
            // Cleared before picking so that, if setCurrentItem rejects the chosen item,
            // getCurrentItem yields standard quality instead of an item from the previous list.
            this.currentItem = null;
            initCurrentItem(index);
        }
    }

    /**
     * The listener receives standard quality, which getCurrentItem installs as current because
     * currentItem was just cleared.
     */
    public void reset() {
        this.itemsByLevel.clear();
        this.currentItem = null;
        QualityChangeListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onQualityChanged(getCurrentItem());
        }
    }

    /**
     * Invalid items are ignored without notification, and the current item stays unchanged.
     */
    public final void setCurrentItem(LiveQualityItem item) {
        if (!isValidItem(item)) {
            return;
        }
        this.currentItem = item;
        QualityChangeListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onQualityChanged(item);
        }
    }

    public void setListener(@Nullable QualityChangeListener listener1) {
        this.listener = listener1;
    }
}
