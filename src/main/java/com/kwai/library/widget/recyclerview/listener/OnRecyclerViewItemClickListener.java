package com.kwai.library.widget.recyclerview.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tap on one item of a list or grid adapter: the tapped view, its position in the adapter and,
 * where the adapter has one, its RecyclerView holder (GridFunctionItemAdapter passes null).
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
}
