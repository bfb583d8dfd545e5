package com.kwai.theater.component.home;

import com.kwai.theater.component.home.R;

/**
 * Raw resources (animations) of the home screen, by the names their callers use.
 */
public final class HomeRawResources {
    public static final int progress_anim = R.raw.progress_anim;
    public static final int progress_anim_scale_80 = R.raw.progress_anim_scale_80;
    public static final int spark_anim = R.raw.spark_anim;
    public static final int updateLottie = R.raw.update_lottie;

    private HomeRawResources() {
    }
}
