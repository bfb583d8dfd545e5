/*
 * Builds flat HashMaps of order fields for use as log or event params. They come either from a
 * FrontCashierPayParams plus ids supplied by the caller, or from a PaymentInfo alone. Each field
 * is read by a private accessor passed to IfNotNull.map. The buildPaymentParams overloads start
 * from the standard keys and add up to three extra entries, and publishEvent forwards a finished
 * map to PayManager's Rubas API.
 */
package com.velbeno.gateway.pay.logger;

import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.params.FrontCashierPayParams;
import com.velbeno.gateway.pay.params.PaymentInfo;
import com.velbeno.gifshow.util.IfNotNull;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayParamsMapper {

    public static Map<String, Object> buildCashierParams(FrontCashierPayParams frontCashierPayParams,
            String merchantId, String orderId, String cashierType) {
        Map<String, Object> result = new HashMap<>();
        // merchant_id and order_id come from the arguments, not from frontCashierPayParams, which
        // supplies only the provider, payment method and channel type.
        result.put("merchant_id", merchantId);
        result.put("order_id", orderId);
        result.put("provider", IfNotNull.map(frontCashierPayParams, PayParamsMapper::cashierProvider));
        result.put("payment_method", IfNotNull.map(frontCashierPayParams, PayParamsMapper::cashierPaymentMethod));
        result.put("channel_type", IfNotNull.map(frontCashierPayParams, PayParamsMapper::cashierChannelType));
        // cashier_type is added only for a non-empty value, so null or "" leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(cashierType)) {
            result.put("cashier_type", cashierType);
        }
        return result;
    }

    public static Map<String, Object> buildPaymentParams(PaymentInfo paymentInfo, String cashierType) {
        Map<String, Object> result = new HashMap<>();
        result.put("merchant_id", IfNotNull.map(paymentInfo, PayParamsMapper::paymentMerchantId));
        result.put("order_id", IfNotNull.map(paymentInfo, PayParamsMapper::paymentOrderNo));
        result.put("provider", IfNotNull.map(paymentInfo, PayParamsMapper::paymentProvider));
        result.put("payment_method", IfNotNull.map(paymentInfo, PayParamsMapper::paymentMethod));
        result.put("channel_type", IfNotNull.map(paymentInfo, PayParamsMapper::paymentChannelType));
        if (!TextUtils.isEmpty(cashierType)) {
            result.put("cashier_type", cashierType);
        }
        return result;
    }

    public static Map<String, Object> buildPaymentParams(PaymentInfo paymentInfo,
            String keyName, Object value){
        // A null cashierType means these overloads never add cashier_type. The extra entries are
        // put last, so a keyName such as "order_id" replaces the standard value, and null values
        // are kept because HashMap allows them.
        Map<String, Object> result = buildPaymentParams(paymentInfo, null);
        result.put(keyName, value);
        return result;
    }

    public static Map<String, Object> buildPaymentParams(PaymentInfo paymentInfo,
            String keyName, Object value,
            String keyName2, Object value2){

        Map<String, Object> result = buildPaymentParams(paymentInfo, null);
        result.put(keyName, value);
        result.put(keyName2, value2);
        return result;
    }

    public static Map<String, Object> buildPaymentParams(PaymentInfo paymentInfo,
            String keyName, Object value,
            String keyName2, Object value2,
            String keyName3, Object value3){

        Map<String, Object> result = buildPaymentParams(paymentInfo, null);
        result.put(keyName, value);
        result.put(keyName2, value2);
        result.put(keyName3, value3);
        return result;
    }

    /**
     * The map and cashierVer are passed on as given; nothing here copies or checks them.
     */
    public static void publishEvent(String eventKey, Map<String, Object> rubasParams, String cashierVer) {
        PayManager.getInstance().getRubasApi().publish(eventKey, rubasParams, cashierVer);
    }

    /**
     * Readers for a single field each, used as method references by the builders above.
     */
    private static String cashierChannelType(FrontCashierPayParams params) {
        return params.mChannelType;
    }

    private static String paymentChannelType(PaymentInfo info) {
        return info.mChannelType;
    }

    private static String cashierPaymentMethod(FrontCashierPayParams params) {
        return params.mPaymentMethod;
    }

    private static String paymentMethod(PaymentInfo info) {
        return info.mPaymentMethod;
    }

    private static String cashierProvider(FrontCashierPayParams params) {
        return params.mProvider;
    }

    private static String paymentProvider(PaymentInfo info) {
        return info.mProvider;
    }

    private static String paymentOrderNo(PaymentInfo info) {
        return info.mOutOrderNo;
    }

    private static String paymentMerchantId(PaymentInfo info) {
        return info.mMerchantId;
    }
}
