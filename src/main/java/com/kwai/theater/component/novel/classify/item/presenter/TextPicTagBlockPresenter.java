/*
 * Binds one CategoryTagBlock as a titled two-column grid of text-and-picture tags. onCreate looks
 * up the title and the nested RecyclerView once. Each onBind sets the title, builds a fresh
 * adapter over the block's tags and the fragment's gender, and installs it in a vertical grid.
 * Spacing is added at most once, guarded by a flag on the caller context.
 */
package com.kwai.theater.component.novel.classify.item.presenter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.base.recycler.GridSpacingItemDecoration;
import com.kwai.theater.component.novel.classify.NovelClassifyFragment;
import com.kwai.theater.component.novel.classify.item.adapter.NovelClassifyItemTextPicAdapter;
import com.kwai.theater.component.novel.classify.item.mvp.NovelClassifyItemBasePresenter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;

public class TextPicTagBlockPresenter extends NovelClassifyItemBasePresenter {
    private TextView mTitle;
    private RecyclerView mTextPicTagRecyclerView;
    private NovelClassifyItemTextPicAdapter mAdapter;
    private CategoryTagBlock mCategoryTagBlock;

    public TextPicTagBlockPresenter() {
    }

    public void onCreate() {
        // The body runs only when PatchProxy.applyVoid returns false; the same guard wraps every
        // method in this class.
        if (!PatchProxy.applyVoid(this, TextPicTagBlockPresenter.class, "1")) {
            super.onCreate();
            this.mTitle = (TextView) this.findViewById(R.id.novel_classify_title);
            this.mTextPicTagRecyclerView = (RecyclerView) this.findViewById(R.id.novel_classify_item_recycler_view);
        }
    }

    public void onBind() {
        if (!PatchProxy.applyVoid(this, TextPicTagBlockPresenter.class, "2")) {
            super.onBind();
            this.mCategoryTagBlock = this.mCallerContext.mModel;
            this.mTitle.setText(this.mCategoryTagBlock.getText());
            // The caller context's fragment is cast to NovelClassifyFragment, so the cast throws
            // if this presenter runs under any other fragment.
            this.mAdapter = new NovelClassifyItemTextPicAdapter(this.mCallerContext.mFragment, this.mCategoryTagBlock.getTags(), this.getContext(), ((NovelClassifyFragment) this.mCallerContext.mFragment).getGender());
            // Span count 2, orientation 1 (vertical), not reversed; the layout manager is replaced
            // on every bind.
            this.mTextPicTagRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2, 1, false));
            // The flag sits on the caller context rather than on the view, so once it is set it
            // holds for every later bind that shares that context.
            if (!this.mCallerContext.mHasAddTextPicDecoration) {
                this.mCallerContext.mHasAddTextPicDecoration = true;
                // Span count 2 matches the layout manager; both gaps are 12dp converted to pixels.
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, ViewUtils.dip2px(this.getContext(), 12.0F), ViewUtils.dip2px(this.getContext(), 12.0F), false);
                this.mTextPicTagRecyclerView.addItemDecoration(decoration);
            }

            this.mTextPicTagRecyclerView.setAdapter(this.mAdapter);
        }
    }

    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, TextPicTagBlockPresenter.class, "3")) {
            super.onUnbind();
        }
    }

    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, TextPicTagBlockPresenter.class, "4")) {
            super.onDestroy();
        }
    }
}
