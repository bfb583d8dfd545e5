package com.kuaishou.novel.read.help.config

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.data.SkinType

/**
 * The reader's page style: the skin's background and text colours (the skin stored in
 * ReaderSharedPrefUtils, see SkinType), the background's opacity, and the header and footer
 * paddings in dp. The stored skin is read on each access, so a skin chosen in the settings panel
 * shows at once.
 */
object ReadBookConfig {

    /** The background opacity in percent; below 100 the page is filled with [bgMeanColor]. */
    var bgAlpha: Int = 100

    var headerPaddingLeft: Int = 16
    var headerPaddingBottom: Int = 0
    var headerPaddingRight: Int = 16
    var footerPaddingLeft: Int = 16
    var footerPaddingTop: Int = 6
    var footerPaddingRight: Int = 16
    var footerPaddingBottom: Int = 6

    private val currentSkin: SkinType
        get() = SkinType.getByValue(ReaderSharedPrefUtils.getInstance().skin)

    /** The stored skin is read on each access, so the first page is drawn in it with nothing to load. */
    fun initConfigs() {
    }

    val textColor: Int
        get() = when (currentSkin) {
            SkinType.night -> Color.parseColor("#FF6B6B6B")
            else -> Color.parseColor("#FF222222")
        }

    /** The band behind a paragraph that is being read aloud. */
    val textHighLightColor: Int
        get() = when (currentSkin) {
            SkinType.night -> Color.parseColor("#33FFFFFF")
            else -> Color.parseColor("#33FF7A00")
        }

    /** The skin's background colour, which fills the page wherever the background is not drawn. */
    fun getBgMeanColor(): Int = when (currentSkin) {
        SkinType.white -> Color.parseColor("#FFFFFFFF")
        SkinType.yellow -> Color.parseColor("#FFF6EFDC")
        SkinType.green -> Color.parseColor("#FFE3F1E1")
        SkinType.blue -> Color.parseColor("#FFE1EBF5")
        SkinType.night -> Color.parseColor("#FF121212")
    }

    val bgMeanColor: Int
        @JvmName("bgMeanColor") get() = getBgMeanColor()

    val bg: Drawable
        get() = ColorDrawable(getBgMeanColor())
}
