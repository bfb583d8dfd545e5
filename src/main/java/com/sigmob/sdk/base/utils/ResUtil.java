/*
 * Decodes the SDK's default ad-logo drawable into a Bitmap, or returns null when no context is
 * given.
 */
package com.sigmob.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrilio.sdk.R;

public class ResUtil {

    /**
     * 获取广告logo
     */
    public static Bitmap getAdLogo(Context context){
        Bitmap logo = null;
        if(context != null ){
            // Decodes again on every call; nothing is cached.
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.tobid_image_ad_logo_default);
        }
        return logo;
    }
}
