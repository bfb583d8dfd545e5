/*
 * Shows the filter switch row and, when the switch changes, sets the page list's show-only-collect
 * flag and reloads the list, then logs a click event carrying ON or OFF. A scroll listener on the
 * history recycler view hides the divider on any scroll. Views are looked up on each bind, and the
 * scroll listener is removed on unbind.
 */
package com.kwai.theater.component.history.tube.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.history.request.HistoryTubeDetailPageList;
import com.kwai.theater.component.base.widget.SlipSwitchButton;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;

public class ShowOnlyCollectPresenter extends HistoryDetailBasePresenter {

    private KsRecyclerView mRecyclerView;
    private View mDivider;
    /**
     * Any scroll in either direction hides the divider, and does nothing while mDivider is null.
     */
    private final RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mDivider != null) {
                mDivider.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Page name, source and element name are fixed; only the switch type differs between the two
     * calls.
     */
    private void logClick(String switchType) {
        ConanLogReporter.logClickEvent(ClickMetaData
                .obtain()
                .setPageName("TUBE_HISTORY")
                .setPageParams(ConanLogExpParam.obtain()
                        .setSource("PROFILE")
                        .build())
                .setElementName("TUBE_ONLY_MY_WATCH_SWITCH")
                .setElementParams(ConanLogExpParam.obtain()
                        .setSwitchType(switchType)
                        .build())
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.show_only_chase_layout);
        mRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_history_detail_recycler_view);
        SlipSwitchButton switchBtn = (SlipSwitchButton) findViewById(R.id.switch_btn);

        layout.setVisibility(View.VISIBLE);
        mRecyclerView.addOnScrollListener(mListener);
        switchBtn.setOnSwitchChangeListener2(new SlipSwitchButton.OnSwitchChangeListener2() {
            @Override
            public void onSwitchChanged(SlipSwitchButton view, boolean open, boolean isManual) {
                // The flag is set and the list reloaded only when the page list is a
                // HistoryTubeDetailPageList; with any other list type the click is still logged
                // but nothing reloads. isManual is not checked, so changes not made by hand also
                // reload and log.
                if (open) {
                    if (mCallerContext.mPageList instanceof HistoryTubeDetailPageList) {
                        ((HistoryTubeDetailPageList) mCallerContext.mPageList).setShowOnlyCollect(true);
                        mCallerContext.mPageList.refresh();
                    }

                    logClick("ON");
                } else {
                    if (mCallerContext.mPageList instanceof HistoryTubeDetailPageList) {
                        ((HistoryTubeDetailPageList) mCallerContext.mPageList).setShowOnlyCollect(false);
                        mCallerContext.mPageList.refresh();
                    }

                    logClick("OFF");
                }
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Removes the listener from the recycler view found during the last bind.
        mRecyclerView.removeOnScrollListener(mListener);
    }
}
