/*
 * Integer codes for how the home screen was launched, where NULL (0) means no source.
 */
package com.kwai.theater.component.model.home;

public @interface HomeLaunchSource {
    int NULL = 0;
    int PUSH = 1;
    int WIDGET = 2;
    int EXTERN = 3;
}
