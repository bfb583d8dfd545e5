/*
 * String constants naming the H5 pages a web container can show, with a source-only annotation
 * that restricts String values to these names. WebViewContainerParam.pageName carries one of them.
 */
package com.kwai.theater.component.api.webview;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        H5PageName.UNKNOWN,
        H5PageName.TK_PRIVACY,
        H5PageName.USER_INFO_COLLECT,
        H5PageName.BUSINESS_LICENSE,
        H5PageName.THIRD_PARTY_SHARED_INFO,
        H5PageName.PERMIT,
        H5PageName.BEI_AN,
        H5PageName.PERSONAL_RECO,
        H5PageName.PROTOCOL,
        H5PageName.PRIVACY_POLICY,
        H5PageName.HELP_AND_FEEDBACK,
        H5PageName.BIND_KWAI,
})
@Retention(RetentionPolicy.SOURCE)
public @interface H5PageName {
    String UNKNOWN = "UNKNOWN";
    String TK_PRIVACY = "TK_PRIVACY";
    String USER_INFO_COLLECT = "USER_INFO_COLLECT";
    String BUSINESS_LICENSE = "BUSINESS_LICENSE";
    String THIRD_PARTY_SHARED_INFO = "THIRD_PARTY_SHARED_INFO";
    String PERMIT = "PERMIT";
    String BEI_AN = "BEI_AN";
    String PERSONAL_RECO = "PERSONAL_RECO";
    String PROTOCOL = "PROTOCOL";
    String PRIVACY_POLICY = "PRIVACY_POLICY";
    String HELP_AND_FEEDBACK = "HELP_AND_FEEDBACK";
    String BIND_KWAI = "BIND_KWAI";
}
