/*
 * Exposes a Header's request data (URL, host, headers, body, tag, request name, result value,
 * message and code) through the DataBase type by forwarding each getter. When the Header is null,
 * every getter returns null instead of throwing, so callers must handle null values.
 */
package com.lorradex.adapter;

import com.lorradex.header.Header;
import com.lorradex.base.DataBase;

import java.util.Map;

public class DataAdapter extends DataBase {
    /**
     * Public and mutable, and each getter checks it on every call, so reassigning it changes what
     * later getters read.
     */
    public Header delegate;

    public DataAdapter( Header delegate){
        this.delegate = delegate;
    }

    @Override
    public Map<String, String> getHeaders() {
        if(this.delegate!=null){
            return delegate.getHeaders();
        }
        return null;
    }

    @Override
    public String getUrl() {
        if(this.delegate!=null){
            return delegate.getUrl();
        }
        return null;
    }

    @Override
    public  String getTag() {
        if (this.delegate != null) {
            return delegate.getTag();
        }
        return null;
    }

    @Override
    public String getBody() {
        if(this.delegate!=null){
            return delegate.getBody();
        }
        return null;
    }

    @Override
    public String getRequestName() {
        if(this.delegate!=null){
            return delegate.getRequestName();
        }
        return null;
    }

    @Override
    public String getHost() {
        if(this.delegate!=null){
            return delegate.getHost();
        }
        return null;
    }

    @Override
    public String getResultValue() {
        if(this.delegate!=null){
            return delegate.getResultValue();
        }
        return null;
    }

    @Override
    public String getMessage() {
        if(this.delegate!=null){
            return delegate.getMessage();
        }
        return null;
    }

    /**
     * The code passes through as the String that the Header supplies, with no parsing.
     */
    @Override
    public String getCode() {
        if(this.delegate!=null){
            return delegate.getCode();
        }
        return null;
    }
}
