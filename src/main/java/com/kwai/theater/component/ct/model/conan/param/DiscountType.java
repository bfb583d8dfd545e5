/*
 * Groups int discount codes numbered 1 to 5; none is 0, so an int field left at its default
 * matches no constant.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DiscountType {
    int OFF = 1;
    int MOST_PEOPLE_CHOOSE = 2;
    int RECOMMEND = 3;
    int HISTORY = 4;
    int NEW_USER = 5;
}
