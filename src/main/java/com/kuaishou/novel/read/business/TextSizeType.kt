package com.kuaishou.novel.read.business

/**
 * The reader's text size steps, smallest first, as the setting panel's size capsule lists them.
 * [size] is the body size stored in ReaderSharedPrefUtils.fontSize and [titleSize] the chapter
 * title size stored in titleFontSize; both stored sizes default to ReaderConfigWrapper's
 * TEXT_SIZE_DEFAULT (23), so a step's title is drawn at its body size.
 */
enum class TextSizeType(val size: Int, val titleSize: Int = size) {
    Size15(15),
    Size17(17),
    Size19(19),
    Size21(21),
    Size23(23),
    Size25(25),
    Size27(27),
    Size29(29),
    Size32(32),
    Size36(36),
    Size40(40);

    /** The body and title sizes applied together when this step is chosen. */
    val realSize: Pair<Int, Int>
        get() = size to titleSize
}
