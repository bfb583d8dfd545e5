package com.kwai.theater.component.base.widget.recycler.diff;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Tells {@link com.kwai.theater.component.base.widget.recycler.RecyclerAdapter} which rows of a
 * new list are the old rows, and which of them changed: androidx's DiffUtil.ItemCallback under the
 * name the adapters use.
 */
public abstract class ItemCallback<T> extends DiffUtil.ItemCallback<T> {
}
