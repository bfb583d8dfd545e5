/*
 * Derives three background colors from a detail's cover image and caches them per tube id. save
 * starts an asynchronous Glide bitmap load. When the bitmap is ready, the primary hue from
 * MagicColorUtils is turned into three HSV variants, each formatted as hex and stored under the
 * keys "color", "colorStart" and "colorEnd". get only reads that cache, so it returns null until
 * the load for that tube has finished.
 */
package com.kwai.theater.component.base.detail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.target.CustomTarget;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.MagicColorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntroduceDetailBgManager {
    /**
     * Concurrent map because entries are written from the Glide callback while other code may read
     * them through get.
     */
    private ConcurrentHashMap<String, Map<String, String>> mCacheResultMap;

    private IntroduceDetailBgManager() {
        mCacheResultMap = new ConcurrentHashMap();
    }

    /**
     * Keeps only the RGB bytes and drops alpha: 0xFF3366CC gives r=0x33, g=0x66, b=0xCC and so
     * "#3366CC".
     */
    private String colorToHex(@ColorInt int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return String.format("#%02X%02X%02X", r, g, b);
    }

    public static IntroduceDetailBgManager getInstance() {
        return Holder.INSTANCE;
    }

    public Map<String, String> get(DetailInfo detailInfo) {
        return mCacheResultMap.get(DetailInfoHelper.getTubeId(detailInfo));
    }

    public void save(final DetailInfo detailInfo) {
        Glide.with(ServiceProvider.getContext())
                .asBitmap()
                .load(DetailInfoHelper.getCoverUrl(detailInfo))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        float hue = MagicColorUtils.getPrimaryHue(bitmap);
                        float[] hsv = MagicColorUtils.calculateHueRange(hue);
                        String color = colorToHex(Color.HSVToColor(hsv));

                        float[] hsv1 = MagicColorUtils.calculateLightnessRange(hue);
                        String colorStart = colorToHex(Color.HSVToColor(hsv1));

                        float[] hsv2 = MagicColorUtils.calculateSaturationRange(hue);
                        String colorEnd = colorToHex(Color.HSVToColor(hsv2));
                        Map result = new HashMap();
                        result.put("color", color);
                        result.put("colorStart", colorStart);
                        result.put("colorEnd", colorEnd);

                        // A later save for the same tube replaces the earlier entry; this callback
                        // is the only place that writes to the cache.
                        mCacheResultMap.put(DetailInfoHelper.getTubeId(detailInfo), result);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static final class Holder {

        private static final IntroduceDetailBgManager INSTANCE = new IntroduceDetailBgManager();

        private Holder() {}
    }

}
