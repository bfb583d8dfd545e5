/*
 * Contract for sharing either a web page (title, description, image URL, link) or a Bitmap, with
 * each call reporting through a ShareCallBack. Only shareKwai needs an Activity; the other two
 * methods accept any Context.
 */
package com.kwai.theater.component.api.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.kwai.theater.framework.core.components.Components;

public interface ShareComponent extends Components {
    void shareWechatWebPage(Context context, String title, String description, String imageUrl, String linkUrl, boolean isTimeLine, ShareCallBack callBack);

    void shareWechatPic(Context context, Bitmap bitmap, boolean isTimeLine, ShareCallBack callBack);

    void shareKwai(Activity activity, String title, String description, String imageUrl, String linkUrl, ShareCallBack callBack);
}
