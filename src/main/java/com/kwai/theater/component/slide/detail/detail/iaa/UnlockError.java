/*
 * Lists the unlock failure codes, 2000000 to 2000004, as int constants of an annotation kept only
 * in source.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface UnlockError {
    int LOAD_TIME_OUT = 2000000;
    int REWARD_ERROR_OTHER = 2000002;
    int REWARD_ERROR_USER_CANCEL = 2000001;
    int SERVER_ERROR_OTHER = 2000004;
    int SERVER_ERROR_RESULT = 2000003;
}
