/*
 * Supplies the reader core's settings: the battery border color, the battery content color and the
 * screen density. All three are captured once in the constructor. Each color is resolved through
 * the skin resources when the skin helper maps its id, and through plain app resources otherwise.
 * Values do not follow later skin or display changes unless a new instance is built, as
 * KKDNovelIniter.resetConfig does, or a setter overwrites them.
 */
package com.kuaishou.novel.read.business;

import android.content.Context;

import com.kuaishou.athena.reader_core.config.IReadConfig;
import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.skin.res.SkinCompatResources;
import com.kwai.theater.framework.skin.widget.SkinCompatHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KKDReadConfig implements IReadConfig {

    @NotNull
    private final Context context;
    private int batteyBorderColor;
    private int batteyContentColor;
    private float screenDensity;

    public KKDReadConfig(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // 1.0 is only a starting value; the next line replaces it with the display density, for
        // example 3.0 on a device with 3 pixels per dp.
        this.screenDensity = 1.0f;
        setScreenDensity(context.getResources().getDisplayMetrics().density);
        setBatteyBorderColor(getSkinColor(R.color.border_color_novel));
        setBatteyContentColor(getSkinColor(R.color.secondary_text_color_novel));
    }

    /**
     * A non-zero id from SkinCompatHelper.checkResourceId is resolved through SkinCompatResources.
     * An id of 0 falls back to Resources.getColor on the original id.
     */
    private final int getSkinColor(int colorRes) {
        Object applyInt = PatchProxy.applyInt(KKDReadConfig.class, "1", this, colorRes);
        if (applyInt != PatchProxyResult.class) {
            return ((Number) applyInt).intValue();
        }
        int checkResourceId = SkinCompatHelper.checkResourceId(colorRes);
        return checkResourceId != 0 ? SkinCompatResources.getColor(this.context, checkResourceId) : this.context.getResources().getColor(colorRes);
    }

    @Override
    public int getBatteyBorderColor() {
        return this.batteyBorderColor;
    }

    @Override
    public int getBatteyContentColor() {
        return this.batteyContentColor;
    }

    @Override
    public float getScreenDensity() {
        return this.screenDensity;
    }

    public void setBatteyBorderColor(int batteyBorderColor) {
        this.batteyBorderColor = batteyBorderColor;
    }

    public void setBatteyContentColor(int batteyContentColor) {
        this.batteyContentColor = batteyContentColor;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }
}
