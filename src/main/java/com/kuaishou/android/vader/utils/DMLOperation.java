/*
 * Int constants that tag a database operation as init, insert, delete or select; the annotation is
 * kept only in source.
 */
package com.kuaishou.android.vader.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DMLOperation {

    int INIT = 1;
    int INSERT = 2;
    int DELETE = 3;
    int SELECT = 4;
}
