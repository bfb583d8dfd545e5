/*
 * Reads ks_order_id from the ks_order_info_package object in a JSON string and wraps it in an
 * order-info package built by KsOrderInfoBuilder. Null or empty input, a missing object or id, or
 * an empty id all give null. Any exception thrown while parsing or converting is reported to
 * ExceptionHandler, after which null is returned.
 */
package com.kwai.theater.component.base.widget;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.velbeno.gifshow.log.utils.ExceptionHandler;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderInfoParser {

  @NotNull
  public static final OrderInfoParser INSTANCE = new OrderInfoParser();

  @JvmStatic
  @Nullable
  public static final ClientContent.KsOrderInfoPackage parseOrderInfo(@Nullable String orderInfoJson) {
    if (orderInfoJson == null || (orderInfoJson.length() == 0)) {
      return null;
    }
    ClientContent.KsOrderInfoPackage result = null;
    try {
      JsonElement jsonElement = new JsonParser().parse(orderInfoJson);
      JsonPrimitive orderIdPrimitive = null;
      if (jsonElement != null) {
        // Gson throws IllegalStateException here when the root is not an object (for example
        // "[1]"), which lands in the catch below.
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject != null) {
          JsonObject packageJsonObj = asJsonObject.getAsJsonObject("ks_order_info_package");
          if (packageJsonObj != null) {
            orderIdPrimitive = packageJsonObj.getAsJsonPrimitive("ks_order_id");
          }
        }
      }
      // A numeric id is converted to text, so {"ks_order_info_package":{"ks_order_id":123}} gives
      // "123".
      String orderId = orderIdPrimitive != null ? orderIdPrimitive.getAsString() : null;
      String orderIdOrEmpty = orderId == null ? "" : orderId;
      // An empty id returns null rather than an empty package.
      if (orderIdOrEmpty.length() > 0) {
        result = KsOrderInfoBuilder.createOrderInfoPackage(orderIdOrEmpty);
      }
    } catch (Exception ex) {
      ExceptionHandler.handleCaughtException(ex);
    }
    return result;
  }
}
