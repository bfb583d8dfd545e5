/*
 * Shows the drama title in the detail page's bottom bar and, when allowed, turns it into a tap
 * target that opens the full-page detail panel. onCreate must run first, because it looks up the
 * views that onBind later fills from the caller context's template. onBind decides again, each
 * time an item is bound, whether the title, arrow and tip are visible. A tap on the title goes
 * through onClick, which opens the panel and then reports a click event built from the template
 * cached in onBind.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.bottom;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.actor.util.ActorInfoUtil;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.panel.DetailPagePaneActivity;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class DetailAuthorNamePresenter extends DetailBasePresenter implements View.OnClickListener {
    /**
     * Cached from the caller context in onBind and read by onClick and logClick, so both rely on a
     * bind having happened first.
     */
    private DetailInfo mAdTemplate;
    private ImageView mArrowImageView;
    private LinearLayout mAuthorNameContainer;
    private View mExpand;

    /**
     * Looked up from the presenter's root view rather than from the bottom container that holds
     * the title views.
     */
    private TextView mIaaTip;

    /**
     * 剧名
     */
    private TextView mTvAuthorName;

    /**
     * When called, reports the actor entrance show event using the caller context's current
     * template rather than the cached mAdTemplate.
     */
    private ViewVisibleListener mVisibleListener = view ->
            logShow(mCallerContext.mAdTemplate.tubeInfo);

    private void logClick() {
        // The show index is one-based: caller position 0 is reported as 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_PLAYER_NAME_BUTTON")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .setShowIndex(mCallerContext.mPosition + 1)
                                .setEnterAction(
                                        SlideLogHelper.getEnterAction(mCallerContext))
                                .build()
                ));
    }

    private void logShow(TubeInfo tubeInfo) {
        // Returns without reporting when the tube info is missing or lists no leading actors.
        if (tubeInfo == null || ObjectUtil.isEmpty(tubeInfo.leadingActors)) {
            return;
        }
        final ActorInfoUtil actorInfo = ActorInfoUtil.getActorInfo(tubeInfo);
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HOT")
                        .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setActorIdList(actorInfo.actorIds)
                                        .setActorNameList(actorInfo.actorNames)
                                        .build()
                        )
        );
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;

        final String tubeName = DetailInfoHelper.getContextTitle(mAdTemplate);
        // An empty or null title hides both the container and the arrow.
        if (StringUtil.isNullString(tubeName)) {
            mAuthorNameContainer.setVisibility(View.GONE);
            mArrowImageView.setVisibility(View.GONE);
        } else {
            mAuthorNameContainer.setVisibility(View.VISIBLE);
            mTvAuthorName.setText(tubeName);
            // The title is tappable, with the arrow as its cue, only outside teenage mode and off
            // the preview slide page; otherwise the listener is cleared so a reused view does not
            // keep the click from an earlier bind.
            if (!KvUtils.isOpenTeenageMode()
                    && !"PREVIEW_SLIDE".equals(mCallerContext.mSlidePage)) {
                mAuthorNameContainer.setOnClickListener(this);
                mArrowImageView.setVisibility(View.VISIBLE);
            } else {
                mAuthorNameContainer.setOnClickListener(null);
                mArrowImageView.setVisibility(View.GONE);
            }
        }

        // The tip shows only when all three checks hold: the page is the episode slide, the
        // template's content type is 4, and the configured label style is nonzero. If any check
        // fails the tip is hidden, so a reused view never keeps a stale tip.
        if ("EPISODE_SLIDE".equals(mCallerContext.mSlidePage)
                && mAdTemplate.contentType == 4
                && ConfigManagerSingle.Companion.getInstance().getIaaLabelStyle()
                != 0) {
            mIaaTip.setVisibility(View.VISIBLE);
        } else {
            mIaaTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAuthorNameContainer) {
            // Rapid repeat taps are dropped before any panel is opened or logged.
            if (ViewUtils.isFastClick()) {
                return;
            }
            // The panel opens full-page at position 0 with the cached template. It is flagged as
            // opened from an episode when the template's own local slide scene is the episode
            // slide.
            DetailPagePaneActivity.show(
                    mCallerContext.mKsFragment.getFragmentActivity(),
                    DetailPagePanelParam.obtain()
                            .setEnterTemplate(mAdTemplate)
                            .setPosition(0)
                            .setFullPage(true)
                            .setOpenFromEpisode(
                                    "EPISODE_SLIDE".equals(mAdTemplate.mSlideLocalScene.mSlideScene)
                            )
            );
            logClick();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LinearLayout bottomContainer = findViewById(R.id.detail_play_bottom);
        // The title, its container and the arrow are searched only inside the bottom bar, so they
        // resolve only if they sit within it.
        mAuthorNameContainer = bottomContainer.findViewById(R.id.ksad_bottom_author_name_container);
        mTvAuthorName = bottomContainer.findViewById(R.id.ksad_bottom_author_name);
        mArrowImageView = bottomContainer.findViewById(R.id.right_arrow);
        mIaaTip = findViewById(R.id.slide_detail_title_iaa_tip);
        mExpand = findViewById(R.id.detail_page_expand);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
