/*
 * Holds constants only: an app key, a comma-separated list of scopes and an internal app id.
 */
package com.kwai.theater.sns;

public class QQHandler {
    public static final String KEY = "YOUR_QQ_APP_ID";
    public static final String SCOPE = "get_simple_userinfo,get_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,get_idollist";
    public static final String KWAI_APP_ID = "playlet_qq";
}
