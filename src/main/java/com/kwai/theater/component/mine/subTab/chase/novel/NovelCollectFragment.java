/*
 * Fragment that lists the user's collected novels in a three-column vertical grid, paged by
 * NovelCollectPageList. It reads a NovelCollectDetailParam from its arguments in onCreate and
 * closes the host activity when the param is missing. createCallerContext builds the shared
 * NovelCollectPresenter from the fragment's param, adapter and recyclerView. The adapter and the
 * page-level edit, list, refresh and delete presenters all work through that presenter. A
 * HomeStateNotifier listener, registered while the view exists, switches the list's background and
 * top padding between selected and unselected states.
 */
package com.kwai.theater.component.mine.subTab.chase.novel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.home.HomeStateNotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectDeletePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectEditPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectListPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectRefreshPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectPageList;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.io.Serializable;

public class NovelCollectFragment extends PageFragment<NovelCollectDetailResultData, Book, NovelCollectPresenter> {

    /**
     * Filled by loadParamFromArguments in onCreate. It stays null if the arguments lack a
     * NovelCollectDetailParam and the activity is already gone.
     */
    public NovelCollectDetailParam param;
    /**
     * The page context created by createCallerContext. createAdapter hands it to the adapter, so
     * it must be built before the adapter is.
     */
    public NovelCollectPresenter presenter2;
    /**
     * When selected, the list has no background and no top padding. Otherwise it gets the page
     * drawable and 12dp of top padding. Bottom padding is 7dp either way, and the list scrolls
     * back to the first item.
     */
    public final HomeStateNotifier.StateListener themeListener = new HomeStateNotifier.StateListener() {
        @Override
        public void onStateChanged(boolean selected) {
            // The listener can fire when no RecyclerView is attached, so nothing happens in that
            // case.
            if (getRecyclerViewForCheck(NovelCollectFragment.this) != null) {
                getRecyclerViewForBackground(NovelCollectFragment.this).setBackground(selected ? null : ContextCompat.getDrawable(getRecyclerViewForContext(NovelCollectFragment.this).getContext(), MineDrawables.BACKGROUND_DRAWABLE));
                int topPadding = ViewUtils2.dp2px(getRecyclerViewForTopPadding(NovelCollectFragment.this).getContext(), selected ? 0.0F : 12.0F);
                int bottomPadding = ViewUtils2.dp2px(getRecyclerViewForBottomPadding(NovelCollectFragment.this).getContext(), 7.0F);
                getRecyclerViewForPadding(NovelCollectFragment.this).setPadding(0, topPadding, 0, bottomPadding);
                getRecyclerViewForScroll(NovelCollectFragment.this).scrollToPosition(0);
            }
        }
    };

    @Override
    public int getRecyclerViewId() {
        return MineIds.RECYCLER_ID;
    }

    @Override
    public NovelCollectPresenter createCallerContext() {
        // These copy the references held at this moment. A field that is still null here stays
        // null in the presenter.
        this.presenter2 = new NovelCollectPresenter();
        this.presenter2.fragment = this;
        this.presenter2.param = this.param;
        this.presenter2.adapter = this.adapter;
        this.presenter2.recyclerView = this.recyclerView;
        return this.presenter2;
    }

    @Override
    public PageList<NovelCollectDetailResultData, Book> createPageList() {
        return new NovelCollectPageList();
    }

    @Override
    public RecyclerAdapter<Book, ?> createAdapter() {
        // Passes presenter2, which depends on createCallerContext having run first. The adapter
        // reads the presenter's fields only when it binds items.
        return new NovelCollectAdapter(this, this.recyclerView, this.presenter2);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager createLayoutManager(NovelCollectDetailResultData resultData) {
        // Three spans, orientation 1 (RecyclerView.VERTICAL), not reversed.
        return new GridLayoutManager(this.mContext, 3, 1, false);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(NovelCollectDetailResultData resultData) {
        int columnSpacing = ViewUtils2.dp2px(this.mContext, 8.0F);
        int horizontalPadding = ViewUtils2.dp2px(this.mContext, 12.0F);
        int verticalPadding = ViewUtils2.dp2px(this.mContext, 12.0F);
        // The span count of 3 matches the layout manager. Columns are 8dp apart, with 12dp of
        // horizontal and vertical padding.
        return new GridSpaceItemDecoration(3, columnSpacing, horizontalPadding, verticalPadding);
    }

    @Override
    public void addPresenters(@NonNull Presenter presenter) {
        // These presenters are added to the page presenter in this order.
        presenter.addPresenter(new NovelCollectEditPresenter());
        presenter.addPresenter(new NovelCollectListPresenter());
        presenter.addPresenter(new NovelCollectRefreshPresenter());
        presenter.addPresenter(new NovelCollectDeletePresenter());
    }

    @Override
    public int getLayoutResId() {
        return ThemeUtils.isDarkMode() ? MineLayoutIds.NOVEL_COLLECT_PAGE_DARK : MineLayoutIds.NOVEL_COLLECT_PAGE;
    }

    @Override
    public String getPage2() {
        // Page identifier returned to the base fragment.
        return "NOVEL_COLLECT";
    }

    @Override
    public boolean enableLazy() {
        // Turns off the base class's lazy mode for this page.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every visible card so each item presenter runs again for the new configuration.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a detail param the page cannot be shown, so close the host activity.
        if (!this.loadParamFromArguments() && this.getActivity() != null) {
            this.getActivity().finish();
            return;
        }

        // This is also reached when loading the param failed but getActivity() returned null, so
        // the fragment is created with param still null.
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true only when the arguments exist and hold a NovelCollectDetailParam under the key
     * that newInstance writes. A missing bundle, a missing entry or another type returns false.
     */
    public final boolean loadParamFromArguments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return false;
        } else {
            Serializable serializable = bundle.getSerializable("KEY_CHANNEL_DETAIL_PARAM");
            if (serializable instanceof NovelCollectDetailParam) {
                this.param = (NovelCollectDetailParam) serializable;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so theme callbacks reach the list only
        // while the view exists.
        HomeStateNotifier.getInstance().addListener(themeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeStateNotifier.getInstance().removeListener(themeListener);
        if (this.presenter2 != null) {
            // presenter2 is null if createCallerContext never ran, so the reset is skipped in that
            // case.
            this.presenter2.onPageReset();
        }
    }

    /**
     * This accessor and the six that follow all return the same recyclerView field. The theme
     * listener uses one of them for each step.
     */
    public static RecyclerView getRecyclerViewForCheck(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForContext(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForBackground(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForTopPadding(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForBottomPadding(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForPadding(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static RecyclerView getRecyclerViewForScroll(NovelCollectFragment fragment) {
        return fragment.recyclerView;
    }

    public static NovelCollectFragment newInstance(NovelCollectDetailParam param) {
        Bundle bundle = new Bundle();
        // Must use the same key that loadParamFromArguments reads, or onCreate will finish the
        // activity.
        bundle.putSerializable("KEY_CHANNEL_DETAIL_PARAM", param);
        NovelCollectFragment fragment = new NovelCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
