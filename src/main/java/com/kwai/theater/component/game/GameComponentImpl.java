/*
 * Registers the game component under the GameComponent type and hands out its two fragments: the
 * slide home page and the game detail page. Each fragment factory first calls PatchProxy.apply and
 * returns that value whenever it is not the PatchProxyResult.class sentinel, otherwise it builds
 * the fragment itself.
 */
package com.kwai.theater.component.game;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.game.GameComponent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.DefaultComponents;

public class GameComponentImpl extends DefaultComponents implements GameComponent {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<?> getComponentsType() {
        return GameComponent.class;
    }

    @Override
    public BaseKSFragment getGameHomeFragment() {
        Object result = PatchProxy.apply(this, GameComponentImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragment) result;
        }
        return GameSlideHomeFragment.newInstance();
    }

    @Override
    public KSFragment getDetailGameFragment() {
        Object result = PatchProxy.apply(this, GameComponentImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (KSFragment) result;
        }
        return new GameDetailFragment();
    }

    /**
     * This is a class test, so subclasses of GameDetailFragment also match and a null argument
     * yields false.
     */
    @Override
    public boolean isGameDetailFragment(KSFragment ksFragment) {
        return ksFragment instanceof GameDetailFragment;
    }
}
