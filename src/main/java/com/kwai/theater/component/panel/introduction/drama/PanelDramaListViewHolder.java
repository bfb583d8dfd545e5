/*
 * Looks up a card's views once per inflated item, so binds only set content. The cover container
 * gets an 8dp corner radius and the name is drawn in fake bold.
 */
package com.kwai.theater.component.panel.introduction.drama;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class PanelDramaListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Root layout; the adapter sets its visibility listener and checks its visibility to report
     * show events.
     */
    public KSLinearLayout mRoot;
    public KSRelativeLayout mCoverContainer;
    public ImageView mCover;
    public TextView mTubeName;
    public TextView mEpisodes;

    public PanelDramaListViewHolder(@NonNull View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.drama_list_item_root);
        mCoverContainer = itemView.findViewById(R.id.drama_list_item_cover_container);
        // The radius is converted from dp so corners look the same at any screen density.
        mCoverContainer.setRadius(ViewUtils.dip2px(mCoverContainer.getContext(), 8f));
        mCover = itemView.findViewById(R.id.drama_list_item_tube_cover);
        mTubeName = itemView.findViewById(R.id.drama_list_item_tube_name);
        mEpisodes = itemView.findViewById(R.id.drama_list_item_episodes);
        // Fake bold is applied through the text paint, so it survives every later setText by the
        // adapter.
        mTubeName.getPaint().setFakeBoldText(true);
    }
}
