/*
 * Holds one outgoing HTTP request: a URL, an optional body, an enabled flag and headers kept in
 * two separate public collections. Identity depends only on body and URL, so two requests with
 * different headers are equal and hash alike.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestInfo {

    /**
     * Starts false; nothing in this class reads or changes it.
     */
    public boolean enabled = false;
    public byte[] body;
    public String url;
    public ArrayList<HttpHeader> headerList;
    /**
     * Separate from headerList: putHeader fills only this map, while toString prints only
     * headerList.
     */
    public Map<String, String> headers;

    public HttpRequestInfo(String url) {
        this.url = url;
        headerList = new ArrayList<HttpHeader>();
        headers = new HashMap<String, String>();
    }

    /**
     * Re-creates the map if the public field was set to null, so callers can always add headers; a
     * repeated key replaces the earlier value.
     */
    public void putHeader(String key, String value) {
        if (headers == null) {
            this.headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    /**
     * Requires the exact same class, not a subclass, and compares body bytes by content and url by
     * value; headers and enabled are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (HttpRequestInfo.class != obj.getClass())
            return false;
        final HttpRequestInfo other = (HttpRequestInfo) obj;

        if (body == null) {
            if (other.body != null)
                return false;
        } else if (!Arrays.equals(body, other.body))
            return false;

        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }

    /**
     * Combines body and url, consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(body);
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    /**
     * Example output: url "u" with an empty headerList gives "Url : u,HttpHeader: []".
     */
    @Override
    public String toString() {
        return String.format("Url : %s,HttpHeader: %s",
                this.url, this.headerList);
    }

}
