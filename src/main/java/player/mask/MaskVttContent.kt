/*
 * Holds where a video's VTT file lives, by URL and local path; equality and hashCode use only
 * videoId.
 */
package player.mask

data class MaskVttContent(val videoId: String) {
  var vttUrl: String? = null
  var vttPath: String? = null
}
