/*
 * Reports itself available while offering no items: each list getter returns a new empty
 * LinkedList, and the default and current items are new ItemInfo objects with empty values. No
 * state is kept, so load() need not precede any other call.
 */
package com.lorradex.jbg;

import com.lorradex.bk.AltItemProviderBase;
import com.lorradex.bk.InfoItem;
import com.lorradex.bk.ItemBase;

import java.util.LinkedList;
import java.util.List;

public class AltItemProvider extends AltItemProviderBase {

    @Override
    public void load() {
        // 空实现，可根据需要填充逻辑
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
     * Goes through newItem(), so every call yields a distinct object rather than a shared
     * instance.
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
