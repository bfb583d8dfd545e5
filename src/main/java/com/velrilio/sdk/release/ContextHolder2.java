/*
 * Holds a Context in a volatile field so a write on one thread is seen by reads on others.
 */
package com.velrilio.sdk.release;

import android.content.Context;

public final class ContextHolder2 {

    public volatile Context context;

}
