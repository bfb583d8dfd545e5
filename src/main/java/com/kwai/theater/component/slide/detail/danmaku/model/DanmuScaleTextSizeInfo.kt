/*
 * Holds a font size mode and its label, which Gson reads under either the full or the short keys,
 * and turns the mode into rendering values. The scale factor, the pixel line spacing and the pixel
 * height offset are each picked by comparing size with the FONT_MODEL constants. An unrecognized
 * mode falls through to the last branch of each method. The default label is read from a string
 * resource through the global context when the object is built.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kwai.theater.component.slide.detail.R
import com.velbeno.gifshow.util.CommonUtil
import com.velbeno.utility.GlobalConfig

@Keep
data class DanmuScaleTextSizeInfo(
    @SerializedName(
        value = "size",
        alternate = ["a"]
    )
    val size: Int = FONT_MODEL.FONT_NORMAl,
    @SerializedName(
        value = "sizeText",
        alternate = ["b"]
    )
    val sizeText: String = GlobalConfig.CONTEXT.getString(R.string.danmaku_font_size_normal)
) {

    fun getScaleTextSizeModel() = size

    fun getScaleTextSize() = getScaleTextSize(size = size)

    /**
     * Returns the same factor as getScaleTextSize for every mode.
     */
    fun getVerticalScaleTextSize() = getScaleTextSize(size = size)

    /**
     * Every branch, including unknown modes, yields 6dp converted to pixels, so size does not
     * change the result.
     */
    fun getLineSpacing(): Int {
        return if (size == FONT_MODEL.FONT_SMALL) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_NORMAl) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_LARGER) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_LARGEST) {
            CommonUtil.dip2px(6f)
        } else {
            CommonUtil.dip2px(6f)
        }
    }

    /**
     * Like getLineSpacing, this gives 6dp in pixels for every mode.
     */
    fun getVerticalLineSpacing(): Int {
        return if (size == FONT_MODEL.FONT_SMALL) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_NORMAl) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_LARGER) {
            CommonUtil.dip2px(6f)
        } else if (size == FONT_MODEL.FONT_LARGEST) {
            CommonUtil.dip2px(6f)
        } else {
            CommonUtil.dip2px(6f)
        }
    }

    /**
     * Gives the height change relative to the normal mode; for example, FONT_LARGER gives 4dp
     * converted to pixels, and an unknown mode gives 0.
     */
    fun getItemDifHeight(): Int {
        val dp = when (size) {
            FONT_MODEL.FONT_SMALL -> {
                -4f
            }
            FONT_MODEL.FONT_NORMAl -> {
                0f
            }
            FONT_MODEL.FONT_LARGER -> {
                4f
            }
            FONT_MODEL.FONT_LARGEST -> {
                8f
            }
            else -> {
                0f
            }
        }
        return CommonUtil.dip2px(dp)
    }

    /**
     * Gives a multiplier relative to normal size, so a base of 16 becomes 18 at FONT_LARGER (16 ×
     * 1.125). Unknown modes take 1.25, whereas getItemDifHeight treats them as normal.
     */
    private fun getScaleTextSize(size: Int) =

        if (size == FONT_MODEL.FONT_SMALL) {
            0.875f
        } else if (size == FONT_MODEL.FONT_NORMAl) {
            1.0f
        } else if (size == FONT_MODEL.FONT_LARGER) {
            1.125f
        } else if (size == FONT_MODEL.FONT_LARGEST) {
            1.25f
        } else {
            1.25f
        }
}
