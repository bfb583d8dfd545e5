/*
 * Holds the views of one drama-list item, all looked up once in the constructor: the root, a cover
 * container with rounded corners, the cover image, the tube name and the episode text. The fields
 * are public and are set only here, so whatever binds an item writes to them directly.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class PanelDramaListViewHolder extends RecyclerView.ViewHolder {
    public ImageView mCover;
    public KSRelativeLayout mCoverContainer;
    public TextView mEpisodes;
    public KSLinearLayout mRoot;
    public TextView mTubeName;

    public PanelDramaListViewHolder(@NonNull View view) {
        super(view);
        if (PatchProxy.applyVoidOneRefs(view, this, PanelDramaListViewHolder.class, "1")) {
            return;
        }
        this.mRoot = (KSLinearLayout) view.findViewById(R.id.drama_list_item_root);
        KSRelativeLayout kSRelativeLayout = (KSRelativeLayout) view.findViewById(R.id.drama_list_item_cover_container);
        this.mCoverContainer = kSRelativeLayout;
        // The cover container's corners are rounded to 8dp, converted to pixels with the
        // container's own context.
        kSRelativeLayout.setRadius(ViewUtils.dip2px(kSRelativeLayout.getContext(), 8.0f));
        this.mCover = (ImageView) view.findViewById(R.id.drama_list_item_tube_cover);
        this.mTubeName = (TextView) view.findViewById(R.id.drama_list_item_tube_name);
        this.mEpisodes = (TextView) view.findViewById(R.id.drama_list_item_episodes);
        // The name is drawn bold by setting fake bold on its paint, without changing the view's
        // typeface.
        this.mTubeName.getPaint().setFakeBoldText(true);
    }
}
