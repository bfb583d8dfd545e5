/*
 * Int codes for the kind of home feed request: the first page, several refresh triggers, and
 * load-more variants by pull direction. @IntDef with SOURCE retention lets lint check annotated
 * ints such as the refresh parameter, while the annotation itself is kept only in source.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        HomeRequestType.FIRST_PAGE,
        HomeRequestType.PULL_REFRESH,
        HomeRequestType.OUT_REFRESH,
        HomeRequestType.BACK_REFRESH,
        HomeRequestType.SCHEMA_REFRESH,
        HomeRequestType.LOAD_MORE,
        HomeRequestType.PULL_DOWN_LOAD_MORE,
        HomeRequestType.PULL_DOWN_LOAD_NEW_TUBE,
        HomeRequestType.PULL_UP_LOAD_NEW_TUBE,
        HomeRequestType.PULL_UP_LOAD_CUR,
        HomeRequestType.PULL_DOWN_LOAD_CUR
})
@Retention(RetentionPolicy.SOURCE)
public @interface HomeRequestType {
    // Values run contiguously from 0 to 10. A new type needs a distinct value and an entry in the
    // @IntDef list above.
    int FIRST_PAGE = 0;
    int PULL_REFRESH = 1;
    int OUT_REFRESH = 2;
    int BACK_REFRESH = 3;
    int SCHEMA_REFRESH = 4;
    int LOAD_MORE = 5;
    int PULL_DOWN_LOAD_MORE = 6;
    int PULL_DOWN_LOAD_NEW_TUBE = 7;
    int PULL_UP_LOAD_NEW_TUBE = 8;
    int PULL_UP_LOAD_CUR = 9;
    int PULL_DOWN_LOAD_CUR = 10;
}
