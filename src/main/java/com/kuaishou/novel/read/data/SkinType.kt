package com.kuaishou.novel.read.data

/**
 * The reader's background skins, in the order the setting panel shows their buttons
 * (novel_background_one..five). [type] is the value stored under ReaderSharedPrefUtils.skin,
 * whose default 1 is the white skin.
 */
enum class SkinType(val type: Int) {
    white(1),
    yellow(2),
    green(3),
    blue(4),
    night(5);

    companion object {
        /** The skin stored as [value]; an unknown value reads as the default white skin. */
        @JvmStatic
        fun getByValue(value: Int): SkinType = entries.firstOrNull { it.type == value } ?: white
    }
}
