/*
 * Declares no members of its own, so it carries only what BaseResultData provides.
 */
package com.kwai.theater.component.base.like;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class PhotoLikeActionResult extends BaseResultData {
}
