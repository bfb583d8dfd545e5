/*
 * Builds the preference list page on top of BaseListFragment. createModel makes a PreferenceModel
 * that points back to this fragment, and createPageListController supplies a PreferencePageList.
 * createAdapter wires the adapter to that same model. The page adds button, header, exit and list
 * presenters after the base presenter's own. It uses a vertical linear list with pull-to-refresh
 * and lazy loading turned off. The model is released when the view is destroyed.
 */
package com.kwai.theater.component.mine.preference;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.BaseListFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.model.PreferenceResultData;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.preference.mvp.PreferenceModel;
import com.kwai.theater.component.mine.preference.presenter.PreferenceButtonsPresenter;
import com.kwai.theater.component.mine.preference.presenter.PreferenceExitPresenter;
import com.kwai.theater.component.mine.preference.presenter.PreferenceHeaderPresenter;
import com.kwai.theater.component.mine.preference.presenter.PreferenceListPresenter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class PreferenceFragment extends BaseListFragment<PreferenceResultData, UserPreferenceInfo, PreferenceModel> {

    /**
     * Looked up in onViewCreated. In immersive mode it gets top padding equal to the status bar
     * height.
     */
    public View headerView;

    @Override
    public BaseRecyclerAdapter<UserPreferenceInfo, ?> createAdapter() {
        // model is the one built by createModel, which makes the cast hold. model.activity is this
        // fragment, set in createModel.
        return new PreferenceAdapter(model.activity, model, recyclerView);
    }

    @Override
    public PageList<PreferenceResultData, UserPreferenceInfo> createPageListController() {
        return new PreferencePageList();
    }

    @Override
    public PreferenceModel createModel() {
        PreferenceModel model = new PreferenceModel();
        model.activity = this;
        // The exit presenter keeps its back handler on this page.
        model.backPressHandler = this;
        return model;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(@Nullable PreferenceResultData data) {
        // The same decoration is returned whatever the data, including null.
        return new PhotoItemDecoration(1,0,0,0);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager getLayoutManager(@Nullable PreferenceResultData data) {
        // Vertical and not reversed. The data argument is not used.
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }


    @Override
    public int getLayoutResId() {
        return MineLayouts.PREFERENCE_FRAGMENT;
    }

    @Override
    public String getPageParams() {
        // A freshly created ConanRequestParams serialized to JSON.
        return ConanRequestParams.create().toJsonString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The model is released with the view, not the fragment. model may still be null if it was
        // never created.
        if (model != null) {
            model.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after super.onViewCreated, so the base class has already set up the view.
        headerView = findViewById(MineIds.HEADER);
        if (CompactUtils.isImmersiveEnabled(getActivity())) {
            // Pushes the header below the transparent status bar that PreferenceActivity sets up.
            // Left, right and bottom padding become 0.
            headerView.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        }

        // Runs after the activity's onCreate, so it replaces the black navigation bar set there
        // with opaque white.
        getActivity().getWindow().setNavigationBarColor(0XFFFFFFFF);
    }


    @Override
    public void initPresenter(@NonNull Presenter presenter) {
        // super runs first, so the base presenters are added before the four page presenters,
        // which follow in the order written.
        super.initPresenter(presenter);
        presenter.addPresenter(new PreferenceButtonsPresenter());
        presenter.addPresenter(new PreferenceHeaderPresenter());
        presenter.addPresenter(new PreferenceExitPresenter());
        presenter.addPresenter(new PreferenceListPresenter());
    }

    @Override
    public int getRecyclerViewId() {
        return MineIds.RECYCLER_VIEW;
    }

    @Override
    public boolean enableLazy() {
        // The list loads when the page starts instead of waiting.
        return false;
    }

    @Override
    public String getPage2() {
        // The page name as used for this page, spelling included.
        return "TUBE_PERFERENCES_PAGE";
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }
}
