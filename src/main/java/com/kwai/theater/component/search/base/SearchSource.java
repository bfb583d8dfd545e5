package com.kwai.theater.component.search.base;

/**
 * Tags where a search came from, pairing each source with a fixed numeric code and a text label.
 */
public enum SearchSource {
    HISTORY(0x1, "历史搜索"),
    INPUT_BAR(0x2, "搜索输入框"),
    TRENDING(0x3, "猜你想搜"),
    SUGGESTION(0x4, "建议词"),
    PRESET(0x5, "预置框词");
    /**
     * Codes run 1 to 5, so each equals ordinal() plus one.
     */
    public final int value;
    public final String desc;

    SearchSource(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
