package com.kwai.theater.component.base.widget.recycler.diff;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailInfo;

/**
 * The diff of the feed items' lists (DetailInfo and its CtAdTemplate form): a row stays the same
 * row while it holds the same item object, whose content a list changes in place.
 */
public class AdTemplateDiffCallback<T extends DetailInfo> extends ItemCallback<T> {
    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem == newItem;
    }
}
