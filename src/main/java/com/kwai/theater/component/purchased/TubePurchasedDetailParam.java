/*
 * Serializable holder for one public boolean flag, mIsMineBuy.
 */
package com.kwai.theater.component.purchased;

import java.io.Serializable;

public class TubePurchasedDetailParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps existing serialized forms readable.
     */
    private static final long serialVersionUID = -6682946702721308305L;

    public boolean mIsMineBuy;
}
