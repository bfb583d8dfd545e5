/*
 * Static helpers that pick ad templates, creative ids and ad info out of an AdResultData, or build
 * an AdResultData from a template, a KwaiAdInfo or a ThirdAdInfo. Each method except
 * getDefaultAdType first consults PatchProxy, and any value other than the PatchProxyResult.class
 * sentinel is returned in place of the method's own logic. Template lookups fall back to the
 * result's first template when nothing more specific is found.
 */
package com.kwai.theater.framework.core.response.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class AdResultDataHelper {


    /**
     * Returns null for a null result, otherwise the first template cast to the caller's T; the
     * cast is unchecked, so a wrong T only fails where the value is used.
     */
    public static <R extends AdResultData, T extends AdTemplate> T getDefaultAdTemplate(AdResultData result){
        Object patchResult = PatchProxy.applyOneRefs(result, null, AdResultDataHelper.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (T) patchResult;
        }
        if(result == null){
            return null;
        }
        return (T) result.getFirstAdTemplate();
    }

    /**
     * Compares adaToken with each template's creativeId written as a decimal string, so creativeId
     * 123 matches "123"; a null or empty token, or no match, falls back to the first template.
     */
    public static <R extends AdResultData, T extends AdTemplate> T getAdTemplateForCreativeId(R result, String adaToken){
        Object patchResult = PatchProxy.applyTwoRefs(result, adaToken, null, AdResultDataHelper.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (T) patchResult;
        }
        if(result == null){
            return null;
        }
        if(!TextUtils.isEmpty(adaToken)){
            for (AdTemplate templateList : result.getAdTemplateList()) {
                // The first match in list order wins, so templates sharing a creative id resolve
                // to the earliest one.
                if(String.valueOf(AdTemplateHelper.getAdInfo(templateList).adBaseInfo.creativeId).equals(adaToken)){
                    return (T) templateList;
                }
            }
        }
        return (T) result.getFirstAdTemplate();
    }

    /**
     * adType 2 reads the creative id from the result's own mKwaiAdInfo, and any other type takes
     * it from the first template; result must be non-null.
     */
    public static long getCreateId(@NonNull AdResultData result){
        Object patchResult = PatchProxy.applyOneRefs(result, null, AdResultDataHelper.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return ((Number) patchResult).longValue();
        }
        if(result.adType == 2){
            return result.mKwaiAdInfo.adBaseInfo.creativeId;
        }else {
            return AdTemplateHelper.getCreativeId(result.getFirstAdTemplate());
        }
    }

    /**
     * A null template gives null; otherwise the template builds its own AdResultData.
     */
    public static AdResultData createFromAdTemplate(AdTemplate adTemplate) {
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdResultDataHelper.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (AdResultData) patchResult;
        }
        if(adTemplate == null){
            return null;
        }
        return adTemplate.createAdResultData();
    }

    public static KwaiAdInfo getDefaultKwaiAdInfo(@Nullable AdResultData adResultData){
        Object patchResult = PatchProxy.applyOneRefs(adResultData, null, AdResultDataHelper.class, "5");
        if (patchResult != PatchProxyResult.class) {
            return (KwaiAdInfo) patchResult;
        }
        if(adResultData == null){
            return null;
        }
        return adResultData.getKwaiAdInfo();
    }

    /**
     * Delegates to the KwaiAdInfo's own builder without a null check, so kwaiAdInfo must be
     * non-null; createFromThirdAdInfo below follows the same rule for its ThirdAdInfo.
     */
    public static AdResultData createFromAdInfo2(@NonNull KwaiAdInfo kwaiAdInfo){
        Object patchResult = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdResultDataHelper.class, "6");
        if (patchResult != PatchProxyResult.class) {
            return (AdResultData) patchResult;
        }
        return kwaiAdInfo.createAdResultData();
    }

    public static AdResultData createFromThirdAdInfo(@NonNull ThirdAdInfo thirdAdInfo) {
        Object patchResult = PatchProxy.applyOneRefs(thirdAdInfo, null, AdResultDataHelper.class, "7");
        if (patchResult != PatchProxyResult.class) {
            return (AdResultData) patchResult;
        }
        return thirdAdInfo.createAdResultData();
    }

    /**
     * Has no PatchProxy hook, unlike the other methods, and reads adType straight from the
     * response.
     */
    public static int getDefaultAdType(@NonNull AdResultData response) {
        return response.adType;
    }
}
