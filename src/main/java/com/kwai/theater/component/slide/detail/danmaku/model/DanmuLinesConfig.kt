/*
 * Translates between a chosen maximum line count and its position in a fixed list of four
 * DanmuLines entries, whose texts feed the selector labels. Lookups match on maxLines, and the
 * methods differ in how they handle counts or indexes that fall outside the list.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

object DanmuLinesConfig {

    internal val DANMU_LINES_TYPE = arrayListOf(
        DanmuLines.ONE,
        DanmuLines.TWO,
        DanmuLines.THREE,
        DanmuLines.FOUR
    )

    private val DANMU_SCALE_TEXT_SIZE_STRING by lazy {
        DANMU_LINES_TYPE.map {
            it.linesInfo.linesText
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..3, so unchecked input should go
     * through getDanmuLinesInfoOrDefault.
     */
    fun getDanmuLinesInfo(index: Int) = DANMU_LINES_TYPE[index].linesInfo

    fun getLinesSelectIndex(maxLines: Int): Int {
        val danmuLines =
            DANMU_LINES_TYPE.firstOrNull {
                it.linesInfo.maxLines == maxLines
            }

        // When no entry matches, danmuLines is null and indexOf returns -1.
        return DANMU_LINES_TYPE.indexOf(danmuLines)
    }

    fun getLinesSelectString(maxLines: Int): String {
        val danmuLines =
            DANMU_LINES_TYPE.firstOrNull {
                it.linesInfo.maxLines == maxLines
            }

        // An unmatched count falls back to a fixed label instead of null.
        return danmuLines?.linesInfo?.linesText ?: "3行"
    }

    /**
     * An out-of-range or negative index yields THREE's info.
     */
    fun getDanmuLinesInfoOrDefault(index: Int) = DANMU_LINES_TYPE.getOrNull(index)?.linesInfo ?: DanmuLines.THREE.linesInfo

    fun getScaleTextLineString() = DANMU_SCALE_TEXT_SIZE_STRING
}
