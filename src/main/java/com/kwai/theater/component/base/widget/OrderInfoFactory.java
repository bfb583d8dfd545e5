/*
 * Builds an order log package and fills in its order id only when the given id is neither null nor
 * empty.
 */
package com.kwai.theater.component.base.widget;

import android.text.TextUtils;

import com.kuaishou.client.log.content.packages.nano.ClientContent;

public class OrderInfoFactory {
    public static ClientContent.KsOrderInfoPackage create(String orderId) {
        ClientContent.KsOrderInfoPackage pkg = new ClientContent.KsOrderInfoPackage();
        // A new package is returned on both paths, never null, so callers need no null check.
        if (TextUtils.isEmpty(orderId)) {
            return pkg;
        }

        pkg.ksOrderId = orderId;
        return pkg;
    }
}
