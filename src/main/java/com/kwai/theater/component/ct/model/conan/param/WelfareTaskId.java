/*
 * Integer ids for welfare tasks. UNKNOWN is 0, and the eight named tasks take the consecutive
 * values 6001 to 6008, so every id is distinct.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface WelfareTaskId {
    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * 登录
     */
    int LOGIN = 6001;

    /**
     * KS签到
     */
    int SIGNIN = 6002;

    /**
     * 头像挂件
     */
    int PENDANT = 6003;

    /**
     * 短剧追剧
     */
    int TUBE = 6004;
    /**
     * 广告
     */
    int AD = 6005;
    /**
     * 电商新手
     */
    int NEW_USER = 6006;

    /**
     * 点赞
     */
    int LIKE = 6007;

    /**
     * 收藏
     */
    int COLLECTION = 6008;
}
