/*
 * Four module-type string constants, each equal to its field name, in an annotation discarded
 * after compilation.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogModuleType {

    String RANK_LIST = "RANK_LIST";
    String TAG_LIST = "TAG_LIST";
    String GUESS_YOU_LIKE = "GUESS_YOU_LIKE";

    // 短剧今日必读
    String TODAY_READ = "TODAY_READ";
}
