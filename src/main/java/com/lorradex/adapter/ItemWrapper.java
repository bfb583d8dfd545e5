/*
 * Presents an ItemSource as an ItemBase by forwarding each getter. With a null source, strings
 * fall back to "" and the count falls back to -1.
 */
package com.lorradex.adapter;

import com.lorradex.item.ItemBase;
import com.lorradex.source.ItemSource;

public class ItemWrapper extends ItemBase {
    public ItemSource delegate;
    public ItemWrapper(ItemSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getName() {
        if(this.delegate!=null){
            return delegate.getName();
        }
        return "";
    }

    @Override
    public int getCount() {
        if(this.delegate!=null){
            return delegate.getCount();
        }
        // Falls back to -1 rather than the 0 that ItemAdapter gives for a missing model, so a zero
        // count from a present source stays distinct from a missing source.
        return -1;
    }

    @Override
    public String getDetail() {
        if(this.delegate!=null){
            return delegate.getDetail();
        }
        return "";
    }

    @Override
    public String getValue() {
        if(this.delegate!=null){
            return delegate.getValue();
        }
        return "";
    }

    @Override
    public String getText() {
        if(this.delegate!=null){
            return delegate.getText();
        }
        return "";
    }
}
