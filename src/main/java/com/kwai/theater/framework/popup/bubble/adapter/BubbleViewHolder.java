/*
 * Plain RecyclerView holder for one bubble list row; it keeps no view references, so
 * BubbleSimpleAdapter looks up views on itemView at every bind.
 */
package com.kwai.theater.framework.popup.bubble.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class BubbleViewHolder extends RecyclerView.ViewHolder {

    public BubbleViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

}
