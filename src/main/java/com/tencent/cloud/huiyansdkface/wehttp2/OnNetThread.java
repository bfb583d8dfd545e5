/*
 * Marker annotation with no members, placed on methods and kept at runtime so reflection can read
 * it.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnNetThread {
}
