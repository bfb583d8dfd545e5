/*
 * Checks strings for blankness and joins collections into delimited text.
 */
package app.face.util;

import java.util.Collection;

public class StringUtils {

    private static final int DEFAULT_LIMIT = 20;

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String str) {
        // Text made only of spaces, tabs or newlines also counts as blank, since trim removes it.
        return null == str || "".equals(str.trim());
    }

    /**
     * 将集合通过分隔符拼装为字符串
     *
     * @param splitStr   分隔字符串
     * @param collection 集合
     */
    public static <T> String join(Collection<T> collection, String splitStr) {
        if (collection == null || collection.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (T obj : collection) {
            if (obj == null) {
                continue;
            }
            sb.append(obj.toString());
            sb.append(splitStr);
        }
        // Removes the trailing separator: ["a", null, "b"] with "," builds "a,b," and ends as
        // "a,b", since null elements are skipped.
        int lastIndex = sb.lastIndexOf(splitStr);
        if (-1 != lastIndex) {
            sb.delete(lastIndex, sb.length());
        }
        return sb.toString();
    }
}
