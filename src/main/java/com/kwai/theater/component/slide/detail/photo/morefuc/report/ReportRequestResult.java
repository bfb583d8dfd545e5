/*
 * Result type for the report request; it adds nothing to BaseResultData.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class ReportRequestResult extends BaseResultData {
}
