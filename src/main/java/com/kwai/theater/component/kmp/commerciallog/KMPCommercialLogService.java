/*
 * Turns a cross-platform commercial report item into the host's KCReportItem and passes it to
 * KCLogReporter. Business type, sub-business type and category are looked up by name with valueOf,
 * the statistical type is always OTHER, and the optional message is attached only when it converts
 * to a JSONObject.
 */
package com.kwai.theater.component.kmp.commerciallog;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType;
import com.kwai.kmp.sdk.platform.PlatformJSON;
import com.kwai.kmp.sdk.service.commerciallog.CommercialReportItem;
import com.kwai.kmp.sdk.service.commerciallog.ICommercialLogReporter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class KMPCommercialLogService implements ICommercialLogReporter {
  @Override
  public void report(@NotNull CommercialReportItem item) {
    // PatchProxy can take over this call with key "1"; when it reports the call as handled,
    // nothing else runs.
    if (PatchProxy.applyVoidOneRefs(item, this, KMPCommercialLogService.class, "1")) {
      return;
    }
    Intrinsics.checkNotNullParameter(item, "item");
    // The item's own fields are not used for the statistical type, so every report goes out as
    // OTHER.
    com.kwai.adclient.kscommerciallogger.model.RType statisticalType = RType.OTHER;
    // Both lookups use the string the item carries, so that string has to match a constant name of
    // the host enum.
    BusinessType businessType = BusinessType.valueOf(item.getBizType().getValue());
    SubBusinessType subBusinessType = SubBusinessType.valueOf(item.getSubBizType().getValue());
    JSONObject reportMessage = null;
    // The message stays null in three cases: the item has no message, toJSON throws, or toJSON
    // returns something other than a JSONObject, such as an array.
    try {
      Object json;
      PlatformJSON platformJSON = item.getReportMessage();
      if (platformJSON == null) {
        json = null;
      } else {
        json = platformJSON.toJSON();
      }
      if (json instanceof JSONObject) {
        reportMessage = (JSONObject) json;
      }
    } catch (Throwable ignored) {
      // the item is still reported, without a message
    }
    // The level, tag, event id and APM fields are copied across unchanged; only the typed fields
    // above are converted.
    KCReportItem reportItem =
        KCReportItem.obtain()
            .setReportLevel(item.getReportLevel())
            .setHuiduReportLevel(item.getHuiduReportLevel())
            .setCategory(CommercialAction.Category.valueOf(item.getCategory()))
            .setStatisticalType(statisticalType)
            .setTag(item.getTag())
            .setApmToReLevel(item.getApmToReLevel())
            .setEventId(item.getEventId())
            .setBusinessType(businessType)
            .setSubBizType(subBusinessType)
            .setReportMsg(reportMessage);
    KCLogReporter.companion.reportIfNeed(reportItem);
  }
}
