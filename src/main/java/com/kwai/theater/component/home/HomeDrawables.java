package com.kwai.theater.component.home;

import com.kwai.theater.component.home.R;

/**
 * Drawables of the home screen, by the names their callers use.
 */
public final class HomeDrawables {
    public static final int featureBullet = R.drawable.feature_bullet;
    public static final int icon_no_coins = R.drawable.icon_no_coins;
    public static final int icon_no_coins_scale_80 = R.drawable.icon_no_coins_scale_80;
    public static final int icon_with_coins = R.drawable.icon_with_coins;
    public static final int icon_with_coins_scale_80 = R.drawable.icon_with_coins_scale_80;
    public static final int novel_hint_bg = R.drawable.novel_hint_bg;
    public static final int novel_hint_icon_default = R.drawable.novel_hint_icon_default;
    public static final int novel_hint_icon_themed = R.drawable.novel_hint_icon_themed;

    private HomeDrawables() {
    }
}
