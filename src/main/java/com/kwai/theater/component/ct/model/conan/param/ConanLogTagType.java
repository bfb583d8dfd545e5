/*
 * Three string tag constants; with no Retention annotation, the type keeps the default CLASS
 * retention.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface ConanLogTagType {

    String NEW = "NEW";
    String PURCHASE = "PURCHASE";
    String LIKE_SCORE = "LIKE_SCORE";

}
