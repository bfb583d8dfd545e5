/*
 * Result type for the dislike request; it adds nothing, so every field and all parsing come from
 * BaseResultData.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class DislikeRequestResult extends BaseResultData {
}
