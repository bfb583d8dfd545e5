/*
 * Pulls every double-quoted substring out of a string by pairing quote characters from left to
 * right, rather than by parsing JSON.
 */
package com.kuaishou.aegon.utils;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析工具类
 */
public class JsonHandler {

    /**
     * 解析JSON字符串列表，提取所有双引号之间的内容
     *
     * @param jsonList JSON格式的字符串
     * @return 解析后的字符串数组，输入为空时返回null
     */
    public static String[] ParseJsonStringList(String jsonList) {
        Object result = PatchProxy.applyOneRefs(jsonList, null, JsonHandler.class, "1");
        if (result != PatchProxyResult.class) {
            return (String[]) result;
        }

        // Null or empty input gives null, while non-empty input with no quotes gives an empty
        // array.
        if (TextUtils.isEmpty(jsonList))
            return null;

        List<String> stringList = new ArrayList<>();

        int start = 0;
        // For ["a","bc"], quotes at 1 and 3 add "a" and move start to 4; quotes at 5 and 8 add
        // "bc" and move start to 9; no quote follows, so the loop ends.
        while (start < jsonList.length()) {
            int quoteStart = jsonList.indexOf('"', start);
            if (quoteStart == -1) break;

            int quoteEnd = jsonList.indexOf('"', quoteStart + 1);
            // A final quote with no partner is dropped rather than added as a partial string.
            if (quoteEnd == -1) break;

            stringList.add(jsonList.substring(quoteStart + 1, quoteEnd));
            start = quoteEnd + 1;
        }

        return stringList.toArray(new String[0]);
    }
}
