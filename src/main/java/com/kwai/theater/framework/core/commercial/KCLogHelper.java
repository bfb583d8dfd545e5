/*
 * Static predicates for commercial log configuration: whether a refine ratio config has any rules,
 * whether a category matches a numeric type, and whether an optional parameter mismatches its
 * expected value. Each method first passes its arguments to PatchProxy and returns that value
 * whenever it is not the PatchProxyResult class sentinel.
 */
package com.kwai.theater.framework.core.commercial;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.RefineConfRatio;
import com.kwai.theater.framework.core.commercial.model.RefineRatioRule;
import com.kwai.theater.utility.TextUtils;

import java.util.ArrayList;

public class KCLogHelper {

    public static boolean hasRuleSet(RefineConfRatio refineConfRatio) {
        Object result =
                PatchProxy.applyOneRefs(refineConfRatio, null, KCLogHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A null config and a null or empty rule list both count as having no rules.
        if (refineConfRatio != null) {
            ArrayList<RefineRatioRule> ruleSet = refineConfRatio.ruleSet;
            if (ruleSet != null && !ruleSet.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // type 0 matches the apm category, type 1 the error category
    public static boolean isMatchCategory(int type, String category) {
        Object result =
                PatchProxy.applyIntObject(
                        KCLogHelper.class, "3", null, type, category);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Any type other than 0 or 1 returns false without reading category, while types 0 and 1
        // need a non-null category.
        if (type != 0) {
            if (type != 1) {
                return false;
            }
            return category.equals(CommercialAction.Category.ad_client_error_log.toString());
        }
        return category.equals(CommercialAction.Category.ad_client_apm_log.toString());
    }

    public static boolean optionalParamsIsNotMatch(String expected, String actual) {
        Object result =
                PatchProxy.applyTwoRefs(expected, actual, null, KCLogHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // An empty expected value always counts as a match, so this is true only when expected is
        // non-empty and differs from actual; for example, "a" against "b" gives true.
        return (TextUtils.isEmpty(expected) || expected.equals(actual)) ? false : true;
    }
}
