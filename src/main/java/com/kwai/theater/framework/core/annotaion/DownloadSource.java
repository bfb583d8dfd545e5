/*
 * Where an app download began, either the landing page (1) or direct installation (2), with 0 for
 * unknown. Lint checks uses, and the annotation is dropped after compilation.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({DownloadSource.UNKNOWN_DOWNLOAD_SOURCE,
        DownloadSource.FROM_LANDING_PAGE,
        DownloadSource.FROM_DIRECT_INSTALLATION})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadSource {
    int UNKNOWN_DOWNLOAD_SOURCE = 0;
    int FROM_LANDING_PAGE = 1;
    int FROM_DIRECT_INSTALLATION = 2;
}
