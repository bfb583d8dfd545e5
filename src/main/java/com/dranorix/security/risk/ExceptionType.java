/*
 * Annotation whose int constants number exception categories 0 to 6. CLASS retention keeps it in
 * bytecode but not at runtime.
 */
package com.dranorix.security.risk;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
@Keep
public @interface ExceptionType {
    int RiskMntTypeNone = 0;
    int RiskMntTypeValueType = 1;
    int RiskMntTypeHttpReport = 2;
    int RiskMntTypeValueNull = 3;
    int RiskMntTypeValueContent = 4;
    int RiskMntTypeRunError = 5;
    int RiskMntTypeUnInit = 6;
}
