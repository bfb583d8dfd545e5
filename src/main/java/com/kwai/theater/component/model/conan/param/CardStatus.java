/*
 * Card status names, normal or small, held as string constants in an annotation type.
 */
package com.kwai.theater.component.model.conan.param;

public @interface CardStatus {

    String NORMAL_STATUS = "NORMAL_STATUS";
    String SMALL_STATUS = "SMALL_STATUS";
}
