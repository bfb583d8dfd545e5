/*
 * Maps play and close requests onto a Header and picks the Header action for play from its numeric
 * status. A null Header makes both calls do nothing.
 */
package com.lorradex.adapter;

import com.lorradex.header.Header;
import com.lorradex.base.ControllerBase;

public class ControllerAdapter extends ControllerBase {
    public Header delegate;

    public ControllerAdapter(Header delegate) {
        this.delegate = delegate;
    }

    @Override
    public void play() {
        if (this.delegate == null) {
            return;
        }
        // Status 3 finishes and status 2 plays at once. Any other status makes play do nothing.
        if (this.delegate.getStatus() == 3) {
            this.delegate.finish();
        } else if (this.delegate.getStatus() == 2) {
            this.delegate.playNow();
        }
    }

    @Override
    public void close() {
        if (this.delegate == null) {
            return;
        }
        this.delegate.dismiss();
    }
}
