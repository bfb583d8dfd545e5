/*
 * Is a controller that never becomes ready or active. setCallback, start, stop and setActive do
 * nothing, so isReady and isActive stay false whatever order they are called in. It still reports
 * itself available and returns new empty LinkedLists and new ItemInfo objects.
 */
package com.lorradex.jbg;

import com.lorradex.bk.ControllerItemBase;
import com.lorradex.bk.InfoItem;
import com.lorradex.bk.ItemBase;
import com.lorradex.nw.AdRunnable;

import java.util.LinkedList;
import java.util.List;

public class ReadOnlyItemProvider extends ControllerItemBase {

    /**
     * The runnable is not stored, so this class never invokes it.
     */
    @Override
    public void setCallback(AdRunnable ad) {

    }

    @Override
    public void start() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void stop() {

    }

    /**
     * The flag is ignored, so isActive() still returns false after setActive(true).
     */
    @Override
    public void setActive(boolean text) {

    }

    @Override
    public List<InfoItem> getPrimaryItems() {
        return new LinkedList<>();
    }

    @Override
    public List<ItemBase> getBaseItems() {
        return new LinkedList<>();
    }

    @Override
    public List<InfoItem> getSecondaryItems() {
        return new LinkedList<>();
    }

    @Override
    public InfoItem getDefaultItem() {
        return new ItemInfo();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public InfoItem getCurrentItem() {
        return new ItemInfo();
    }
}
