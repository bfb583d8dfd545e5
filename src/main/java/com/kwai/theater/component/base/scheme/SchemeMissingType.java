/*
 * Two int codes telling a missing scheme type (1) from a missing page type (2).
 */
package com.kwai.theater.component.base.scheme;

public interface SchemeMissingType {
    int MISS_SCHEME_TYPE = 1;
    int MISS_PAGE_TYPE = 2;
}
