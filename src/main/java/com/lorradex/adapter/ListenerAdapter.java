/*
 * Relays playback callbacks (show, pause, close, progress, duration, position, size and events) to
 * the listener held by a Header. Each callback calls delegate.getListener() again, so a listener
 * swapped on the Header receives the next event. If the Header or its listener is null, the event
 * is dropped without error. getListenerId needs only the Header and falls back to an empty string.
 */
package com.lorradex.adapter;

import com.lorradex.header.Header;
import com.lorradex.playback.ListenerBase;

public class ListenerAdapter extends ListenerBase {
    public Header delegate;

    public ListenerAdapter(Header delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onShow() {
        // getListener() is called once for the null check and again for the call, so it must
        // return the same object both times.
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onShow();
    }

    @Override
    public void onPause() {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onPause();
    }

    @Override
    public String getListenerId() {
        if (delegate!=null) {
            return delegate.getListenerId();
        }
        return "";
    }

    @Override
    public void onClose() {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onClose();
    }

    /**
     * The value is passed through unchanged; no range is checked here.
     */
    @Override
    public void onProgress(long percent) {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onProgress(percent);
    }

    @Override
    public void onDuration(long duration) {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onDuration(duration);
    }

    @Override
    public void onPosition(long position) {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onPosition(position);
    }

    @Override
    public void onSize(int width, int height) {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onSize(width, height);
    }

    /**
     * All three values are passed through untouched, and this class gives type and opCode no
     * meaning.
     */
    @Override
    public void onEvent(long time, int type, int opCode) {
        if (delegate == null || delegate.getListener() == null) {
            return;
        }
        delegate.getListener().onEvent(time, type, opCode);
    }
}
