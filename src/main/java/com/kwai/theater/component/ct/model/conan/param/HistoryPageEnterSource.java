/*
 * Two string constants; lacking a Retention annotation, the type defaults to CLASS retention.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface HistoryPageEnterSource {
    String PROFILE = "PROFILE";
    String BOTTOM = "BOTTOM";
}
