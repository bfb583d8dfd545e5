/*
 * Gives an always-available fallback provider that returns new empty LinkedLists for every item
 * list. It returns a new ItemInfo for both the default and the current item. Calls may come in any
 * order because no fields are kept.
 */
package com.lorradex.jbg;

import com.lorradex.bk.FallbackItemProviderBase;
import com.lorradex.bk.InfoItem;
import com.lorradex.bk.ItemBase;

import java.util.LinkedList;
import java.util.List;

public class FallbackItemProvider extends FallbackItemProviderBase {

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

    /**
     * Built inline instead of through a factory method, so each call returns its own instance.
     */
    @Override
    public InfoItem getDefaultItem() {
        return new ItemInfo();
    }

    @Override
    public InfoItem getCurrentItem() {
        return new ItemInfo();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
