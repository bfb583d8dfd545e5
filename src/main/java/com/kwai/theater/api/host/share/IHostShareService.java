package com.kwai.theater.api.host.share;

import android.app.Activity;
import android.content.Context;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in ShareServiceManager.
 */
public interface IHostShareService extends IHostService {
    void shareKwai(Activity activity, String title, String description, String webpageUrl, byte[] thumbData, IShareListener listener);

    void shareWechatPic(Context context, byte[] imgData, byte[] thumbData, int fromTimeline, IShareListener listener);

    void shareWechatWebPage(Context context, String title, String description, String webpageUrl, byte[] thumbData, int fromTimeline, IShareListener listener);
}
