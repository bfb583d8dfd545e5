/*
 * Defines four deprecated preset row styles for sheets. Each constant returns a color resource id
 * and whether its row accepts clicks. The overload that takes a StyleConfig hands the constant and
 * the config to SheetItemStyleDefaults, so colors chosen through a config come from there rather
 * than from the per-constant resources.
 */
package com.kwai.library.widget.popup.sheet

import androidx.annotation.ColorRes

import com.kwai.library.widget.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
@Deprecated(
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("SheetItemStatusV2"),
    message = "保证KID样式语言一致性，该类废弃"
)
enum class SheetItemStatus : SheetItemStyleInter {
    /**
     * Default highlight status
     */
    Highlight {
        @ColorRes
        override fun getItemTextColor(): Int {
            // Returns a color resource id, not a resolved color int, so callers must resolve it
            // against a Context.
            return R.color.widget_sheet_item_text_color_highlight
        }

        override fun isEnableClick(): Boolean {
            return true
        }
    },

    /**
     * Default disable status
     */
    Disable {
        @ColorRes
        override fun getItemTextColor(): Int {
            return R.color.widget_sheet_item_text_color_disable
        }

        // Disable is the only constant that refuses clicks; Highlight, Enable and Primary all
        // return true.
        override fun isEnableClick(): Boolean {
            return false
        }
    },

    /**
     * Default enable status
     */
    Enable {
        @ColorRes
        override fun getItemTextColor(): Int {
            return R.color.widget_sheet_item_text_color
        }

        override fun isEnableClick(): Boolean {
            return true
        }
    },

    /**
     * Default primary status
     */
    Primary {
        @ColorRes
        override fun getItemTextColor(): Int {
            return R.color.widget_sheet_item_text_color_primary
        }

        override fun isEnableClick(): Boolean {
            return true
        }
    };

    /**
     * Shared by all four constants, it passes this constant along so the defaults can choose a
     * color per status and config.
     */
    override fun getItemTextColor(config: StyleConfig): Int {
        return SheetItemStyleDefaults.getItemTextColor(this, config)
    }
}
