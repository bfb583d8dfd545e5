/*
 * A plain RecyclerView view holder over one dialog list row; the list adapters share it and look
 * up each row's child views by id themselves.
 */
package com.kwai.library.widget.popup.dialog.adapter;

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
