/*
 * Acts as a provider that is always available but holds nothing: the primary, secondary and base
 * lists come back as new empty LinkedLists. The default and current items are built by
 * newDefaultItem() and newItem(). Nothing is stored between calls, and load() changes no state.
 */
package com.lorradex.jbg;

import com.lorradex.bk.InfoItem;
import com.lorradex.bk.ItemBase;
import com.lorradex.bk.ItemProviderBase;

import java.util.LinkedList;
import java.util.List;

public class DefaultItemProvider extends ItemProviderBase {
    @Override
    public void load() {
        // 空实现
    }

    @Override
    public List<InfoItem> getPrimaryItems() {
        return new LinkedList<>();
    }

    @Override
    public List<InfoItem> getSecondaryItems() {
        return new LinkedList<>();
    }

    @Override
    public List<ItemBase> getBaseItems() {
        return new LinkedList<>();
    }

    @Override
    public InfoItem getDefaultItem() {
        return newDefaultItem();
    }

    /**
     * Each call creates another ItemInfo, so results from two calls are never the same object.
     */
    @Override
    public InfoItem getCurrentItem() {
        return newItem();
    }

    public ItemInfo newItem() {
        return new ItemInfo();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public ItemInfo newDefaultItem() {
        return new ItemInfo();
    }

}
