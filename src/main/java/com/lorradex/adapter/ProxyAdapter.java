/*
 * Exposes a Header as an AdBase. Plain getters forward to the Header, while getAdResult copies its
 * request fields into a RequestData inside an AdWrapper. getHandle and getHandleWithExtras build
 * an AdCallback around the Header's AdCallHandle and wrap it in an AdHandleWrapper, which turns
 * the handle's AdListener events into AdResultCallback calls. load, loadForDialog and the
 * call-handle getters pass straight to the Header. A null Header makes the getters return null,
 * -1, 0 or false, and makes the load calls do nothing.
 */
package com.lorradex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.callback.RequestData;
import com.lorradex.wrapper.AdHandleWrapper;
import com.lorradex.wrapper.AdWrapper;
import com.lorradex.ad.AdBase;
import com.lorradex.ad.AdHandle;
import com.lorradex.ad.AdResult;
import com.lorradex.view.AdViewHolder;
import com.lorradex.header.Header;
import com.lorradex.base.AdCallHandle;
import com.lorradex.base.ControllerInfo;
import com.lorradex.listener.AdListener;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdResultCallback;

import java.util.List;
import java.util.Map;

public class ProxyAdapter extends AdBase {
    /**
     * Final, so unlike the other adapters this one cannot switch Headers after construction. The
     * Header may still be null.
     */
    public final Header delegate;

    public ProxyAdapter(Header delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getId() {
        if (this.delegate != null) {
            return delegate.getId();
        }
        return null;
    }

    @Override
    public String getCategory() {
        if (this.delegate != null) {
            return delegate.getCategory();
        }
        return null;
    }

    @Override
    public int getPriority() {
        if (this.delegate != null) {
            return delegate.getPriority();
        }
        // A missing Header gives -1 rather than 0, the same as getCount below.
        return -1;
    }

    @Override
    public AdResult getAdResult() {
        // Requires both a Header and hasResult(). Otherwise the method returns null rather than an
        // empty wrapper.
        if (this.delegate != null && this.delegate.hasResult()) {
            RequestData requestData = new RequestData();
            requestData.setMessage(delegate.getMessage());
            requestData.setName(delegate.getRequestName());
            requestData.setResult(delegate.getResultText());
            requestData.setHost(delegate.getHost());
            requestData.setUrl(delegate.getUrl());
            requestData.setCode(delegate.getCode());
            requestData.setHeaders(delegate.getHeaders());
            requestData.setExtras(delegate.getExtras());
            requestData.setBody(delegate.getBody());
            requestData.setResult(delegate.getResultValue());
            requestData.setTag(delegate.getTag());
            // A new RequestData and AdWrapper are built on every call, filled from the Header's
            // values at that moment.
            AdWrapper adWrapper = new AdWrapper(requestData);
            return adWrapper;
        }
        return null;
    }

    @Override
    public List<String> getTags() {
        if (this.delegate != null) {
            return delegate.getTags();
        }
        return null;
    }

    @Override
    public ControllerInfo getControllerInfo() {
        if (this.delegate != null) {
            return delegate.getControllerInfo();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (this.delegate != null) {
            return delegate.getDescription();
        }
        return null;
    }

    @Override
    public double getPrice() {
        if (this.delegate != null) {
            return delegate.getPrice();
        }
        // The price falls back to 0 when there is no Header.
        return 0;
    }

    @Override
    public String getPlacement() {
        if (this.delegate != null) {
            return delegate.getPlacement();
        }
        return null;
    }

    @Override
    public String getName() {
        if (this.delegate != null) {
            return delegate.getName();
        }
        return null;
    }

    @Override
    public int getCount() {
        if (this.delegate != null) {
            return delegate.getCount();
        }
        return -1;
    }

    @Override
    public boolean isReady() {
        if (this.delegate != null) {
            return delegate.isReady();
        }
        return false;
    }

    @Override
    public String getContent() {
        if (this.delegate != null) {
            return delegate.getContent();
        }
        return null;
    }

    @Override
    public void bindView(Activity activity, ViewGroup parent, List<View> clickViews, List<View> creativeViews, List<View> closeViews, AdViewHolder viewHolder) {
    }

    @Override
    public AdHandle getHandle(Activity activity) {
        // Both the Activity and the Header must be non-null. The Activity goes to
        // Header.getCallHandle when the callback is built.
        if (activity != null && this.delegate != null) {
            return new AdHandleWrapper(buildCallback(activity, this.delegate));
        }
        return null;
    }

    @Override
    public AdCallHandle getCallHandle(Activity activity) {
        if (this.delegate != null) {
            return delegate.getCallHandle(activity);
        }
        return null;
    }

    @Override
    public AdHandle getHandleWithExtras(Activity activity, Map<String, Object> extras) {
        // A non-null extras map is required to get a handle, but the map only gates the call. The
        // handle is built the same way as in getHandle.
        if (activity != null && extras != null && this.delegate != null) {
            return new AdHandleWrapper(buildCallback(activity, this.delegate));
        }
        return null;
    }


    @Override
    public AdCallHandle getCallHandleForDialog(Dialog dialog, Integer[] surfaceId) {
        if (this.delegate != null) {
            // The dialog and the surface id array go to the Header as given.
            return this.delegate.getCallHandleForDialog(dialog, surfaceId);
        }
        return null;
    }

    /**
     * Fetches the AdCallHandle once, up front, and both callback methods capture it. A null handle
     * turns show and load into no-ops. For example, if getCallHandle(activity) returns null,
     * load(callback) returns without ever notifying the callback.
     */
    private AdCallback buildCallback(Activity activity, Header delegate) {
        AdCallHandle callHandle = delegate.getCallHandle(activity);
        AdCallback adCallback = new AdCallback() {
            @Override
            public void show() {
                if (callHandle != null) {
                    callHandle.show();
                }
            }

            @Override
            public void load(AdResultCallback callback) {
                if (callHandle != null) {
                    // The AdListener is built with a null argument. Its onClose, onSuccess and
                    // onError are overridden to forward to the caller's AdResultCallback, and each
                    // one skips a null callback.
                    callHandle.load(new AdListener(null) {
                        @Override
                        public void onClose() {
                            if (callback != null) {
                                callback.onClose();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int code, String msg, boolean isFinish) {
                            if (callback != null) {
                                // isFinish is not forwarded; the result callback receives only the
                                // code and the message.
                                callback.onError(code, msg);
                            }
                        }
                    });
                }
            }

        };
        return adCallback;
    }


    @Override
    public void load(Activity activity, AdListener listener) {
        if (this.delegate != null) {
            // The listener goes to the Header unchanged. Unlike getHandle, this method does not
            // check the activity for null.
            this.delegate.load(activity, listener);
        }
    }

    @Override
    public void loadForDialog(Dialog dialog, Integer[] surfaceId) {
        if (this.delegate != null) {
            this.delegate.loadForDialog(dialog, surfaceId);
        }
    }

}
