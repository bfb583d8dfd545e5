/*
 * Turns an order's identifiers and payment choice into a compact JSON string and writes it through
 * PayLogSink.logStatus with a tag and a status. The three report methods differ only in where the
 * fields come from: a PaymentInfo, a FrontCashierPayParams, or separate arguments. All three go
 * through buildOrderJson, which drops empty optional fields and stamps the build time. statusName
 * maps integer result codes to status strings.
 */
package com.velbeno.gateway.pay.logger;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.velbeno.gateway.pay.log.PayLogSink;
import com.velbeno.gateway.pay.params.FrontCashierPayParams;
import com.velbeno.gateway.pay.params.PaymentInfo;

public class PayStatusReporter {

  /**
   * 1 maps to SUCCESS, 0 to UNKNOWN_STATUS and 3 to CANCEL. Every other code, including 2 and
   * negative values, maps to FAIL.
   */
  public static String statusName(int status) {
    switch (status) {
      case 1:
        return "SUCCESS";
      case 0:
        return "UNKNOWN_STATUS";
      case 3:
        return "CANCEL";
      default:
        return "FAIL";
    }
  }

  public static String buildOrderJson(
      @NonNull String merchantId,
      @NonNull String orderId,
      String status,
      String cashierType,
      String provider,
      String paymentMethod,
      String channelType) {
    JsonObject orderJson = new JsonObject();
    orderJson.addProperty("merchant_id", merchantId);
    orderJson.addProperty("order_id", orderId);
    // Only merchant_id, order_id and start_time are always written; each other field is skipped
    // when it is null or empty.
    if (!TextUtils.isEmpty(status)) {
      orderJson.addProperty("status", status);
    }
    if (!TextUtils.isEmpty(cashierType)) {
      orderJson.addProperty("cashier_type", cashierType);
    }
    if (!TextUtils.isEmpty(provider)) {
      orderJson.addProperty("provider", provider);
    }
    if (!TextUtils.isEmpty(paymentMethod)) {
      orderJson.addProperty("payment_method", paymentMethod);
    }
    if (!TextUtils.isEmpty(channelType)) {
      orderJson.addProperty("channel_type", channelType);
    }
    // start_time is the wall-clock time in milliseconds when this JSON is built, not a value the
    // caller passes in.
    orderJson.addProperty("start_time", System.currentTimeMillis());

    return  orderJson.toString();
  }

  public static void reportPayment(String tag, PaymentInfo paymentInfo,
                                   String status, String cashierType) {
    // A null paymentInfo still produces a log line: the merchant and order ids become empty
    // strings to meet the non-null parameters, and the optional payment fields are left out.
    PayLogSink.logStatus(tag, status, buildOrderJson(
            paymentInfo != null ? paymentInfo.mMerchantId : "",
            paymentInfo != null ? paymentInfo.mOutOrderNo : "",
            status,
            cashierType,
            paymentInfo != null ? paymentInfo.mProvider : null,
            paymentInfo != null ? paymentInfo.mPaymentMethod : null,
            paymentInfo != null ? paymentInfo.mChannelType : null));
  }

  public static void reportCashierParams(String tag, String merchantId, String orderId,
                                         String status, FrontCashierPayParams cashierParams,
                                         String cashierType) {
    PayLogSink.logStatus(tag, status, buildOrderJson(
            merchantId,
            orderId,
            status,
            cashierType,
            cashierParams != null ? cashierParams.mProvider : null,
            cashierParams != null ? cashierParams.mPaymentMethod : null,
            cashierParams != null ? cashierParams.mChannelType : null));
  }

  public static void reportOrderStatus(String tag, String merchantId, String orderId,
                                       String provider, String paymentMethod,
                                       String status, String cashierType) {
    // No channel type is passed, so this report never carries channel_type.
    PayLogSink.logStatus(tag, status, buildOrderJson(
            merchantId,
            orderId,
            status,
            cashierType,
            provider,
            paymentMethod,
            null));
  }
}
