/*
 * Fills up to two leading-actor cards from the entered tube's actor list. It reports a show event
 * when a card is or becomes visible and a click event on each tap, then opens the actor page. On a
 * full page, or once the panel two fragments above introductionPanel has finished showing, a tap
 * opens the page at once. On a half page it instead posts an EpisodeSelectEvent and records a
 * pending jump, which panelListener carries out when the panel slides past 0.8. onCreate must run
 * before onBind, which registers the listener that onUnbind removes.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorPanel;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.List;

public class ActorPresenter extends IntroductionPresenter {
    /**
     * True between onPanelShowEnd and onPanelHideEnd for the introduction panel's grandparent
     * fragment. While true, taps open the actor page directly.
     */
    public boolean actorPageOpened;
    /**
     * Set by a half-page tap and cleared on the first qualifying translate event, so each tap
     * causes at most one deferred open.
     */
    public boolean pendingJump;
    /**
     * Actor id for the deferred open. A later tap overwrites it, so the last tapped actor wins.
     */
    public String pendingActorId;

    public LinearLayout actorContainer;

    public KSLinearLayout firstActorLayout;
    public ImageView firstAvatar;
    public TextView firstName;
    public TextView firstRole;

    public KSLinearLayout secondActorLayout;
    public ImageView secondAvatar;
    public TextView secondName;
    public TextView secondRole;

    /**
     * Reads leadingActors again when it fires rather than reusing the list seen in onBind.
     */
    public final ViewVisibleListener firstVisibleListener = view -> {
        List<ActorProfileInfo> profiles = this.view.panelParam.mEnterTemplate.tubeInfo.leadingActors;
        trackActorShow(profiles.get(0).actorId, profiles.get(0).name);
    };

    /**
     * Attached only when onBind found two or more actors, so index 1 exists at that point.
     */
    public final ViewVisibleListener secondVisibleListener = view -> {
        List<ActorProfileInfo> profiles = this.view.panelParam.mEnterTemplate.tubeInfo.leadingActors;
        trackActorShow(profiles.get(1).actorId, profiles.get(1).name);
    };

    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment baseFragment, int dialogHeight) {
            // Compares against the fragment two parents above introductionPanel. Each step is
            // null-checked, so a detached panel leaves the flag unchanged.
            if (baseFragment != null && view.introductionPanel != null
                    && view.introductionPanel.getParentFragment() != null
                    && view.introductionPanel.getParentFragment().getParentFragment() != null
                    && baseFragment.equals(view.introductionPanel.getParentFragment().getParentFragment())) {
                actorPageOpened = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment baseFragment) {
            if (baseFragment != null && view.introductionPanel != null
                    && view.introductionPanel.getParentFragment() != null
                    && view.introductionPanel.getParentFragment().getParentFragment() != null
                    && baseFragment.equals(view.introductionPanel.getParentFragment().getParentFragment())) {
                actorPageOpened = false;
            }
        }

        @Override
        public void onPanelTranslate(@PanelType int panelType, float slideOffset, boolean fromChild, BaseKSFragment baseFragment, int from) {
            // Only the host's own movement counts (fromChild false). For example, offset 0.85 with
            // a pending jump opens the page, while exactly 0.8 does not. The flag is cleared first
            // so later translate events cannot open it again.
            if (pendingJump && !fromChild && slideOffset > 0.8f) {
                pendingJump = false;
                // Passes true here, while the direct open in onActorClick passes false. The last
                // argument is the source-page label.
                new ActorPanel().open(view.introductionPanel.getActivity(), null, view.panelParam.mEnterTemplate.tubeInfo, pendingActorId, true, "详情介绍页");
            }
        }
    };

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = this.view.panelParam.mEnterTemplate.tubeInfo;
        List<ActorProfileInfo> actors = tubeInfo.leadingActors;
        // With no actors the whole section is hidden, and the method returns before the panel
        // listener is registered.
        if (CollectionUtils3.isEmpty(actors)) {
            actorContainer.setVisibility(View.GONE);
            return;
        }
        actorContainer.setVisibility(View.VISIBLE);
        bindActor(firstActorLayout, firstAvatar, firstName, firstRole, actors.get(0), tubeInfo);
        // Reports the show event at once if the card is already visible. The listener set next
        // covers later visibility changes.
        if (firstActorLayout.isViewVisible()) {
            trackActorShow(actors.get(0).actorId, actors.get(0).name);
        }
        firstActorLayout.setViewVisibleListener(firstVisibleListener);
        // A second card is bound only when there are two or more actors, and actors beyond the
        // second are never shown. With exactly one actor the second card is hidden.
        if (actors.size() >= 2) {
            bindActor(secondActorLayout, secondAvatar, secondName, secondRole, actors.get(1), tubeInfo);
            if (secondActorLayout.isViewVisible()) {
                trackActorShow(actors.get(1).actorId, actors.get(1).name);
            }
            secondActorLayout.setViewVisibleListener(secondVisibleListener);
        } else {
            secondActorLayout.setVisibility(View.GONE);
        }
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actorContainer = (LinearLayout) findViewById(SlideDetailResourceIds.actor_container);
        firstActorLayout = (KSLinearLayout) findViewById(SlideDetailResourceIds.actor_first_layout);
        firstAvatar = (ImageView) findViewById(SlideDetailResourceIds.actor_first_avatar);
        firstName = (TextView) findViewById(SlideDetailResourceIds.actor_first_name);
        firstRole = (TextView) findViewById(SlideDetailResourceIds.actor_first_role);
        secondActorLayout = (KSLinearLayout) findViewById(SlideDetailResourceIds.actor_second_layout);
        secondAvatar = (ImageView) findViewById(SlideDetailResourceIds.actor_second_avatar);
        secondName = (TextView) findViewById(SlideDetailResourceIds.actor_second_name);
        secondRole = (TextView) findViewById(SlideDetailResourceIds.actor_second_role);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the visibility listeners stops show reports for a presenter that is no longer
        // bound.
        firstActorLayout.setViewVisibleListener(null);
        secondActorLayout.setViewVisibleListener(null);
        DetailPanelNotifier.getInstance().unRegister(this.panelListener);
    }

    private void onActorClick(TubeInfo tubeInfo, ActorProfileInfo actorInfo, View view) {
        // Half page with the panel not yet shown: the event bus is asked to open it.
        // detailFeedsFragment is introductionPanel's grandparent, or null when either parent is
        // missing.
        if (!this.view.panelParam.mIsFullPage && !actorPageOpened) {
            // Half page: post the panel event; the actor page opens once the panel has slid open
            KSFragment detailFeedsFragment = null;
            KSFragment parentFragment;
            if (this.view.introductionPanel != null
                    && (parentFragment = this.view.introductionPanel.getParentFragment()) != null) {
                detailFeedsFragment = parentFragment.getParentFragment();
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new EpisodeSelectEvent(true, null, this.view.panelParam.mEnterTemplate, detailFeedsFragment));
        }

        // This is the inverse of the condition above. For example, a half page with
        // actorPageOpened false posts the event and sets pendingJump, while a full page skips the
        // event and opens immediately.
        if (this.view.panelParam.mIsFullPage || actorPageOpened) {
            new ActorPanel().open(this.view.introductionPanel.getActivity(), null, tubeInfo, actorInfo.actorId, false, "详情介绍页");
        } else {
            pendingJump = true;
            pendingActorId = actorInfo.actorId;
        }

        // The click is reported in both branches, whether the open happened now or was deferred.
        trackActorClick(actorInfo.actorId, actorInfo.name);
    }

    /**
     * Page params carry the tube and FULL or HALF. Element params carry the actor id in the
     * series-id field and the actor name in the feed-id field.
     */
    public final void trackActorClick(String actorId, String actorName) {
        ConanReporter.reportClick(ClickMetaData.obtain(this.view.panelParam.mEnterTemplate.tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanRequestParams.create()
                        .setTubeInfo(this.view.panelParam.mEnterTemplate.tubeInfo)
                        .setPageType(this.view.panelParam.mIsFullPage ? "FULL" : "HALF").toJsonString())
                .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                .setElementParams(ConanRequestParams.create().setSeriesId(actorId).setFeedId(actorName).toJsonString()));
    }

    /**
     * Same payload as trackActorClick, sent as a show event instead of a click.
     */
    public final void trackActorShow(String actorId, String actorName) {
        ConanReporter.reportShow(ShowMetaData.obtain(this.view.panelParam.mEnterTemplate.tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanRequestParams.create()
                        .setTubeInfo(this.view.panelParam.mEnterTemplate.tubeInfo)
                        .setPageType(this.view.panelParam.mIsFullPage ? "FULL" : "HALF").toJsonString())
                .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                .setElementParams(ConanRequestParams.create().setSeriesId(actorId).setFeedId(actorName).toJsonString()));
    }

    /**
     * Fills one card and makes it visible. The click lambda captures this actor and tubeInfo, so
     * each card opens its own actor, and SafeClickListener wraps the click.
     */
    @SuppressLint("SetTextI18n")
    public final void bindActor(LinearLayout linearLayout, ImageView imageView, TextView textView,
                           TextView textView2, ActorProfileInfo actorProfileInfo, TubeInfo tubeInfo) {

        Glide.with(view.introductionPanel).load(actorProfileInfo.headIcon).into(imageView);
        textView.setText(actorProfileInfo.name);
        // Only the first role name is shown; an empty roleNames list leaves the role text blank.
        textView2.setText(CollectionUtils3.isEmpty(actorProfileInfo.roleNames) ? "" : "饰 " + actorProfileInfo.roleNames.get(0));
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new SafeClickListener(view -> onActorClick(tubeInfo, actorProfileInfo, view)));
    }
}
