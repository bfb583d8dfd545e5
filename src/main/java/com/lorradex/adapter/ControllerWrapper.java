/*
 * Presents a Controller as a ControllerItemBase by forwarding each call and rewrapping what comes
 * back: info sources go into InfoWrapper and item sources into ItemWrapper. Every list getter
 * builds a new LinkedList on each call, so callers get fresh wrapper objects rather than the
 * delegate's own lists. With a null delegate, calls do nothing or return defaults: enabled is
 * true, loading and visible are false, lists are empty, and single infos are wrappers over null
 * that report empty strings.
 */
package com.lorradex.adapter;

import com.lorradex.item.ControllerItemBase;
import com.lorradex.item.InfoItem;
import com.lorradex.item.ItemBase;
import com.lorradex.view.AdRunnable;

import java.util.LinkedList;
import java.util.List;

public class ControllerWrapper extends ControllerItemBase {
    public Controller delegate;

    public ControllerWrapper(Controller delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isEnabled() {
        if(this.delegate!=null){
            return delegate.isEnabled();
        }
        // A missing delegate counts as enabled, whereas isLoading and isVisible fall back to
        // false.
        return true;
    }

    @Override
    public boolean isLoading() {
        if(this.delegate!=null){
            return delegate.isLoading();
        }
        return false;
    }

    @Override
    public List<InfoItem> getInfos() {
        if (delegate != null) {
            List<InfoItem> list = new LinkedList<>();
            // The delegate's getInfos() is read again on every bound check and every element
            // fetch, so it must keep returning the same list while the copy runs. For example, a
            // three-element list yields three InfoWrapper entries in the same order.
            for (int index = 0; index < delegate.getInfos().size(); index++) {
                list.add(new InfoWrapper(delegate.getInfos().get(index)));
            }
            return list;
        }
        return new LinkedList();
    }

    @Override
    public List<InfoItem> getSecondaryInfos() {
        if (delegate != null) {
            List<InfoItem> list = new LinkedList<>();
            // Same copy scheme as getInfos, over the secondary infos.
            for (int index = 0; index < delegate.getSecondaryInfos().size(); index++) {
                list.add(new InfoWrapper(delegate.getSecondaryInfos().get(index)));
            }
            return list;
        }
        return new LinkedList();
    }

    @Override
    public void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    @Override
    public  List<ItemBase> getItems() {
        if (delegate != null) {
            List<ItemBase> list = new LinkedList<>();
            // Each item source becomes an ItemWrapper. A null entry still produces a wrapper, and
            // that wrapper reports "" and a count of -1.
            for (int index = 0; index < delegate.getItems().size(); index++) {
                list.add(new ItemWrapper(delegate.getItems().get(index)));
            }
            return list;
        }
        return new LinkedList();
    }

    @Override
    public  InfoItem getInfo() {
        if (delegate != null) {
            return new InfoWrapper(delegate.getInfo());
        }
        // Returns a wrapper over null rather than null, so callers can read its String fields
        // without a null check.
        return new InfoWrapper(null);
    }

    @Override
    public boolean isVisible() {
        if (delegate != null) {
            return delegate.isVisible();
        }
        return false;
    }

    @Override
    public  InfoItem getPrimaryInfo() {
        if (delegate != null) {
            return new InfoWrapper(delegate.getPrimaryInfo());
        }
        return new InfoWrapper(null);
    }

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setEnabled(enabled);
        }
    }

    @Override
    public void setListener(AdRunnable listener){
        if(delegate!=null){
            // Adapts the AdRunnable to a Callback2 that captures it. A null listener is still
            // registered, and each later callback then does nothing.
            delegate.setListener(new Callback2() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.run();
                    }
                }
            });
        }
    }

}
