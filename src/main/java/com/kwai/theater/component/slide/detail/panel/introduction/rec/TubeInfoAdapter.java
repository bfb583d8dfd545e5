/*
 * Adapter for a list of TubeInfo rows. Each row view is inflated from a light or dark layout,
 * depending on the theme at inflation time. Each row is driven by one composite Presenter holding
 * five child presenters and gets a freshly created TubeIntroModel. The IntroductionView passed in
 * is used only to read the panel's full-page flag when models are created, and list updates are
 * compared with TubeInfoDiffCallback.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroModel;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.AdLabelPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.FavoritePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.ShowReportPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.TubeIntroClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.TubeIntroInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TubeInfoAdapter extends RecyclerAdapter<TubeInfo, TubeIntroModel> {

    /**
     * Holds the IntroductionView whose panelParam supplies the full-page flag copied into every
     * model.
     */
    public final IntroductionView presenter;

    public TubeInfoAdapter(final KSFragment fragment, final RecyclerView recyclerView,
                           final IntroductionView introductionView) {
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        presenter = introductionView;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        // The theme is checked each time a row view is created, so rows inflated after a theme
        // switch use the other layout.
        return ViewUtils2.inflateLayout(
                viewGroup, ThemeUtils.isDarkMode() ? SlideDetailLayouts.tube_intro_item_dark : SlideDetailLayouts.tube_intro_item, false);
    }


    @Override
    public Presenter createPresenter(int viewType) {
        // A new composite is built on every call, so no child presenter instance is shared between
        // rows; the info presenter is added first and the ad label presenter last.
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeIntroInfoPresenter());
        presenter.addPresenter(new ShowReportPresenter());
        presenter.addPresenter(new TubeIntroClickPresenter());
        presenter.addPresenter(new FavoritePresenter());
        presenter.addPresenter(new AdLabelPresenter());

        return presenter;
    }

    @Override
    public void onBindItem(TubeIntroModel model, int position) {
        super.onBindItem(model, position);
    }

    @Override
    public TubeIntroModel createItemModel() {
        final TubeIntroModel tubeIntroModel = new TubeIntroModel();
        // The flag is copied when the model is made, so a later change to mIsFullPage does not
        // reach models already created.
        tubeIntroModel.isFullScreen = presenter.panelParam.mIsFullPage;
        return tubeIntroModel;
    }
}
