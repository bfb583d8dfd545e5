/*
 * Holds one immutable boolean, openFromMine, in a Serializable object so it can be stored in a
 * Bundle.
 */
package com.kwai.theater.component.history;

import java.io.Serializable;

public class ChaseHistoryParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027454L;
    public final boolean openFromMine;

    public ChaseHistoryParam(boolean openFromMine) {
        this.openFromMine = openFromMine;
    }
}
