/*
 * Shows a list of TubeTab entries as text tabs. The row layout is picked once, at construction,
 * from the landscape flag. The selected flag lives on each TubeTab: setSelectedPosition rewrites
 * every flag and rebinds all rows, and onBindViewHolder turns the flag into the view's selected
 * state and bold text. A tap does not change the selection by itself. clickTab only forwards the
 * position to the shared TubePanelStatusListener.INSTANCE, so the highlight moves only when a
 * caller then calls setSelectedPosition.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.tab;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.listener.TubePanelStatusListener;

import java.util.List;

public class TubeTabAdapter extends RecyclerView.Adapter<TubeTabAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later edits to the list show up on the next
     * rebind.
     */
    private List<TubeTab> mDataList;
    /**
     * Fixed at construction; onCreateViewHolder uses it to choose between the landscape and the
     * portrait tab layout.
     */
    private boolean mIsLandscape;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView episodeTab;

        public MyViewHolder(View view) {
            super(view);
            // When PatchProxy reports the call as handled, the lookup is skipped and episodeTab
            // stays null.
            if (PatchProxy.applyVoidOneRefs(view, this, MyViewHolder.class, "1")) {
                return;
            }
            this.episodeTab = (TextView) view.findViewById(R.id.episode_tab);
        }
    }

    public TubeTabAdapter(List<TubeTab> list, boolean isLandscape) {
        if (PatchProxy.applyVoidObjectBoolean(TubeTabAdapter.class, "1", this, list, isLandscape)) {
            return;
        }
        this.mDataList = list;
        this.mIsLandscape = isLandscape;
    }

    /**
     * Sets the flag only on the tab at position and clears it on all others. For example, position
     * 2 of 5 leaves only index 2 selected, and a negative or out-of-range position clears every
     * tab.
     */
    public void setSelectedPosition(int position) {
        if (PatchProxy.applyVoidInt(TubeTabAdapter.class, "5", this, position)) {
            return;
        }
        for (int i = 0; i < this.mDataList.size(); i++) {
            if (position == i) {
                this.mDataList.get(i).setSelected(true);
            } else {
                this.mDataList.get(i).setSelected(false);
            }
        }
        // Rebinds every row because the index of the previously selected tab is not tracked, so
        // the old highlight could not be targeted alone.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (PatchProxy.applyVoidObjectInt(TubeTabAdapter.class, "3", this, holder, position)) {
            return;
        }
        String tabName = this.mDataList.get(position).getTabName();
        holder.episodeTab.setText(tabName);
        boolean isSelected = this.mDataList.get(position).isSelected();
        holder.episodeTab.setSelected(isSelected);
        // The bold state is set on every bind, so a recycled view never keeps a stale bold from an
        // earlier tab.
        holder.episodeTab.getPaint().setFakeBoldText(isSelected);
        // The listener is replaced on each bind and captures this bind's position, which is why
        // the RecyclerView lint warning is suppressed on the parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                TubeTabAdapter.this.clickTab(position);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        Object result = PatchProxy.apply(this, TubeTabAdapter.class, "4");
        // PatchProxyResult.class is the sentinel for "no substitute result", in which case the
        // list size is used.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : this.mDataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(TubeTabAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (MyViewHolder) result;
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(this.mIsLandscape ? R.layout.ksad_item_episode_landscape_tab : R.layout.ksad_item_episode_tab_new, parent, false);
        return new MyViewHolder(inflate);
    }

    /**
     * Reports the tap only; it leaves every selected flag unchanged.
     */
    public void clickTab(int position) {
        if (PatchProxy.applyVoidInt(TubeTabAdapter.class, "6", this, position)) {
            return;
        }
        TubePanelStatusListener.INSTANCE.notifyOnTabClick(position);
    }
}
