/*
 * An empty subclass of BaseResultData, so it holds only what the base class defines.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class DislikeRequestResult extends BaseResultData {
}
