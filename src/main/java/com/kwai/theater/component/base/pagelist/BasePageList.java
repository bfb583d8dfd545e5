/*
 * Keeps the items of a paged list in one ArrayList and tells observers about changes through a
 * PageListNotifyManager. Each mutator edits mItems and then calls notifyDataChanged, passing true
 * only from allNewList; remove and removeAll notify only when the list really changed. Readers
 * choose between a copied snapshot (getItems) and the live list (getOriginItems). When the
 * PatchProxy check at the top of a method reports the call as handled, that method returns that
 * result without touching the list or notifying.
 */
package com.kwai.theater.component.base.pagelist;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的分页数据提供者
 *
 * @param <PAGE>  请求到的原始数据
 * @param <MODEL> 每条数据实体类；
 */
public abstract class BasePageList<PAGE, MODEL> implements PageList<PAGE, MODEL> {
    /**
     * Live, public list that subclasses such as DataPageList fill directly; writing to it outside
     * the mutators below sends no notification.
     */
    public List<MODEL> mItems;

    /**
     * Owns the observers and the transaction flag; while a transaction is open its
     * notifyDataChanged calls are dropped and one full-list notification is sent when it ends.
     */
    public PageListNotifyManager mNotifyManager;

    public BasePageList() {
        if (PatchProxy.applyVoid(this, BasePageList.class, "1")) {
            return;
        }
        mItems = new ArrayList<>();
        mNotifyManager = new PageListNotifyManager();
    }

    @Override
    public void add(MODEL model) {
        if (PatchProxy.applyVoidOneRefs(model, this, BasePageList.class, "6")) {
            return;
        }
        mItems.add(model);
        mNotifyManager.notifyDataChanged(false);
    }

    @Override
    public void add(int position, MODEL model) {
        if (PatchProxy.applyVoidIntObject(BasePageList.class, "7", this, position, model)) {
            return;
        }
        // java.util.List rules apply: position must lie in 0..size, so on a list of 3 items
        // position 3 appends and 4 throws IndexOutOfBoundsException before any notification.
        mItems.add(position, model);
        mNotifyManager.notifyDataChanged(false);
    }

    @Override
    public void addAll(List<MODEL> items) {
        if (PatchProxy.applyVoidOneRefs(items, this, BasePageList.class, "11")) {
            return;
        }
        mItems.addAll(items);
        mNotifyManager.notifyDataChanged(false);
    }

    @Override
    public void allNewList(List<MODEL> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, BasePageList.class, "13")) {
            return;
        }
        // Observers get true here, meaning the whole content was replaced, unlike the false sent
        // by the incremental mutators.
        mItems.clear();
        mItems.addAll(list);
        mNotifyManager.notifyDataChanged(true);
    }

    @Override
    public void beginModifyTransaction() {
        if (PatchProxy.applyVoid(this, BasePageList.class, "16")) {
            return;
        }
        mNotifyManager.beginModifyTransaction();
    }

    @Override
    public void clear() {
        if (PatchProxy.applyVoid(this, BasePageList.class, "14")) {
            return;
        }
        mItems.clear();
        mNotifyManager.notifyDataChanged(false);
    }

    @Override
    public void endModifyTransaction() {
        if (PatchProxy.applyVoid(this, BasePageList.class, "17")) {
            return;
        }
        mNotifyManager.endModifyTransaction();
    }

    @Override
    public int getCount() {
        Object result = PatchProxy.apply(this, BasePageList.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mItems.size();
    }

    @Override
    public List<MODEL> getItems() {
        Object result = PatchProxy.apply(this, BasePageList.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Returns a copy sized to the current count, so callers may iterate or edit it without
        // affecting mItems or triggering notifications.
        List<MODEL> models = new ArrayList<>(mItems.size());
        models.addAll(mItems);
        return models;
    }

    @Override
    public List<MODEL> getOriginItems() {
        // No copy and no PatchProxy check: callers get mItems itself, see later changes, and any
        // edits through it skip the observers.
        return mItems;
    }

    @Override
    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, BasePageList.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mItems.isEmpty();
    }

    @Override
    public void registerObserver(PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, BasePageList.class, "2")) {
            return;
        }
        mNotifyManager.registerObserver(observer);
    }

    @Override
    public boolean remove(MODEL model) {
        Object result = PatchProxy.applyOneRefs(model, this, BasePageList.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // List.remove drops only the first element equal to model; when nothing matched, observers
        // are not notified.
        boolean removed = mItems.remove(model);
        if (removed) {
            mNotifyManager.notifyDataChanged(false);
        }
        return removed;
    }

    @Override
    public boolean removeAll(List<MODEL> list) {
        Object result = PatchProxy.applyOneRefs(list, this, BasePageList.class, "10");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean removed = mItems.removeAll(list);
        if (removed) {
            mNotifyManager.notifyDataChanged(false);
        }
        return removed;
    }

    @Override
    public void set(int position, MODEL model) {
        if (PatchProxy.applyVoidIntObject(BasePageList.class, "8", this, position, model)) {
            return;
        }
        // Replaces an existing slot, so position must be below the current size.
        mItems.set(position, model);
        mNotifyManager.notifyDataChanged(false);
    }

    @Override
    public void unregisterObserver(PageListObserver observer) {
        if (PatchProxy.applyVoidOneRefs(observer, this, BasePageList.class, "3")) {
            return;
        }
        mNotifyManager.unregisterObserver(observer);
    }

    @Override
    public void addAll(int location, List<MODEL> collection) {
        if (PatchProxy.applyVoidIntObject(BasePageList.class, "12", this, location, collection)) {
            return;
        }
        mItems.addAll(location, collection);
        mNotifyManager.notifyDataChanged(false);
    }
}
