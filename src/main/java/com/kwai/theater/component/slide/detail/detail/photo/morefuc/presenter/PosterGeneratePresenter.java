/*
 * Supplies a left-container button with the poster icon and label. A tap runs the base
 * notifyListener first and then generatePoster.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;

public class PosterGeneratePresenter extends MoreButtonPresenter {
    @Override
    public boolean useLeftContainer() {
        return true;
    }

    @Override
    public void notifyListener() {
        // Keeps the inherited tap handling, which the share presenters replace entirely, and adds
        // the poster step after it.
        super.notifyListener();
        //生成海报
        generatePoster();
    }

    public final void generatePoster() {
    }

    @Override
    public LinearLayout R() {
        MoreFuncButton button = new MoreFuncButton(getContext());
        button.setButtonImageResource(DetailDrawables.posterGenerateIcon);
        button.setButtonText("生成海报");
        return button;
    }
}
