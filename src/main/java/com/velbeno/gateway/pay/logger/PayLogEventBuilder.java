/*
 * Builds payment tracking events and hands them to PayLogSink. Every log method funnels into
 * buildPaymentParamsJson, which produces one JSON string per event. The log methods differ only in
 * where merchant, order and payment fields come from: a PaymentInfo, a FrontCashierPayParams plus
 * explicit ids, or explicit strings. The description is used both as the event description and as
 * the JSON "status" field.
 */
package com.velbeno.gateway.pay.logger;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.velbeno.gateway.pay.utils.PayLogSink;
import com.velbeno.gateway.pay.params.FrontCashierPayParams;
import com.velbeno.gateway.pay.params.PaymentInfo;

/**
 * 支付端到端埋点统一管理类
 */
public class PayLogEventBuilder {

    /**
     * 支付状态转换
     *
     * @param status PaymentInfo中的支付状态
     * @return 要输出的状态
     */
    public static String statusToString(int status) {
        // Only 0, 1 and 3 have names. Every other value falls through to "FAIL", so 2 and any
        // negative status both log as failures.
        switch (status) {
            case 0:
                return "UNKNOWN_STATUS";
            case 1:
                return "SUCCESS";
            case 3:
                return "CANCEL";
            default:
                return "FAIL";
        }
    }

    /**
     * 构建支付参数相关的JSON字符串
     */
    public static String buildPaymentParamsJson(
            @NonNull String merchantId,
            @NonNull String orderId,
            @Nullable String description,
            @Nullable String cashierType,
            @Nullable String provider,
            @Nullable String payWay,
            @Nullable String channel) {
        // merchant_id and order_id are always written, even when empty. The later fields appear
        // only when non-empty.
        JsonObject json = new JsonObject();
        json.addProperty("merchant_id", merchantId);
        json.addProperty("order_id", orderId);

        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
        // instead of writing a null.
        if (!TextUtils.isEmpty(description)) {
            // The description is written under the "status" key, not under a "description" key.
            json.addProperty("status", description);
        }
        if (!TextUtils.isEmpty(cashierType)) {
            json.addProperty("cashier_type", cashierType);
        }
        if (!TextUtils.isEmpty(provider)) {
            json.addProperty("provider", provider);
        }
        if (!TextUtils.isEmpty(payWay)) {
            json.addProperty("payment_method", payWay);
        }
        if (!TextUtils.isEmpty(channel)) {
            json.addProperty("channel_type", channel);
        }

        // The value is the wall-clock time at which this JSON is built, in milliseconds since the
        // epoch.
        json.addProperty("start_time", System.currentTimeMillis());
        return json.toString();
    }

    /**
     * 记录PaymentInfo支付参数的埋点
     */
    public static void logPaymentInfo(
            String tag,
            PaymentInfo payParams,
            String description,
            String cashierType) {
        // A null payParams still produces an event: the required merchant and order ids become "",
        // and the optional fields become null, so their keys are dropped.
        PayLogSink.logEvent(
                tag,
                description,
                buildPaymentParamsJson(
                        payParams != null ? payParams.mMerchantId : "",
                        payParams != null ? payParams.mOutOrderNo : "",
                        description,
                        cashierType,
                        payParams != null ? payParams.mProvider : null,
                        payParams != null ? payParams.mPaymentMethod : null,
                        payParams != null ? payParams.mChannelType : null));
    }

    /**
     * 记录前端收银台路径参数
     */
    public static void logFrontCashierParams(
            String tag,
            String merchantId,
            String orderId,
            String description,
            FrontCashierPayParams payParams,
            String cashierType) {
        // The merchant and order ids come from the caller. Only provider, payment method and
        // channel are read from payParams, and each is null when payParams is null.
        PayLogSink.logEvent(
                tag,
                description,
                buildPaymentParamsJson(
                        merchantId,
                        orderId,
                        description,
                        cashierType,
                        payParams != null ? payParams.mProvider : null,
                        payParams != null ? payParams.mPaymentMethod : null,
                        payParams != null ? payParams.mChannelType : null));
    }

    /**
     * 记录带有具体支付参数的埋点
     */
    public static void logPaymentEvent(
            String tag,
            String merchantId,
            String orderId,
            @Nullable String provider,
            @Nullable String payWay,
            String description,
            String cashierType) {
        // The channel is always null here, so events logged this way never carry "channel_type".
        PayLogSink.logEvent(
                tag,
                description,
                buildPaymentParamsJson(
                        merchantId,
                        orderId,
                        description,
                        cashierType,
                        provider,
                        payWay,
                        null));
    }
}
