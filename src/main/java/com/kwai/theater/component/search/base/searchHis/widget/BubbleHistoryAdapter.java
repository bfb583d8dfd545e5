package com.kwai.theater.component.search.base.searchHis.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.SearchDrawables;
import com.kwai.theater.component.search.base.searchHis.model.IHisView;
import com.kwai.theater.component.search.base.searchHis.mvp.SearchHistoryCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.utility.ViewUtils;

/**
 * The bubbles of the search history view. A word (type 0) shows its keyword (with the delete mark
 * while editing) and is told to the view when tapped; the fold marker at the end shows the
 * "more" mark while folded (type 1: a tap unfolds) and the fold mark while unfolded (type 2: a tap
 * folds). Each entry is told to the view once when first shown.
 */
public class BubbleHistoryAdapter extends RecyclerAdapter<ISearchHisData, SearchHistoryCallerContext> {
    private final IHisView mHisView;

    public BubbleHistoryAdapter(SearchHistoryCallerContext callerContext, RecyclerView recyclerView, int maxLine,
            IHisView hisView) {
        super(null, recyclerView);
        mHisView = hisView;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, ThemeUtils.isNewStyle() ? R.layout.search_his_item_new : R.layout.search_his_item,
                false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        return new BubblePresenter();
    }

    @Override
    public SearchHistoryCallerContext onCreateCallerContext() {
        return new SearchHistoryCallerContext();
    }

    private class BubblePresenter extends Presenter {
        private TextView mKeyword;
        private ImageView mTypeIcon;
        private ImageView mEditIcon;
        private ISearchHisData mData;
        private final Runnable mShowTask = new Runnable() {
            @Override
            public void run() {
                if (mData != null && !mData.isShowed()) {
                    mData.setShowed(true);
                    mHisView.onItemShow(mData);
                }
            }
        };

        @Override
        public void onCreate() {
            super.onCreate();
            mKeyword = (TextView) findViewById(R.id.keyword_text);
            mTypeIcon = (ImageView) findViewById(R.id.type_icon);
            mEditIcon = (ImageView) findViewById(R.id.edit_icon);
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mData == null) {
                        return;
                    }
                    if (mData.getHisDataType() == 1) {
                        mHisView.onTopTipClick();
                    } else if (mData.getHisDataType() == 2) {
                        mHisView.onBottomTipClick();
                    } else {
                        mHisView.onItemClick(mData);
                    }
                }
            });
        }

        @Override
        public void onBind() {
            super.onBind();
            mData = ((SearchHistoryCallerContext) getCallerContext()).mModel;
            int type = mData.getHisDataType();
            mKeyword.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            mKeyword.setText(type == 0 ? mData.getKeyword() : null);
            mEditIcon.setVisibility(type == 0 && mData.getIsEditorStatus() ? View.VISIBLE : View.GONE);
            mTypeIcon.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            if (type != 0) {
                mTypeIcon.setImageResource(type == 1 ? SearchDrawables.his_more_icon : SearchDrawables.his_add_icon);
            }
            getRootView().post(mShowTask);
        }

        @Override
        public void onUnbind() {
            super.onUnbind();
            getRootView().removeCallbacks(mShowTask);
        }
    }
}
