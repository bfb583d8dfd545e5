package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Raw animations of the mine pages, by the names their callers use.
 */
public final class MineRawRes {
    public static final int header_lottie_left_anim = R.raw.header_lottie_left_anim;
    public static final int header_lottie_right_anim = R.raw.header_lottie_right_anim;

    private MineRawRes() {
    }
}
