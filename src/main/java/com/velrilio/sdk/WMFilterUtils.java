/*
 * Turns a list of filter items into one condition string by rendering each usable item as "key op
 * value" and joining them with " and ". Items that can't be rendered are dropped without error.
 */
package com.velrilio.sdk;

import com.velrilio.sdk.core.api.IWMFilterItem;

import java.util.Collection;
import java.util.List;

/**
 * 过滤器相关 utils
 */
public class WMFilterUtils {


    /**
     * 通过 key op value 组成过滤值
     *
     * @param list 过滤的数据
     */
    public static String formatGroup(List<IWMFilterItem> list) {
        StringBuilder builder = new StringBuilder();
        for (IWMFilterItem object : list) {
            String content = "";
            // A null item or a null key leaves content empty, so the item is skipped.
            if (object != null && object.getKey() != null) {
                String opString = "";
                // Only codes 1, 2 and 4 through 7 map to an operator; 3 or any other code leaves
                // opString empty and drops the item.
                switch (object.getOp()) {
                    case 1:
                        opString = "=";
                        break;
                    case 2:
                        opString = "in";
                        break;
                    case 4:
                        opString = ">=";
                        break;
                    case 5:
                        opString = "<=";
                        break;
                    case 6:
                        opString = ">";
                        break;
                    case 7:
                        opString = "<";
                        break;
                }
                if (!opString.isEmpty()) {
                    Object value = object.getValue();
                    // For example, key city, op 2 and value [bj, sh] give "city in [bj, sh]"; a
                    // null value prints as null.
                    content = object.getKey() + " " + opString + " " + (value instanceof Collection ? "" + ((Collection<?>) value).toString() : "" + value);
                }
            }
            if (!content.isEmpty()) {
                // The separator goes only before a later clause, so skipped items leave no stray "
                // and ". An empty list returns "".
                if (builder.length() > 0) {
                    builder.append(" and ");
                }
                builder.append(content);
            }
        }
        return builder.toString();
    }

}
