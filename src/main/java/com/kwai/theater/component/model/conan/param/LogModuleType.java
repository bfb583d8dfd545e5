/*
 * Four string constants naming module types, each value equal to its name.
 */
package com.kwai.theater.component.model.conan.param;

public @interface LogModuleType {
    String TODAY_READ = "TODAY_READ";
    String TAG_LIST = "TAG_LIST";
    String RANK_LIST = "RANK_LIST";
    String GUESS_YOU_LIKE = "GUESS_YOU_LIKE";
}
