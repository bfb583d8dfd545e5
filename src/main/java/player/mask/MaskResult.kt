/*
 * Extends MaskResultBase with optional mask payloads, raw bytes and two SVG masks, each null until
 * assigned after construction.
 */
package player.mask

import tv.acfun.core.player.mask.model.ResultCode

class MaskResult(
  videoId: String,
  resultCode: ResultCode,
  videoTimeMills: Long,
  startTime: Long,
  costTime: Long
) : MaskResultBase(videoId, resultCode, videoTimeMills, startTime, costTime) {
  var maskBytes: ByteArray? = null
  var svgMask: SvgMask? = null
  var svgMaskAlt: SvgMask? = null
}
