/*
 * Integer ids for welfare tasks: UNKNOWN is 0, and the real tasks run from 6001 to 6008 in
 * declaration order, one number each with no gaps.
 */
package com.kwai.theater.component.model.conan.param;

public @interface WelfareTaskId {

    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * 登陆
     */
    int LOGIN = 6001;
    /**
     * 签到
     */
    int SIGNIN = 6002;
    /**
     * 领取金币小绿
     */
    int PENDANT = 6003;
    /**
     * 短剧观看时长
     */
    int TUBE = 6004;
    /**
     * 看广告
     */
    int AD = 6005;
    /**
     * 领取新用户绿包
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
