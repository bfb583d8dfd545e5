/*
 * Wraps an inflated list row so every dialog list adapter shares one holder type; it adds nothing
 * beyond RecyclerView.ViewHolder.
 */
package com.kwai.theater.framework.popup.dialog.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class KSDialogViewHolder extends RecyclerView.ViewHolder {
    public KSDialogViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
