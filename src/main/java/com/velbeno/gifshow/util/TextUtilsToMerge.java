/*
 * Cuts a string to a count of displayed characters, counting a surrogate pair as one, and appends
 * "..." when text remains.
 */
package com.velbeno.gifshow.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TextUtilsToMerge {

    public static final String ELLIPS = "...";

    private TextUtilsToMerge() {

    }

    /**
     * 按显示的字符数计算
     * @param text 文本
     * @param maxCount 最大显示字符数
     * @return 只含几个字符的字符串，超出部分裁切
     */
    public static String truncate(String text, int maxCount) {
        Object result = PatchProxy.applyObjectInt(TextUtilsToMerge.class, "1", null, text, maxCount);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        int count = 0;
        int i = 0, index = 0;
        // With maxCount 3, "abcdef" stops at i = 3 with index = 2 and returns "ab...". "abc" ends
        // with i equal to its length and comes back unchanged. A null text throws
        // NullPointerException here.
        while (i < text.length() && count < maxCount) {
            index = i;
            if (Character.isHighSurrogate(text.charAt(i))) {
                // codePoint 不止一个字符
                if (i + 1 < text.length()) {
                    if (Character.isLowSurrogate(text.charAt(i + 1))) {
                        i++;
                        count++;
                    }
                } else {
                    i++;
                    count++;
                }
            } else {
                count++;
            }
            i++;
        }
        if (i < text.length()) {
            return text.substring(0, index) + ELLIPS;
        }
        return text;
    }
}
