/*
 * Reads display settings for an ad template from its AdStyleInfo, which getAdStyleInfo fetches
 * from the ad info returned by AdTemplateHelper.getAdInfo; every other method here goes through
 * it. Accessors that accept a null template return a fixed default for it (0, an empty string or
 * false). Each method first lets PatchProxy supply a replacement result. getAppInfoTags gathers
 * tag texts into a fresh list and returns it even if reading stops part-way.
 */
package com.kwai.theater.framework.core.response.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.model.AdStyleInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public class AdStyleInfoHelper {

    /**
     * Follows playDetailInfo to patchAdInfo; unlike the accessors below, it has no default for a
     * null template.
     */
    public static AdStyleInfo.PlayDetailInfo.PatchAdInfo getPatchAdInfo(@NonNull AdTemplate adTemplate) {
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (AdStyleInfo.PlayDetailInfo.PatchAdInfo) patchResult;
        }
        return getAdStyleInfo(adTemplate).playDetailInfo.patchAdInfo;
    }

    /**
     * Returns 0 for a null template; otherwise the call button show time from the detail page's
     * top toolbar info.
     */
    public static long getDetailCallButtonShowTime(@Nullable AdTemplate adTemplate) {
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return ((Number) patchResult).longValue();
        }
        if(adTemplate == null){
            return 0;
        }else {
            return getAdStyleInfo(adTemplate).playDetailInfo.detailTopToolBarInfo.callButtonShowTime;
        }
    }

    /**
     * Empty string for a null template; otherwise the call button text from the detail page's top
     * toolbar.
     */
    public static String getDetailCallButtonDescription(@Nullable AdTemplate adTemplate){
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        if(adTemplate == null){
            return "";
        }else {
            return getAdStyleInfo(adTemplate).playDetailInfo.detailTopToolBarInfo.callButtonDescription;
        }
    }

    /**
     * Same default as the detail-page variant, but the text is read from the end page's top
     * toolbar info.
     */
    public static String getEndCallButtonDescription(@Nullable AdTemplate adTemplate) {
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        if (adTemplate == null) {
            return "";
        } else {
            return getAdStyleInfo(adTemplate).playEndInfo.endTopToolBarInfo.callButtonDescription;
        }
    }

    /**
     * Slide-to-click reads as disabled when there is no template.
     */
    public static boolean enableSlideClick(@Nullable AdTemplate adTemplate){
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "5");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        if(adTemplate == null){
            return false;
        }else {
            return getAdStyleInfo(adTemplate).slideClick;
        }
    }

    /**
     * The single route to AdStyleInfo for this class: the adStyleInfo field of the template's ad
     * info.
     */
    @NonNull
    public static AdStyleInfo getAdStyleInfo(@NonNull AdTemplate adTemplate){
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "6");
        if (patchResult != PatchProxyResult.class) {
            return (AdStyleInfo) patchResult;
        }
        return AdTemplateHelper.getAdInfo(adTemplate).adStyleInfo;
    }

    public static List<String> getAppInfoTags(@NonNull AdTemplate adTemplate){
        Object patchResult = PatchProxy.applyOneRefs(adTemplate, null, AdStyleInfoHelper.class, "7");
        if (patchResult != PatchProxyResult.class) {
            return (List<String>) patchResult;
        }
       AdStyleInfo adStyleInfo = getAdStyleInfo(adTemplate);
        List<String> tags = new ArrayList<>();
        // Any exception while walking the tag list, for example from a null extraDisplayInfo or
        // list, is swallowed; tags gathered before it are kept, so the list may be partial or
        // empty.
        try {
            for(AdStyleInfo.ExposeTagInfo t : adStyleInfo.extraDisplayInfo.exposeTagInfoList){
                // Texts are added in list order, and a null text is added as null.
                tags.add(t.text);
            }
        } catch (Exception ignored) {

        }
        return tags;
    }
}
