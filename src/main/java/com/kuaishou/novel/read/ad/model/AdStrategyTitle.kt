/*
 * One styled text line inside an ad strategy: two text variants, a font size defaulting to 13, and
 * two optional colour strings. Equality, hash and string form check PatchProxy first and then
 * compare or print every field.
 */
package com.kuaishou.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

/**
 * text and textV2 are non-null and have no defaults, so both must be supplied.
 */
data class AdStrategyTitle(
    @SerializedName("text") val text: String,
    @SerializedName("textV2") val textV2 : String,
    @SerializedName("fontSize") var fontSize : Int = 13,
    @SerializedName("fontColor") var fontColor : String? = "",
    @SerializedName("fontColorV2") var fontColorV2 : String? = "",
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchRef = PatchProxy.applyOneRefs(other, this, AdStrategyTitle::class.java, "5")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as Boolean;
        }
        if (this === other) return true
        if (other !is AdStrategyTitle) return false

        if (text != other.text) return false
        if (textV2 != other.textV2) return false
        if (fontSize != other.fontSize) return false
        if (fontColor != other.fontColor) return false
        if (fontColorV2 != other.fontColorV2) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRef = PatchProxy.apply(this, AdStrategyTitle::class.java, "4")
        if (patchRef != PatchProxyResult::class.java) {
            return (patchRef as Number).toInt()
        }
        // Null and empty colours both add 0, because "".hashCode() is 0. A title with fontColor
        // null and one with "" hash alike, while equals still separates them.
        var result = text.hashCode()
        result = 31 * result + textV2.hashCode()
        result = 31 * result + fontSize
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontColorV2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchRef = PatchProxy.apply(this, AdStrategyTitle::class.java, "3")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as String
        }
        return "AdStrategyTitle(text=$text, textV2=$textV2, fontSize=$fontSize, fontColor=$fontColor, fontColorV2=$fontColorV2)"
    }
}
