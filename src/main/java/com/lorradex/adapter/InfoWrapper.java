/*
 * Turns any InfoSource into an InfoItem by forwarding each getter. If the source itself is null,
 * String getters return "" and getType returns 0, while getExtras still returns null, so in that
 * case only the map needs a null check. Null answers from a non-null source pass through
 * unchanged; for example, an InfoAdapter over a null model still yields nulls here.
 */
package com.lorradex.adapter;

import com.lorradex.item.InfoItem;
import com.lorradex.source.InfoSource;

import java.util.Map;

public class InfoWrapper extends InfoItem {
    public InfoSource delegate;

    /**
     * Accepts null. ControllerWrapper builds new InfoWrapper(null) when it has no controller.
     */
    public InfoWrapper(InfoSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getTitle() {
        if(this.delegate!=null){
            return delegate.getTitle();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if(this.delegate!=null){
            return delegate.getDescription();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if(this.delegate!=null){
            return delegate.getIconUrl();
        }
        return "";
    }

    @Override
    public String getTarget() {
        if(this.delegate!=null){
            return delegate.getTarget();
        }
        return "";
    }

    @Override
    public String getSummary() {
        if(this.delegate!=null){
            return delegate.getSummary();
        }
        return "";
    }

    @Override
    public String getPackageName() {
        if(this.delegate!=null){
            return delegate.getPackageName();
        }
        return "";
    }

    @Override
    public int getType() {
        if(this.delegate!=null){
            return delegate.getType();
        }
        return 0;
    }

    @Override
    public String getImageUrl() {
        if(this.delegate!=null){
            return delegate.getImageUrl();
        }
        return "";
    }

    @Override
    public String getSource() {
        if(this.delegate!=null){
            return delegate.getSource();
        }
        return "";
    }

    @Override
    public String getVersion() {
        if(this.delegate!=null){
            return delegate.getVersion();
        }
        return "";
    }

    @Override
    public String getLabel() {
        if(this.delegate!=null){
            return delegate.getLabel();
        }
        return "";
    }

    /**
     * Unlike the String getters, this falls back to null rather than an empty map.
     */
    @Override
    public Map<String, String> getExtras() {
        if(this.delegate!=null){
            return delegate.getExtras();
        }
        return null;
    }

    @Override
    public String getLink() {
        if(this.delegate!=null){
            return delegate.getLink();
        }
        return "";
    }

    @Override
    public String getTag() {
        if(this.delegate!=null){
            return delegate.getTag();
        }
        return "";
    }

    @Override
    public String getAction() {
        if(this.delegate!=null){
            return delegate.getAction();
        }
        return "";
    }

    @Override
    public String getId() {
        if(this.delegate!=null){
            return delegate.getId();
        }
        return "";
    }
}
