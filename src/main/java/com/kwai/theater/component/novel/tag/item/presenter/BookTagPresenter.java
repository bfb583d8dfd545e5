/*
 * Shows up to two tag labels for a book. The container and both labels are looked up once in
 * onCreate, and their visibility and text are then set again on each bind from the size of the
 * book's tag list.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;

public final class BookTagPresenter extends NovelTagItemBasePresenter {
    private LinearLayout mBookTagContainer;
    private TextView mBookTag1;
    private TextView mBookTag2;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, BookTagPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View view = findViewById(R.id.novel_item_tag_container);
        mBookTagContainer = (LinearLayout) view;
        view = findViewById(R.id.tv_tag_1);
        mBookTag1 = (TextView) view;
        view = findViewById(R.id.tv_tag_2);
        mBookTag2 = (TextView) view;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookTagPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // tagSize is a boxed Integer that stays null when tagList is null, which is why each
        // branch checks for null first.
        var tagSize = mCallerContext.mModel.tagList != null
                ? mCallerContext.mModel.tagList.size()
                : null;
        // With one tag, the second label becomes INVISIBLE rather than GONE, so it still takes up
        // its space in the layout.
        if (tagSize != null && tagSize == 1) {
            mBookTagContainer.setVisibility(View.VISIBLE);
            mBookTag1.setVisibility(View.VISIBLE);
            mBookTag1.setText(mCallerContext.mModel.tagList.get(0).getName());
            mBookTag2.setVisibility(View.INVISIBLE);
        } else if (tagSize != null && tagSize == 2) {
            mBookTagContainer.setVisibility(View.VISIBLE);
            mBookTag1.setVisibility(View.VISIBLE);
            mBookTag2.setVisibility(View.VISIBLE);
            mBookTag1.setText(mCallerContext.mModel.tagList.get(0).getName());
            mBookTag2.setText(mCallerContext.mModel.tagList.get(1).getName());
        } else {
            mBookTagContainer.setVisibility(View.GONE);
        }
    }
}
