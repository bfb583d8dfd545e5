/*
 * Orders AnnotatedString.Range objects by ascending start offset, comparing the boxed start values
 * through compareValues, though a PatchProxy hook may supply the result first.
 */
package com.kwai.kcmp.compose.ui.text;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AnnotatedString$special$$inlined$sortedBy$1<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(left, right, this, AnnotatedString$special$$inlined$sortedBy$1.class, "1");
        // Any result other than the PatchProxyResult.class sentinel replaces the comparison.
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Number) applyTwoRefs).intValue();
        }
        return ComparisonsKt.compareValues(Integer.valueOf(((AnnotatedString.Range) left).getStart()), Integer.valueOf(((AnnotatedString.Range) right).getStart()));
    }
}
