/*
 * Configures the header of the episode selection panel according to
 * mCallerContext.mHalfScreenDialogType. onCreate looks up the header views once, and onBind picks
 * one of three layouts. Type 2 shows the header with a progress subtitle, a down arrow that posts
 * a TubePanelChooseEvent on the EventBus, and the grid background. Type 3 shows a white title with
 * the episode count and hides the subtitle and arrow. Every other type hides the header, and each
 * view is null-checked before use.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public final class EpisodeSelectionPanelTitlePresenter extends SelectionBasePresenter {
    /**
     * Header views looked up in onCreate. Any of them may be null when the inflated layout has no
     * view with that id, so onBind checks each one before touching it.
     */
    @Nullable
    private ViewGroup mPanelTitleContainer;
    @Nullable
    private TextView mPanelTitle;
    @Nullable
    private TextView mPanelSubTitle;
    @Nullable
    private ImageView mPanelDownArrow;
    @Nullable
    private ViewGroup mPanelContainer;

    public void onCreate() {
        // The body runs only when PatchProxy does not take over the call; the same guard opens
        // every method in this class.
        if (!PatchProxy.applyVoid(this, EpisodeSelectionPanelTitlePresenter.class, "1")) {
            super.onCreate();
            this.mPanelTitleContainer = (ViewGroup)this.findViewById(R.id.panel_title);
            this.mPanelTitle = (TextView)this.findViewById(R.id.panel_title_text);
            this.mPanelSubTitle = (TextView)this.findViewById(R.id.panel_sub_title);
            this.mPanelDownArrow = (ImageView)this.findViewById(R.id.panel_down_arrow);
            this.mPanelContainer = (ViewGroup)this.findViewById(R.id.ksad_tube_pannel);
        }
    }

    public void onBind() {
        if (!PatchProxy.applyVoid(this, EpisodeSelectionPanelTitlePresenter.class, "2")) {
            super.onBind();
            // Only types 2 and 3 show the header. Both branches read the episode total from the
            // entry template's TubeInfo and leave the text unchanged when that TubeInfo is null.
            if (this.mCallerContext.mHalfScreenDialogType == 2) {
                ViewGroup titleContainer = this.mPanelTitleContainer;
                if (titleContainer != null) {
                    titleContainer.setVisibility(View.VISIBLE);
                }

                TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.mCallerContext.mEnterTemplate);
                if (tubeInfo != null) {
                    String subTitle;
                    // Finished series get the completed form and ongoing ones the released-so-far
                    // form. Both end with totalEpisodeCount, so a count of 80 puts 80 before the
                    // episode suffix in either string.
                    if (tubeInfo.isFinished) {
                        subTitle = "已完结·全" + tubeInfo.totalEpisodeCount + "集";
                    } else {
                        subTitle = "更新至" + tubeInfo.totalEpisodeCount + "集";
                    }

                    TextView subTitleView = this.mPanelSubTitle;
                    if (subTitleView != null) {
                        subTitleView.setText(subTitle);
                    }
                }

                ImageView downArrow = this.mPanelDownArrow;
                if (downArrow != null) {
                    downArrow.setOnClickListener((View view) -> {
                        if (!PatchProxy.applyVoidTwoRefsWithListener(this, view, null, EpisodeSelectionPanelTitlePresenter.class, "4")) {
                            // The event carries the parent of the panel's fragment, which needs
                            // mCallerContext to be a RecyclerViewCallerContext for the cast to
                            // succeed. The true flag and the two nulls are passed as they stand.
                            EventBus.getDefault().post(new TubePanelChooseEvent(true, null, null, ((RecyclerViewCallerContext) this.mCallerContext).mFragment.getParentFragment()));
                            PatchProxy.onMethodExit(EpisodeSelectionPanelTitlePresenter.class, "4");
                        }

                    });
                }

                ViewGroup panelContainer = this.mPanelContainer;
                if (panelContainer != null) {
                    panelContainer.setBackground(this.getContext().getResources().getDrawable(R.drawable.tube_panel_bg_for_grid));
                }
            } else if (this.mCallerContext.mHalfScreenDialogType == 3) {
                ViewGroup titleContainer = this.mPanelTitleContainer;
                if (titleContainer != null) {
                    titleContainer.setVisibility(View.VISIBLE);
                }

                TextView textView = this.mPanelSubTitle;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }

                textView = this.mPanelTitle;
                if (textView != null) {
                    // -1 is the colour int 0xFFFFFFFF, which is opaque white.
                    textView.setTextColor(-1);
                }

                TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.mCallerContext.mEnterTemplate);
                if (tubeInfo != null) {
                    // The title is the label followed by the count in parentheses; a total of 80
                    // ends it with (80).
                    String title = "选集(" + tubeInfo.totalEpisodeCount + ')';
                    TextView titleView = this.mPanelTitle;
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }

                ImageView downArrow = this.mPanelDownArrow;
                if (downArrow != null) {
                    downArrow.setVisibility(View.GONE);
                }
            } else {
                // Any other dialog type only hides the container; the title, subtitle and arrow
                // views are left as they were.
                ViewGroup titleContainer = this.mPanelTitleContainer;
                if (titleContainer != null) {
                    titleContainer.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Adds nothing beyond the base unbind, so the click listener set in onBind stays on the arrow
     * view.
     */
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, EpisodeSelectionPanelTitlePresenter.class, "3")) {
            super.onUnbind();
        }
    }
}
