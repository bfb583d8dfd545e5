/*
 * Builds an order-info log package; a null or empty order id yields a new package whose id field
 * is left at its default.
 */
package com.kwai.theater.component.base.widget;

import android.text.TextUtils;

import com.kuaishou.client.log.content.packages.nano.ClientContent;

public class KsOrderInfoBuilder {

    public static ClientContent.KsOrderInfoPackage createOrderInfoPackage(String orderId) {
        ClientContent.KsOrderInfoPackage ksOrderInfoPackage = new ClientContent.KsOrderInfoPackage();
        if (TextUtils.isEmpty(orderId)) {
            return ksOrderInfoPackage;
        }
        ksOrderInfoPackage.ksOrderId = orderId;
        return ksOrderInfoPackage;
    }
}
