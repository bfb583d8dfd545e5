package com.kwai.theater.component.tube.slide.detail.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
@Retention(RetentionPolicy.SOURCE)
@interface UnlockError {
    //解锁超时
    int ERROR_TIME_OUT = 2000000;
    //回调成功次数为0
    int REWARD_ERROR_SUCCESS_CALL = 2000001;
    //用户取消
    int REWARD_ERROR_USER_CANCEL = 2000002;
    //激励视频失败（非用户取消）
    int REWARD_ERROR_OTHER = 2000003;
    //解锁返回结果失败
    int SERVER_ERROR_RESULT = 2000010;
    //解锁请求失败或超时
    int SERVER_ERROR_OTHER = 2000011;
}
