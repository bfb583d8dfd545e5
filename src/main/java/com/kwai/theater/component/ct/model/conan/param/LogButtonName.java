/*
 * Button-name string constants; most values equal their field names, but the last three hold
 * Chinese label text instead.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogButtonName {
    String KUAISHOU_LOGIN = "KUAISHOU_LOGIN";
    String PHONE_LOGIN = "PHONE_LOGIN";
    String THIRD_LOGIN = "THIRD_LOGIN";
    String WECHAT_LOGIN = "WECHAT_LOGIN";
    String QQ_LOGIN = "QQ_LOGIN";
    String QUICK_LOGIN = "QUICK_LOGIN";
    String AGREE = "AGREE";
    String REFUSE = "REFUSE";
    String CLOSE = "CLOSE";
    /**
     * Unlike the fields above, this value and the next two are Chinese text, so any comparison
     * must match those exact characters.
     */
    String TAG_ALL = "全部分类";
    String RANK_ALL = "全部榜单";
    // 换一换（短剧今日必读）
    String TODAY_READ_REFRESH = "换一换";
}
