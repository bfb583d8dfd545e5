/*
 * Flattens two string maps into "key=value" entries sorted in natural String order, giving the
 * list that SignUtils signs. A null value becomes empty, so {a=null} gives "a=". A key present in
 * both maps yields two entries, and both are kept.
 */
package com.kwad.theater.framework.library.log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortedParamsBuilder {
    public static List<String> buildSortedParams(Map<String, String> urlParams, Map<String, String> bodyParams) {
        Object result = PatchProxy.applyTwoRefs(urlParams, bodyParams, null, SortedParamsBuilder.class, "1");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList params = new ArrayList(urlParams.size() + bodyParams.size());
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue() != null ? entry.getValue() : "");
            params.add(sb.toString());
        }
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue() != null ? entry.getValue() : "");
            params.add(sb.toString());
        }
        try {
            // The whole "key=value" string is compared by UTF-16 code unit. So "Z=1" sorts before
            // "a=1", and "a=2" sorts before "ab=1" because '=' is below 'b'. If sorting throws,
            // the exception is printed and the list comes back in insertion order.
            Collections.sort(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
