/*
 * Renders a row of tab labels, marks one as selected, and forwards taps to a listener held in a
 * process-wide singleton. setSelectedPosition flips the selected flag on the caller's TubeTab
 * objects and rebinds every row. onBindViewHolder shows that flag as the view's selected state and
 * as fake bold text. A tap only calls clickTab with the row's position, so selection changes only
 * when something calls setSelectedPosition.
 */
package com.kwai.theater.component.panel.gridselection.tab;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.panel.listener.OnTabClickListener;
import com.kwai.theater.component.panel.listener.TubePanelStatusListener;
import com.kwai.theater.component.rec.feed.R;

import java.util.List;

public class TubeTabAdapter extends RecyclerView.Adapter<TubeTabAdapter.MyViewHolder> {
    /**
     * The caller's list is kept as given, and selection flags are written straight onto its
     * TubeTab objects.
     */
    private final List<TubeTab> mDataList;
    private final boolean mUseNewItem;

    public void clickTab(int i) {
        // The listener is looked up at click time; when none is registered the tap does nothing.
        OnTabClickListener onTabClickListener = TubePanelStatusListener.INSTANCE.getMTabClickListener();
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(i);
        }
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }

    public TubeTabAdapter(List<TubeTab> list, boolean useNewItem) {
        this.mDataList = list;
        this.mUseNewItem = useNewItem;
    }

    public void setSelectedPosition(int position) {
        // Exactly one tab ends up selected when position is within range; an out-of-range value
        // such as -1 clears every tab.
        for (int i = 0; i < this.mDataList.size(); i++) {
            if (position == i) {
                this.mDataList.get(i).setSelected(true);
            } else {
                this.mDataList.get(i).setSelected(false);
            }
        }
        // A full refresh is used because the previously selected row changes as well as the new
        // one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        String tabName = this.mDataList.get(position).getTabName();
        TextView textView = myViewHolder.episodeTab;
        textView.setText(tabName);
        boolean isSelected = this.mDataList.get(position).isSelected();
        myViewHolder.episodeTab.setSelected(isSelected);
        myViewHolder.episodeTab.getPaint().setFakeBoldText(isSelected);
        // The click listener is replaced on every bind so that it carries the position this row
        // was last bound to.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TubeTabAdapter.this.clickTab(position);
            }
        });
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        // Both layouts must contain an episode_tab TextView, since the view holder looks it up by
        // that id.
        if (this.mUseNewItem) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ksad_item_episode_tab_new, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ksad_item_episode_tab, viewGroup, false);
        }
        return new MyViewHolder(inflate);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView episodeTab;

        public MyViewHolder(View view) {
            super(view);
            this.episodeTab = (TextView) view.findViewById(R.id.episode_tab);
        }
    }
}
