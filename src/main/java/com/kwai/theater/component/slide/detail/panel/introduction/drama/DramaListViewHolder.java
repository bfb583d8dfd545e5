/*
 * Holds the views of one drama card, looked up once when the holder is created so that binding
 * only has to set content.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class DramaListViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter attaches its visibility listener to this container for show logging and asks it
     * whether the card is visible at bind time.
     */
    public KSLinearLayout container;
    public KSRelativeLayout coverLayout;
    public ImageView coverView;
    public TextView nameView;
    public TextView viewCountView;

    public DramaListViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(SlideDetailResourceIds.drama_item_container);
        coverLayout = itemView.findViewById(SlideDetailResourceIds.drama_item_cover_layout);
        // The cover layout is clipped to an 8 dp corner radius, converted to pixels for the
        // device's density.
        coverLayout.setRadius(ViewUtils2.dp2px(coverLayout.getContext(), 8F));
        coverView = itemView.findViewById(SlideDetailResourceIds.drama_item_cover);
        nameView = itemView.findViewById(SlideDetailResourceIds.drama_item_name);
        viewCountView = itemView.findViewById(SlideDetailResourceIds.drama_item_view_count);
        // Fake bold makes the paint draw the name heavier without needing a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
    }
}
