/*
 * Binds one CategoryTagBlock as a titled three-column grid of text-only tags. Views are looked up
 * once in onCreate. Each onBind sets the title, builds a new adapter over the block's tags and the
 * fragment's gender, and installs it. Unlike the text-pic row, the spacing guard checks the view's
 * own decoration count rather than a flag on the caller context.
 */
package com.kwai.theater.component.novel.classify.item.presenter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.base.recycler.GridSpacingItemDecoration;
import com.kwai.theater.component.novel.classify.NovelClassifyFragment;
import com.kwai.theater.component.novel.classify.item.adapter.NovelClassifyItemTextAdapter;
import com.kwai.theater.component.novel.classify.item.mvp.NovelClassifyItemBasePresenter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;

public class TextTagBlockPresenter extends NovelClassifyItemBasePresenter {
    private TextView mTitle;
    private RecyclerView mTextTagRecyclerView;
    private NovelClassifyItemTextAdapter mAdapter;
    private CategoryTagBlock mCategoryTagBlock;

    public TextTagBlockPresenter() {
    }

    public void onCreate() {
        // Each lifecycle method here does its work only when PatchProxy.applyVoid returns false.
        if (!PatchProxy.applyVoid(this, TextTagBlockPresenter.class, "1")) {
            super.onCreate();
            this.mTitle = (TextView) this.findViewById(R.id.novel_classify_title);
            this.mTextTagRecyclerView = (RecyclerView) this.findViewById(R.id.novel_classify_item_recycler_view);
        }
    }

    public void onBind() {
        if (!PatchProxy.applyVoid(this, TextTagBlockPresenter.class, "2")) {
            super.onBind();
            this.mCategoryTagBlock = this.mCallerContext.mModel;
            this.mTitle.setText(this.mCategoryTagBlock.getText());
            // This adapter takes no fragment, only the tags, context and gender. The cast to
            // NovelClassifyFragment still throws if the presenter runs under another fragment.
            this.mAdapter = new NovelClassifyItemTextAdapter(this.mCategoryTagBlock.getTags(), this.getContext(), ((NovelClassifyFragment) this.mCallerContext.mFragment).getGender());
            // Three vertical columns, not reversed, rebuilt on every bind.
            this.mTextTagRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3, 1, false));
            // Like the text-pic row, this decoration is added only once per view, so a rebind of
            // the same view does not stack another one.
            if (this.mTextTagRecyclerView.getItemDecorationCount() == 0) {
                // Span count 3 must match the layout manager; both gaps are 12dp in pixels.
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ViewUtils.dip2px(this.getContext(), 12.0F), ViewUtils.dip2px(this.getContext(), 12.0F), false);
                this.mTextTagRecyclerView.addItemDecoration(decoration);
            }
            // A new adapter replaces the old one on each bind, so the previous block's tags leave
            // this view.
            this.mTextTagRecyclerView.setAdapter(this.mAdapter);
        }
    }

    /**
     * onUnbind and onDestroy only delegate to the base presenter.
     */
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, TextTagBlockPresenter.class, "3")) {
            super.onUnbind();
        }
    }

    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, TextTagBlockPresenter.class, "4")) {
            super.onDestroy();
        }
    }
}
