/*
 * Source-only annotation marking ints as unlock error codes passed to UnlockCallBack.onError, with
 * the codes EpisodeUnlockCaller produces as its constants.
 */
package com.kwai.theater.component.slide.detail.iaa;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface UnlockError {
    public static final int LOAD_TIME_OUT = 2000000;
    public static final int REWARD_ERROR_OTHER = 2000002;
    public static final int REWARD_ERROR_USER_CANCEL = 2000001;
    /**
     * The only code that makes EpisodeUnlockCaller resend the previous list on its next request.
     */
    public static final int SERVER_ERROR_OTHER = 2000004;
    public static final int SERVER_ERROR_RESULT = 2000003;
}
