/*
 * Source-only annotation with int constants for landing page types: 0 unknown, 1 ad.
 */
package com.kwai.theater.component.base.core.offline.page.reportenum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LandingPageType {
    int UNKNOWN = 0;
    int AD_LANDING_PAGE = 1;
}
