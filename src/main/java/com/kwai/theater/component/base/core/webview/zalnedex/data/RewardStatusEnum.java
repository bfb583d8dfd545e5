package com.kwai.theater.component.base.core.webview.zalnedex.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 奖励状态 */
@Retention(RetentionPolicy.SOURCE)
public @interface RewardStatusEnum {
    /**
     * 用户取消
     */
    int REWARD_ERROR_USER_CANCEL = 3000001;

    /**
     * 其他错误
     */
    int REWARD_ERROR_OTHER = 3000002;

    /**
     * 成功
     */
    int REWARD_SUCCESS = 3000003;

    /**
     * 关闭
     */
    int REWARD_CLOSE = 3000004;
}
