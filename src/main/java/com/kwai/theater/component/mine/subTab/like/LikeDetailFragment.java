/*
 * Hosts the liked-episodes page as a vertical three-column grid. newInstance stores a new
 * TubeLikeDetailParam in the arguments, and checkArguments reads it back into detailParam. That
 * param then goes to both the LikeDetailRequest page list and the LikeModel caller context, which
 * is handed to LikeAdapter. detailParam stays null until checkArguments succeeds, so
 * createPageList and createCallerContext depend on running after it. createAdapter reads the
 * callerContext field, so it depends on createCallerContext having run first.
 */
package com.kwai.theater.component.mine.subTab.like;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.like.mvp.LikeModel;
import com.kwai.theater.component.mine.subTab.like.presenter.LikeDetailPagePresenter;
import com.kwai.theater.component.mine.subTab.like.presenter.LikeDetailTitlePresenter;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailRequest;
import com.kwai.theater.component.mine.subTab.like.request.LikeDetailResultData;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.io.Serializable;

public class LikeDetailFragment extends PageFragment<LikeDetailResultData, MineLikeEpisodeInfo, LikeModel> {
    /**
     * The same key is used to write the param in newInstance and to read it in checkArguments.
     */
    private static final String KEY_LIKE_CHANNEL_DETAIL_PARAM = "KEY_LIKE_CHANNEL_DETAIL_PARAM";
    public TubeLikeDetailParam detailParam;

    public static LikeDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        // The param is created with its default field values. Nothing else is put into the bundle.
        bundle.putSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM, new TubeLikeDetailParam());
        LikeDetailFragment fragment = new LikeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPage2() {
        return "TUBE_MY_LIKE";
    }

    @Override
    public int getPageStyle() {
        return 5;
    }

    @Override
    public RecyclerAdapter<MineLikeEpisodeInfo, ?> createAdapter() {
        // If callerContext is still null here, LikeAdapter receives null and its bindItem throws
        // when it reads likeModel.detailParam.
        return new LikeAdapter(this, recyclerView, callerContext);
    }

    @Override
    public PageList<LikeDetailResultData, MineLikeEpisodeInfo> createPageList() {
        return new LikeDetailRequest(detailParam);
    }

    @Override
    public LikeModel createCallerContext() {
        // The model is stored in the field as well as returned, because createAdapter reads the
        // field.
        callerContext = new LikeModel();
        callerContext.detailParam = detailParam;
        return callerContext;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(LikeDetailResultData resultData) {
        // The decoration takes 3 columns plus 8dp, 12dp and 12dp spacing values. The column count
        // must stay in step with spanCount in createLayoutManager.
        int leftSpaceWidth = ViewUtils2.dp2px(mContext, 8.0F);
        int rightSpaceWidth = ViewUtils2.dp2px(mContext, 12.0F);
        return new GridSpaceItemDecoration(3, leftSpaceWidth, rightSpaceWidth, ViewUtils2.dp2px(mContext, 12.0F));
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager createLayoutManager(LikeDetailResultData resultData) {
        // This must match the 3 passed to GridSpaceItemDecoration, or the spacing is computed for
        // the wrong number of columns.
        int spanCount = 3;
        int orientation = RecyclerView.VERTICAL;
        boolean reverseLayout = false;
        return new GridLayoutManager(mContext, spanCount, orientation, reverseLayout);
    }

    @Override
    public int getLayoutResId() {
        // This uses the same theme flag as LikeAdapter's item layout, so the page and its rows
        // switch style together.
        return ThemeUtils.isNewStyle() ? MineLayoutIds.likeDetailFragmentNewStyle : MineLayoutIds.likeDetailFragment;
    }

    @Override
    public void addPresenters(@NonNull Presenter presenter) {
        presenter.addPresenter(new LikeDetailTitlePresenter());
        presenter.addPresenter(new LikeDetailPagePresenter());
    }

    @Override
    public int getRecyclerViewId() {
        return MineIds.likeRecyclerView;
    }

    @Override
    public boolean checkArguments() {
        Bundle bundle = getArguments();
        // Arguments are null when the fragment was not created through newInstance, and that
        // rejects it.
        if (bundle == null) {
            return false;
        }

        Serializable serializable = bundle.getSerializable(KEY_LIKE_CHANNEL_DETAIL_PARAM);
        // instanceof also rejects a missing key (null) and a value of any other type. On those
        // paths detailParam stays unset.
        if (serializable instanceof TubeLikeDetailParam) {
            // 数据获取成功
            detailParam = (TubeLikeDetailParam) serializable;
            return true;
        }
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
