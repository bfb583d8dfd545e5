/*
 * Pairs a mask Path with a video box rectangle; data-class equality compares both values.
 */
package player.mask

import android.graphics.Path
import android.graphics.RectF

data class SvgMask(val maskPath: Path, val videoBox: RectF)
