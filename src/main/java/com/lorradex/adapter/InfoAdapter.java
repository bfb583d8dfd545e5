/*
 * Adapts an InfoModel to the InfoSource interface by forwarding each field getter one to one,
 * without transforming anything. A null model turns every String and map getter into null and
 * getType into 0, the same answers NullInfo gives. InfoWrapper, by contrast, turns a missing
 * source into empty strings. This class keeps nulls for a missing model.
 */
package com.lorradex.adapter;

import com.lorradex.model.InfoModel;
import com.lorradex.source.InfoSource;

import java.util.Map;

public class InfoAdapter implements InfoSource {

    /**
     * Public and may be null. Every getter checks it on each call, so replacing it takes effect on
     * the next read.
     */
    public InfoModel delegate;

    public InfoAdapter(InfoModel delegate){
        this.delegate = delegate;
    }

    @Override
    public String getTitle() {
        if(this.delegate!=null){
            return delegate.getTitle();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if(this.delegate!=null){
            return delegate.getDescription();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if(this.delegate!=null){
            return delegate.getIconUrl();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if(this.delegate!=null){
            return delegate.getPackageName();
        }
        return null;
    }

    @Override
    public String getLink() {
        if(this.delegate!=null){
            return delegate.getLink();
        }
        return null;
    }

    @Override
    public String getImageUrl() {
        if(this.delegate!=null){
            return delegate.getImageUrl();
        }
        return null;
    }

    /**
     * The return type is primitive, so the fallback for a missing model is 0 rather than null.
     */
    @Override
    public int getType() {
        if(this.delegate!=null){
            return delegate.getType();
        }
        return 0;
    }

    @Override
    public String getAction() {
        if(this.delegate!=null){
            return delegate.getAction();
        }
        return null;
    }

    @Override
    public String getSource() {
        if(this.delegate!=null){
            return delegate.getSource();
        }
        return null;
    }

    @Override
    public String getVersion() {
        if(this.delegate!=null){
            return delegate.getVersion();
        }
        return null;
    }

    @Override
    public String getLabel() {
        if(this.delegate!=null){
            return delegate.getLabel();
        }
        return null;
    }

    /**
     * The extras map is returned as the model gives it, or null when there is no model.
     */
    @Override
    public Map<String, String> getExtras() {
        if(this.delegate!=null){
            return delegate.getExtras();
        }
        return null;
    }

    @Override
    public String getTarget() {
        if(this.delegate!=null){
            return delegate.getTarget();
        }
        return null;
    }

    @Override
    public String getTag() {
        if(this.delegate!=null){
            return delegate.getTag();
        }
        return null;
    }

    @Override
    public String getSummary() {
        if(this.delegate!=null){
            return delegate.getSummary();
        }
        return null;
    }

    @Override
    public String getId() {
        if(this.delegate!=null){
            return delegate.getId();
        }
        return null;
    }
}
