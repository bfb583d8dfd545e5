package com.kwai.theater.component.mine.subTab.purchased;

import java.io.Serializable;

public class TubePurchasedDetailParam implements Serializable {

    /**
     * Fixed so that serialized params stay readable after the class changes.
     */
    private static final long serialVersionUID = -6682946702721308305L;

    /**
     * Whether the list shows the current user's own purchases.
     */
    public boolean mIsMineBuy;
}
