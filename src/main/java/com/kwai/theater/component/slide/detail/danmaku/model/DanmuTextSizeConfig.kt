/*
 * Lists the four danmaku text size choices in display order and converts between font size codes,
 * font model values, list positions and labels. Font size codes 0 to 3 become a list position
 * through FONT_MODEL before lookup, and other codes fall back to the code plus one.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

object DanmuTextSizeConfig {

    const val FONT_SIZE_SMALL: Int = 0;

    const val FONT_SIZE_NORMAL: Int = 1;

    const val FONT_SIZE_LARGE: Int = 2;

    const val FONT_SIZE_SUPER_LARGE: Int = 3;

    private val DANMU_SCALE_TEXT_SIZE = arrayListOf(
        DanmuScaleTextSizeInfo(FONT_MODEL.FONT_SMALL, "小"),
        DanmuScaleTextSizeInfo(FONT_MODEL.FONT_NORMAl, "标准"),
        DanmuScaleTextSizeInfo(FONT_MODEL.FONT_LARGER, "大"),
        DanmuScaleTextSizeInfo(FONT_MODEL.FONT_LARGEST, "超大"),
    )

    private val DANMU_SCALE_TEXT_SIZE_STRING: List<String> by lazy {
        DANMU_SCALE_TEXT_SIZE.map { it.sizeText }
    }

    // 获取字号文案列表
    val scaleTextSizeString: List<String>
        get() = DANMU_SCALE_TEXT_SIZE_STRING

    // 通过弹幕字号获取对应的位置
    private fun getIndexByFontSize(fontSize: Int): Int {
        return when (fontSize) {
            FONT_SIZE_SMALL -> FONT_MODEL.FONT_SMALL
            FONT_SIZE_NORMAL -> FONT_MODEL.FONT_NORMAl
            FONT_SIZE_LARGE -> FONT_MODEL.FONT_LARGER
            FONT_SIZE_SUPER_LARGE -> FONT_MODEL.FONT_LARGEST
            else -> fontSize + 1
        }
    }

    // 根据字体模式获取大小信息，找不到时返回默认值
    fun getScaleTextSizeInfoByFontModel(fontModel: Int): DanmuScaleTextSizeInfo {
        // Returns from the whole function at the first entry whose size equals fontModel, and the
        // mapped list is discarded.
        DANMU_SCALE_TEXT_SIZE.map {
            if (it.size == fontModel) {
                return it
            }
        }
        return DanmuScaleTextSizeInfo()
    }

    // 根据位置获取大小信息
    fun getScaleTextSize(index: Int): DanmuScaleTextSizeInfo {
        return DANMU_SCALE_TEXT_SIZE[index]
    }

    // 根据弹幕字号获取大小信息，越界时返回传入的默认值或标准大小
    fun getScaleTextSizeOrDefault(fontSize: Int, default: DanmuScaleTextSizeInfo? = null): DanmuScaleTextSizeInfo {
        // With no default passed, a miss yields a DanmuScaleTextSizeInfo built from its default
        // arguments.
        return DANMU_SCALE_TEXT_SIZE.getOrNull(getIndexByFontSize(fontSize)) ?: default ?: DanmuScaleTextSizeInfo()
    }

    // 获取文字大小选中的位置
    fun getScaleTextSizeSelectIndex(scaleTextSizeModel: Int): Int {
        // Gives -1 when no entry matches.
        return DANMU_SCALE_TEXT_SIZE.indexOfFirst { it.getScaleTextSizeModel() == scaleTextSizeModel }
    }

    // 获取文字大小对应的文案
    fun getScaleTextSizeSelectString(scaleTextSizeModel: Int): String {
        return DANMU_SCALE_TEXT_SIZE.firstOrNull { it.getScaleTextSizeModel() == scaleTextSizeModel }?.sizeText ?: "标准"
    }
}
