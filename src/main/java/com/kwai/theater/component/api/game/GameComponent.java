/*
 * Component contract for the short-drama game feature: it supplies the game detail and game home
 * fragments, and checks whether a given fragment is the detail one.
 */
package com.kwai.theater.component.api.game;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;

public interface GameComponent extends Components {
    // 短剧游戏
    // 小游戏详情页
    KSFragment getDetailGameFragment();

    boolean isGameDetailFragment(KSFragment fragment);

    // 短剧游戏
    // 小游戏首页组件Fragment
    BaseKSFragment getGameHomeFragment();
}
