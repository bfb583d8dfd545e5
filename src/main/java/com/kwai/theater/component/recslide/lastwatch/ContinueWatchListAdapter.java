/*
 * Shows a horizontal list of tubes, one card per TubeInfo, and opens the slide detail page for a
 * tapped card. The adapter picks one card layout for the whole list from the list size. It then
 * binds each holder's name, progress text and rounded cover, and attaches a click listener that
 * opens the page through SlideDetailComponent and then reports a click event.
 * HorizontalSpaceItemDecoration sets right-hand gaps, with a separate gap after the last card.
 * Each adapter callback, the click handler, logClick and the decoration first offer their call to
 * PatchProxy, and a result other than the PatchProxyResult.class sentinel takes the place of the
 * method body.
 */
package com.kwai.theater.component.recslide.lastwatch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContinueWatchListAdapter extends RecyclerView.Adapter<ContinueWatchListAdapter.ContinueWatchListViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder maps SINGLE, DOUBLE and any
     * other value to the single, double and default card layouts.
     */
    public static final int SINGLE = 1;
    public static final int DOUBLE = 2;
    public static final int MORE = 3;
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private final Activity activity;
    @NotNull
    private final List<TubeInfo> mTubeInfoList;

    /**
     * Keeps the caller's list without copying it; item count, view type and bound data all read it
     * live, so the caller must notify the adapter after changing it.
     */
    public ContinueWatchListAdapter(@NotNull List<? extends TubeInfo> mTubeInfoList, @NotNull Activity activity) {
        this.mTubeInfoList = (List<TubeInfo>) mTubeInfoList;
        this.activity = activity;
    }

    // The layout variant depends on how many tubes the list holds: one, two, or more.
    @Override
    public int getItemViewType(int position) {
        // A result other than the PatchProxyResult.class sentinel replaces the computed view type;
        // the same check opens the other adapter methods.
        Object result = PatchProxy.applyInt(ContinueWatchListAdapter.class, "1", this, position);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Every position gets the same type because only the size matters: size 1 gives SINGLE,
        // size 2 gives DOUBLE, and 3 or more give MORE; an empty list has no items to type.
        int size = this.mTubeInfoList.size();
        if (size != 1) {
            return size != 2 ? MORE : DOUBLE;
        }
        return SINGLE;
    }

    @Override
    @NotNull
    public ContinueWatchListViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(ContinueWatchListAdapter.class, "2", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (ContinueWatchListViewHolder) result;
        }
        // Example: with two tubes viewType is DOUBLE, so continue_watch_item_double is inflated,
        // while any value other than SINGLE or DOUBLE falls through to continue_watch_item.
        // attachToRoot is false because RecyclerView adds the view itself.
        int layoutId = viewType != SINGLE ? viewType != DOUBLE ? R.layout.continue_watch_item : R.layout.continue_watch_item_double : R.layout.continue_watch_item_single;
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ContinueWatchListViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ContinueWatchListAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return this.mTubeInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ContinueWatchListViewHolder continueWatchListViewHolder, int i) {
        // applyVoidObjectInt returns true when PatchProxy has handled the call, in which case none
        // of the binding below runs.
        if (!PatchProxy.applyVoidObjectInt(ContinueWatchListAdapter.class, "3", this, continueWatchListViewHolder, i)) {
            TubeInfo tubeInfo = this.mTubeInfoList.get(i);
            TextView mTubeName = continueWatchListViewHolder.getMTubeName();
            // Each view reference may be null when the inflated layout lacks its id, so every view
            // is set only when present.
            if (mTubeName != null) {
                mTubeName.setText(tubeInfo.name);
            }
            // The description shows the exciting-clip text when TubeInfoHelper reports the watched
            // episode as one; otherwise it names watchEpisodeNum, so 5 gives the text for episode
            // 5.
            String str = TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo) ? "观看至精彩片段" : "观看到第" + tubeInfo.watchEpisodeNum + "集";
            TextView mTubeDesc = continueWatchListViewHolder.getMTubeDesc();
            if (mTubeDesc != null) {
                mTubeDesc.setText(str);
            }
            ImageView mTubeCover = continueWatchListViewHolder.getMTubeCover();
            if (mTubeCover != null) {
                // The placeholder drawable shows while the cover loads. The two transformations
                // are applied together: CenterCrop first, then RoundedCorners with 4dp converted to pixels for the
                // current display.
                Glide.with(continueWatchListViewHolder.itemView.getContext()).load(tubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(continueWatchListViewHolder.itemView.getContext(), R.drawable.common_cover_loading_bg)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(continueWatchListViewHolder.itemView.getContext(), 4.0f)))).into(mTubeCover);
            }
            // The listener is replaced on every bind and captures this position's tubeInfo, so a
            // recycled holder opens the tube it currently shows.
            continueWatchListViewHolder.itemView.setOnClickListener(new DuplicatedClickListener(view -> onBindViewHolder$lambda$1(this, tubeInfo, view)));
        }
    }

    /**
     * Opens the slide page first and logs the click after; onMethodExit is reached only on this
     * un-replaced path, once both steps are done.
     */
    private static final void onBindViewHolder$lambda$1(ContinueWatchListAdapter continueWatchListAdapter, TubeInfo tubeInfo, View view) {
        if (!PatchProxy.applyVoidThreeRefsWithListener(continueWatchListAdapter, tubeInfo, view, (Object) null, ContinueWatchListAdapter.class, "6")) {
            // The page starts at the tube's last watched episode, receives its exciting clips and
            // is tagged with the DRAMA_LIST_FEED_TOP click source; the component is looked up on
            // each click rather than held.
            Components components = ComponentsManager.get(SlideDetailComponent.class);
            ((SlideDetailComponent) components).openTubeSlidePage(continueWatchListAdapter.activity, SlideHomeParam.obtain().setClickSource(ClickSource.DRAMA_LIST_FEED_TOP).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setExcitingClipsList(tubeInfo.excitingClipsList).setTubeId(tubeInfo.tubeId));
            continueWatchListAdapter.logClick(tubeInfo);
            PatchProxy.onMethodExit(ContinueWatchListAdapter.class, "6");
        }
    }

    /**
     * Reports a click on the continue-play card of the TUBE_HOME_RECO page, carrying the tube
     * together with fixed card-status and click-area values.
     */
    private final void logClick(TubeInfo tubeInfo) {
        if (!PatchProxy.applyVoidOneRefs(tubeInfo, this, ContinueWatchListAdapter.class, "5")) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOME_RECO").setElementName("TUBE_CONTINUE_PLAY_CARD").setElementParams(ConanLogExpParam.obtain().setTubeInfo(tubeInfo).setCardStatus("NORMAL_STATUS").setClickArea("TUBE_CONTENT").build()));
        }
    }

    /**
     * Sets only the right offset of each item; the left, top and bottom offsets are left as
     * RecyclerView passed them.
     */
    public static final class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int lastItemExtraSpace;
        private int spaceBetweenItems;

        public HorizontalSpaceItemDecoration(int spaceBetweenItems, int lastItemExtraSpace) {
            if (PatchProxy.applyVoidIntInt(HorizontalSpaceItemDecoration.class, "1", this, spaceBetweenItems, lastItemExtraSpace)) {
                return;
            }
            this.spaceBetweenItems = spaceBetweenItems;
            this.lastItemExtraSpace = lastItemExtraSpace;
        }

        @Override
        public void getItemOffsets(@NotNull Rect rect, @NotNull View view, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.State state) {
            if (!PatchProxy.applyVoidFourRefs(rect, view, recyclerView, state, this, HorizontalSpaceItemDecoration.class, "2")) {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // itemCount here is the last index, not the count. Example: with 3 items it is 2,
                // so positions 0 and 1 get spaceBetweenItems and position 2 gets
                // lastItemExtraSpace. A view with no adapter position (-1) takes the between-items
                // gap while the list is non-empty.
                int itemCount = state.getItemCount() - 1;
                if (childAdapterPosition < itemCount) {
                    rect.right = this.spaceBetweenItems;
                }
                if (childAdapterPosition == itemCount) {
                    rect.right = this.lastItemExtraSpace;
                }
            }
        }
    }

    /**
     * Looks up the cover, name and description views once per inflated card, so binding does not
     * search the view tree again; the setters let callers swap those references.
     */
    public static final class ContinueWatchListViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private ImageView mTubeCover;
        @Nullable
        private TextView mTubeDesc;
        @Nullable
        private TextView mTubeName;

        public ContinueWatchListViewHolder(@NotNull View itemView) {
            super(itemView);
            this.mTubeCover = (ImageView) itemView.findViewById(R.id.tube_cover);
            this.mTubeName = (TextView) itemView.findViewById(R.id.tube_name);
            this.mTubeDesc = (TextView) itemView.findViewById(R.id.tube_watch_number_text);
        }

        @Nullable
        public final ImageView getMTubeCover() {
            return this.mTubeCover;
        }

        @Nullable
        public final TextView getMTubeDesc() {
            return this.mTubeDesc;
        }

        @Nullable
        public final TextView getMTubeName() {
            return this.mTubeName;
        }

        public final void setMTubeCover(@Nullable ImageView imageView) {
            this.mTubeCover = imageView;
        }

        public final void setMTubeDesc(@Nullable TextView textView) {
            this.mTubeDesc = textView;
        }

        public final void setMTubeName(@Nullable TextView textView) {
            this.mTubeName = textView;
        }
    }

    /**
     * Has no members; the public constructor taking a Kotlin DefaultConstructorMarker, passed null
     * for the static field, only calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
