/*
 * Builds mutable maps of common payment tracking parameters and publishes them through
 * PayManager's Rubas API. The two base builders read fields from FrontCashierPayParams or
 * PaymentInfo through the private accessors below, and each accessor is passed to IfNotNull.map
 * with the possibly null params. The extra-parameter variants start from buildPaymentInfoParams
 * and then add caller keys. Callers can then pass the resulting map to publishToRubas.
 */
package com.velbeno.gateway.pay.logger;

import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.params.FrontCashierPayParams;
import com.velbeno.gateway.pay.params.PaymentInfo;
import com.velbeno.gifshow.util.IfNotNull;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付埋点需要的公用参数
 */
public class PayLogParams {

    /**
     * These accessors exist to serve as method references for IfNotNull.map. The overloads for
     * PaymentInfo and FrontCashierPayParams are chosen by the parameter type.
     */
    private static String getChannelType(PaymentInfo it) { return it.mChannelType; }

    private static String getPaymentMethod(PaymentInfo it) { return it.mPaymentMethod; }

    private static String getProvider(PaymentInfo it) { return it.mProvider; }

    private static String getOutOrderNo(PaymentInfo it) { return it.mOutOrderNo; }

    private static String getMerchantId(PaymentInfo it) { return it.mMerchantId; }

    private static String getChannelType(FrontCashierPayParams it) { return it.mChannelType; }

    private static String getPaymentMethod(FrontCashierPayParams it) { return it.mPaymentMethod; }

    private static String getProvider(FrontCashierPayParams it) { return it.mProvider; }

    /**
     * 埋点参数基础公共参数
     */
    public static Map<String, Object> buildCashierParams(FrontCashierPayParams payParams, String merchantId, String orderId, String currentCashierType) {
        // Unlike the JSON builder, provider, payment_method and channel_type are put
        // unconditionally. A HashMap accepts null values, so these keys can be present with a null
        // value.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchant_id", merchantId);
        paramsMap.put("order_id", orderId);
        paramsMap.put("provider", IfNotNull.map(payParams, PayLogParams::getProvider));
        paramsMap.put("payment_method", IfNotNull.map(payParams, PayLogParams::getPaymentMethod));
        paramsMap.put("channel_type", IfNotNull.map(payParams, PayLogParams::getChannelType));
        // cashier_type is the only conditional key. It is added when TextUtils.isEmpty reports
        // false for the given cashier type.
        if (!TextUtils.isEmpty(currentCashierType)) {
            paramsMap.put("cashier_type", currentCashierType);
        }
        return paramsMap;
    }

    /**
     * 埋点参数基础公共参数
     */
    public static Map<String, Object> buildPaymentInfoParams(PaymentInfo payParams, String currentCashierType) {
        // Here merchant_id and order_id are also taken from payParams. order_id reads mOutOrderNo.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchant_id", IfNotNull.map(payParams, PayLogParams::getMerchantId));
        paramsMap.put("order_id", IfNotNull.map(payParams, PayLogParams::getOutOrderNo));
        paramsMap.put("provider", IfNotNull.map(payParams, PayLogParams::getProvider));
        paramsMap.put("payment_method", IfNotNull.map(payParams, PayLogParams::getPaymentMethod));
        paramsMap.put("channel_type", IfNotNull.map(payParams, PayLogParams::getChannelType));
        if (!TextUtils.isEmpty(currentCashierType)) {
            paramsMap.put("cashier_type", currentCashierType);
        }
        return paramsMap;
    }

    /**
     * 支付params+额外参数k-v
     */
    public static Map<String, Object> buildPaymentParamsWithExtra(
            PaymentInfo payParams,
            String key,
            Object value) {
        // Passing null as the cashier type keeps cashier_type out of the base map. A caller can
        // still add it as the extra key.
        Map<String, Object> paramsMap = PayLogParams.buildPaymentInfoParams(payParams, null);
        // put replaces any existing entry. For example, key "order_id" overwrites the value taken
        // from mOutOrderNo.
        paramsMap.put(key, value);
        return paramsMap;
    }

    /**
     * 支付params+额外参数2个k-v
     */
    public static Map<String, Object> buildPaymentParamsWithTwoExtras(
            PaymentInfo payParams,
            String key1,
            Object value1,
            String key2,
            Object value2) {
        Map<String, Object> paramsMap = PayLogParams.buildPaymentInfoParams(payParams, null);
        paramsMap.put(key1, value1);
        // The puts run in order, so if key1 equals key2, value2 is the one kept.
        paramsMap.put(key2, value2);
        return paramsMap;
    }

    /**
     * 支付params+额外参数3个k-v
     */
    public static Map<String, Object> buildPaymentParamsWithThreeExtras(
            PaymentInfo payParams,
            String key1,
            Object value1,
            String key2,
            Object value2,
            String key3,
            Object value3) {
        Map<String, Object> paramsMap = PayLogParams.buildPaymentInfoParams(payParams, null);
        paramsMap.put(key1, value1);
        paramsMap.put(key2, value2);
        // As with the other variants, a later key wins on a clash: key3 overrides key1, key2 or
        // any base key of the same name.
        paramsMap.put(key3, value3);
        return paramsMap;
    }

    public static void publishToRubas(String tag, Map<String, Object> params, String oid) {
        // The tag, map and oid are forwarded unchanged to the PayManager singleton's Rubas API.
        PayManager.getInstance().getRubasApi().publish(tag, params, oid);
    }
}
