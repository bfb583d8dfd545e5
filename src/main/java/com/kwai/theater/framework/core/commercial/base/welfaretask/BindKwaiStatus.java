/*
 * Annotation type that holds the int codes for bind steps and marks BindKwaiTaskStatusInfo.status.
 * It has no @Retention, so it is kept only in class files.
 */
package com.kwai.theater.framework.core.commercial.base.welfaretask;

public @interface BindKwaiStatus {
    int BIND_FAIL = 6;
    int BIND_SUCCESS = 3;
    int CURRENT_ACTIVITY_NULL = 5;
    int HAS_BOUND_BEFORE = 2;
    int REPORT_FAIL = 7;
    int REPORT_SUCCESS = 4;
    int START = 1;
    int UNKNOWN = 0;
}
