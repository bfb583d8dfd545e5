/*
 * Single-choice list that closes on a tap: the tapped position becomes the builder's selected
 * index, the builder's list callback gets the dialog, the row view and the position, and the
 * dialog is then dismissed. Bind only sets each row's text, so no row is drawn as selected.
 */
package com.kwai.theater.framework.popup.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class ListSingleAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {

    private KSDialog.Builder mBuilder;

    public ListSingleAdapter(KSDialog.Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mBuilder.getListItemLayout(), parent, false);
        final KSDialogViewHolder holder = new KSDialogViewHolder(view);
        view.setOnClickListener(v -> {
            // Read at tap time because the holder may have been rebound to another row since
            // creation.
            int index = holder.getAdapterPosition();
            KSDialog dialog = mBuilder.getDialog();

            mBuilder.setSelectedIndex(index);
            // Called without a null check, so the list callback must be set before any row is
            // tapped.
            mBuilder.getListCallback().onSelection(dialog, v, index);

            dialog.dismiss(4);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id_2.item)).setText(mBuilder.getListItems().get(position));
    }

    @Override
    public int getItemCount() {
        return mBuilder.getListItems().size();
    }
}
