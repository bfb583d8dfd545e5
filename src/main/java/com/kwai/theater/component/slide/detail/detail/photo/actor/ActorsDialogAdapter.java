/*
 * Binds up to two leading actors into the rows of an actor panel. Each row shows the actor's name,
 * first role and circular avatar, plus a nested horizontal list of that actor's other tubes. The
 * actor list is fixed at construction. Play info arrives later through setData, which rebinds
 * every row. During binding, the actor's id is looked up in the play info; a match that has tubes
 * gets a fresh ActorsItemAdapter, which is handed the same activity, dialog builder and source,
 * and any other case switches the row to its empty state.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.actor.item.ActorsItemAdapter;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfo;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfoResultData;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class ActorsDialogAdapter extends RecyclerView.Adapter<ActorsDialogAdapter.ActorsDialogViewHolder> {
    private Activity mActivity;
    private List<ActorProfileInfo> mLeadingActors;
    /**
     * Null until setData is called; while it is null every row takes the empty-state branch in
     * onBindViewHolder.
     */
    private ActorPlayInfoResultData mActorPlayInfoResultData;
    /**
     * Not used here; it is handed to each nested adapter so that a tube click can dismiss the
     * dialog.
     */
    private KwaiDialogBuilder mBuilder;
    private String mSource;

    public ActorsDialogAdapter(Activity activity, @Nullable List<ActorProfileInfo> leadingActors, KwaiDialogBuilder builder, String source) {
        this.mActivity = activity;
        this.mLeadingActors = leadingActors;
        this.mBuilder = builder;
        this.mSource = source;
    }

    @Override
    public int getItemCount() {
        // Never more than two rows: five actors give 2, one actor gives 1, and a null list gives
        // 0.
        return mLeadingActors == null ? 0 : Math.min(mLeadingActors.size(), 2);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ActorPlayInfoResultData actorPlayInfoResultData){
        this.mActorPlayInfoResultData = actorPlayInfoResultData;
        // A full refresh is used because new play info can switch any row between its list and
        // empty states.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActorsDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.actors_panel_item,parent,false);
        return new ActorsDialogViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ActorsDialogViewHolder holder, int position) {
        // Also guards the case where the list is null even though getItemCount would already
        // report zero rows.
        if (mLeadingActors == null) {
            return;
        }

        // Position is always below the capped count, so only the first two actors are ever read.
        ActorProfileInfo actorProfileInfo = mLeadingActors.get(position);

        holder.mName.setText(actorProfileInfo.name);
        // Only the first role name is shown; an empty roleNames list leaves the role text blank.
        holder.mRole.setText(ObjectUtil.isEmpty(actorProfileInfo.roleNames) ? "" : actorProfileInfo.roleNames.get(0));

        ((RequestBuilder) ((RequestBuilder) Glide.with(holder.mAvatar.getContext())
                .load(actorProfileInfo.headIcon)
                .placeholder(ContextCompat.getDrawable(
                        holder.mAvatar.getContext(),
                        R.drawable.actor_item_avatar_loading_icon)))
                .circleCrop())
                .into(holder.mAvatar);

        // Linear search over the play info; the first entry whose actorId equals this actor's and
        // has a non-empty tube list wins.
        if (mActorPlayInfoResultData != null && ObjectUtil.isNotEmpty(mActorPlayInfoResultData.actorPlayInfoList)) {
            for (ActorPlayInfo actorPlayInfo : mActorPlayInfoResultData.actorPlayInfoList) {
                if (actorPlayInfo.actorId.equals(actorProfileInfo.actorId) && ObjectUtil.isNotEmpty(actorPlayInfo.tubeInfoList)) {
                    // A new nested adapter is created on every bind, so a recycled holder always
                    // has its list replaced rather than reused.
                    ActorsItemAdapter adapter = new ActorsItemAdapter(actorPlayInfo.tubeInfoList, mActivity, mBuilder, mSource, actorProfileInfo);
                    holder.mTitle.setText("其他参演作品");
                    holder.mRecyclerView.setAdapter(adapter);
                    holder.mEmptyView.setVisibility(View.GONE);
                    holder.mRecyclerView.setVisibility(View.VISIBLE);
                    // Returning here skips the empty-state lines; each branch sets the title and
                    // both visibilities because holders are recycled across actors.
                    return;
                }
            }
        }
        // Reached when there is no play info, the list is empty, no id matches, or every matching
        // entry has an empty tube list.
        holder.mTitle.setText("更多作品正在收录中，敬请期待～");
        holder.mEmptyView.setVisibility(View.VISIBLE);
        holder.mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Holds the views of one actor row; it is built once per inflated row, not once per bind.
     */
    public static class ActorsDialogViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitle;
    public ImageView mAvatar;
    public TextView mName;
    public TextView mRole;
    public KsRecyclerView mRecyclerView;
    public View mEmptyView;

    public ActorsDialogViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.actor_item_title);
        mAvatar = itemView.findViewById(R.id.actor_avatar);
        mName = itemView.findViewById(R.id.actor_name);
        mRole = itemView.findViewById(R.id.role_name);
        mEmptyView = itemView.findViewById(R.id.actor_relative_empty);
        mRecyclerView = itemView.findViewById(R.id.actor_relative_tube_recyclerView);
        //设置右间距8
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The base call zeroes the offsets before the right edge is overridden.
                super.getItemOffsets(outRect, view, parent, state);
                // The 8dp gap is converted to pixels and applied after every item, including the
                // last. Because it is added in the constructor, the decoration is never stacked
                // across rebinds.
                outRect.right = ViewUtils.dip2px(view.getContext(), 8.0f);
            }
        });
    }
    }
}
