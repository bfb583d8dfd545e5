/*
 * Declares the integer codes a server response may carry: three general codes in the 100_000
 * block, and a 170_0xx block for unlock, playback, history, collection, task, id-mapping and login
 * outcomes.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.IntDef;

@IntDef(value = {
        ServerErrorCode.API_LIMIT,
        ServerErrorCode.REQUEST_PARAM,
        ServerErrorCode.SERVER_ERROR,
        ServerErrorCode.UNLOCK_FAIL,
        ServerErrorCode.UNLOCK_USER_ID_ERROR,
        ServerErrorCode.UNLOCK_TUBE_ID_ERROR,
        ServerErrorCode.UNLOCK_EPISODE_ID_ERROR,
        ServerErrorCode.UNLOCK_SIZE_ERROR,
        ServerErrorCode.PLAY_INFO_FAIL,
        ServerErrorCode.HISTORY_INFO_FAIL,
        ServerErrorCode.TUBE_OFFLINE,
        ServerErrorCode.LOCK_INFO,
        ServerErrorCode.COLLECT_LIST_FAIL,
        ServerErrorCode.COLLECT_ADD_FAIL,
        ServerErrorCode.COLLECT_REMOVE_FAIL,
        ServerErrorCode.HISTORY_DELETE_FAIL,
        ServerErrorCode.TASK_REPORT_FAIL,
        ServerErrorCode.ID_MAPPING_ERROR,
        ServerErrorCode.NEED_LOGIN
})
public @interface ServerErrorCode {
    int API_LIMIT = 100_000;
    int REQUEST_PARAM = 100_001;
    int SERVER_ERROR = 100_002;
    // The 170_0xx values are not declared in numeric order, so check the whole block for a
    // duplicate before adding a code.
    int UNLOCK_FAIL = 170_001;
    int UNLOCK_USER_ID_ERROR = 170_014;
    int UNLOCK_TUBE_ID_ERROR = 170_013;
    int UNLOCK_EPISODE_ID_ERROR = 170_012;
    int UNLOCK_SIZE_ERROR = 170_011;
    int PLAY_INFO_FAIL = 170_010;
    int HISTORY_INFO_FAIL = 170_007;
    int TUBE_OFFLINE = 170_006;
    int LOCK_INFO = 170_005;
    int COLLECT_LIST_FAIL = 170_004;
    int COLLECT_ADD_FAIL = 170_003;
    int COLLECT_REMOVE_FAIL = 170_016;
    int HISTORY_DELETE_FAIL = 170_020;
    int TASK_REPORT_FAIL = 170_015;
    int ID_MAPPING_ERROR = 170_019;
    int NEED_LOGIN = 170_018;
}
