package com.kwad.theater.framework.library.log;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortedParamsBuilder {
    /**
     * Merges both maps into "key=value" strings and sorts them as whole strings. A null value
     * becomes "key=". A key present in both maps yields two entries. If sorting throws, the list
     * is returned in insertion order.
     */
    public static List<String> buildSortedParams(Map<String, String> map, Map<String, String> map2) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(map, map2, null, SortedParamsBuilder.class, "1");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (List) applyTwoRefs;
        }
        ArrayList arrayList = new ArrayList(map.size() + map2.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue() != null ? entry.getValue() : "");
            arrayList.add(sb.toString());
        }
        for (Map.Entry<String, String> entry2 : map2.entrySet()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(entry2.getKey());
            sb2.append("=");
            sb2.append(entry2.getValue() != null ? entry2.getValue() : "");
            arrayList.add(sb2.toString());
        }
        try {
            Collections.sort(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
