/*
 * Two string constants, TUBE and NOVEL, under an annotation with default CLASS retention.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface HistoryPageName {
    String TUBE = "TUBE";
    String NOVEL = "NOVEL";
}
