/*
 * Adapts an ItemModel to ItemSource by forwarding name, count, detail and value, and by choosing
 * between the model's main text and its alternate text. A null model yields null strings and a
 * count of 0.
 */
package com.lorradex.adapter;

import android.text.TextUtils;

import com.lorradex.model.ItemModel;
import com.lorradex.source.ItemSource;

public class ItemAdapter implements ItemSource {
    public ItemModel delegate;

    public ItemAdapter( ItemModel delegate){
        this.delegate = delegate;
    }

    @Override
    public String getName() {
        if(this.delegate!=null){
            return delegate.getName();
        }
        return null;
    }

    @Override
    public int getCount() {
        if(this.delegate!=null){
            return delegate.getCount();
        }
        return 0;
    }

    @Override
    public String getDetail() {
        if(this.delegate!=null){
            return delegate.getDetail();
        }
        return null;
    }

    @Override
    public String getValue() {
        if(this.delegate!=null){
            return delegate.getValue();
        }
        return null;
    }

    @Override
    public String getText() {
        if(this.delegate!=null){
            // TextUtils.isEmpty treats both null and "" as empty. For example, main text "" with
            // alt text "Buy" returns "Buy". Otherwise the main text is returned, even when alt
            // text is set.
            if(TextUtils.isEmpty(delegate.getText())){
                return delegate.getAltText();
            }
            return delegate.getText();

        }
        return null;
    }
}
