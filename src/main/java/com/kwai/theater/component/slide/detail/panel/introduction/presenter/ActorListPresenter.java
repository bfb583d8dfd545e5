/*
 * Fills the introduction panel's actor row with up to two leading actors from the entered tube's
 * info, logs show and click analytics for them, and opens an actor panel when one is tapped.
 * onCreate caches the views, onBind binds the data, attaches visibility listeners and registers
 * panelListener with the DetailPanelNotifier singleton, and onUnbind detaches them, so onCreate
 * must run before onBind. A tap opens the actor panel at once in full-page mode or when
 * fragmentVisible is true. Otherwise it posts a TubePanelChooseEvent and remembers the actor, and
 * panelListener opens the panel once the host panel slides past 0.8. fragmentVisible is kept by
 * panelListener's show and hide callbacks.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorPanelLauncher;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.CollectionUtils3;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ActorListPresenter extends IntroductionPresenter {
    /**
     * Set by a tap made while the host panel is not shown; onPanelTranslate clears it before
     * launching, so the deferred panel opens once per tap.
     */
    public boolean actorPanelOpened = false;
    /**
     * True between onPanelShowEnd and onPanelHideEnd for this presenter's own host fragment; it
     * decides whether a tap opens the actor panel immediately or defers it.
     */
    public boolean fragmentVisible = false;
    /**
     * Actor id used by the deferred launch; each deferred tap overwrites it and nothing resets it
     * afterwards.
     */
    public String selectedActorId = null;

    public LinearLayout actorsContainer;
    public KSLinearLayout firstActorLayout;
    public ImageView firstActorAvatar;
    public TextView firstActorName;
    public TextView firstActorRole;
    public KSLinearLayout secondActorLayout;
    public ImageView secondActorAvatar;
    public TextView secondActorName;
    public TextView secondActorRole;

    /**
     * Built once in the constructor so onBind sets and onUnbind clears the same instances.
     */
    public final ViewVisibleListener firstVisibleListener;

    public final ViewVisibleListener secondVisibleListener;

    /**
     * Receives callbacks for panels in general, which is why each callback compares the fragment
     * it gets with this presenter's host before acting.
     */
    public final DetailPanelListener panelListener;

    public ActorListPresenter() {
        // Despite its name, onFirstActorClick only reports a show event for the first leading
        // actor.
        ViewVisibleListener viewVisibleListener = v -> ActorListPresenter.this.onFirstActorClick(v);
        this.firstVisibleListener = viewVisibleListener;
        ViewVisibleListener viewVisibleListener2 = v -> ActorListPresenter.this.onSecondActorClick(v);
        this.secondVisibleListener = viewVisibleListener2;
        this.panelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelShowEnd(@PanelType int i, BaseKSFragment adResult, int dialogHeight) {
                // The host is the grandparent of introductionController; every step of the chain
                // is null-checked, so a detached controller or a different fragment leaves the
                // flag unchanged.
                if (adResult != null && ActorListPresenter.this.view.introductionController != null && ActorListPresenter.this.view.introductionController.getParentFragment() != null && ActorListPresenter.this.view.introductionController.getParentFragment().getParentFragment() != null && adResult.equals(ActorListPresenter.this.view.introductionController.getParentFragment().getParentFragment())) {
                    ActorListPresenter.this.fragmentVisible = true;
                }
            }

            @Override
            public void onPanelHideEnd(@PanelType int i, BaseKSFragment adResult) {
                // Mirrors onPanelShowEnd: the flag drops to false only when the hidden fragment is
                // the same grandparent.
                if (adResult != null && ActorListPresenter.this.view.introductionController != null && ActorListPresenter.this.view.introductionController.getParentFragment() != null && ActorListPresenter.this.view.introductionController.getParentFragment().getParentFragment() != null && adResult.equals(ActorListPresenter.this.view.introductionController.getParentFragment().getParentFragment())) {
                    ActorListPresenter.this.fragmentVisible = false;
                }
            }

            // Opens the pending actor panel once the panel has slid past 80%
            @Override
            public void onPanelTranslate(@PanelType int i, float f, boolean z, BaseKSFragment adResult, int i2) {
                // Needs a pending tap, z false and f strictly above 0.8, so 0.85 launches but 0.8
                // does not; the flag is cleared first so later translate calls cannot open a
                // second panel.
                if (ActorListPresenter.this.actorPanelOpened && !z && f > 0.8f) {
                    ActorListPresenter.this.actorPanelOpened = false;
                    new ActorPanelLauncher().show(ActorListPresenter.this.view.introductionController.getActivity(), null, ActorListPresenter.this.view.introductionController, ActorListPresenter.this.view.panelParam.mEnterTemplate.tubeInfo, ActorListPresenter.this.selectedActorId, true, "详情介绍页");
                }
            }
        };
    }

    private void onFirstActorClick(View view) {
        // Reads leadingActors at call time rather than the list bound in onBind, and uses index 0.
        List<ActorProfileInfo> list = this.view.panelParam.mEnterTemplate.tubeInfo.leadingActors;
        reportActorShow(list.get(0).actorId, list.get(0).name);
    }

    private void onSecondActorClick(View view) {
        List<ActorProfileInfo> list = this.view.panelParam.mEnterTemplate.tubeInfo.leadingActors;
        // Uses index 1; onBind attaches this listener only when the list has at least two entries.
        reportActorShow(list.get(1).actorId, list.get(1).name);
    }

    /**
     * Logs a click with the tube's page params, screen mode FULL when mIsFullPage is true and HALF
     * otherwise, and the actor id (str) and name (str2) as element params.
     */
    public final void trackActorClickEvent(String str, String str2) {
        ConanReporter.logClick(ClickMetaData.obtain(this.view.panelParam.mEnterTemplate.tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanParams.create().fromTubeInfo(this.view.panelParam.mEnterTemplate.tubeInfo).screenMode(this.view.panelParam.mIsFullPage ? "FULL" : "HALF").toJsonString()).setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON").setElementParams(ConanParams.create().actorId(str).actorName(str2).toJsonString()));
    }

    /**
     * Same page and element params as trackActorClickEvent, logged as a show event instead of a
     * click.
     */
    public final void reportActorShow(String str, String str2) {
        ConanReporter.logShow(ShowMetaData.obtain(this.view.panelParam.mEnterTemplate.tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanParams.create().fromTubeInfo(this.view.panelParam.mEnterTemplate.tubeInfo).screenMode(this.view.panelParam.mIsFullPage ? "FULL" : "HALF").toJsonString()).setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON").setElementParams(ConanParams.create().actorId(str).actorName(str2).toJsonString()));
    }

    @SuppressLint("SetTextI18n")
    public final void bindActor(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, final ActorProfileInfo actorProfileInfo, final TubeInfo tubeInfo) {
        Glide.with(this.view.introductionController).load(actorProfileInfo.headIcon).into(imageView);
        textView.setText(actorProfileInfo.name);
        // Only the first role name is shown; an empty roleNames list leaves the role text blank.
        textView2.setText(CollectionUtils3.isEmpty(actorProfileInfo.roleNames) ? "" : "饰 " + actorProfileInfo.roleNames.get(0));
        // 0 is View.VISIBLE, so a layout appears only once it has been bound.
        linearLayout.setVisibility(0);
        // The handler captures this actor and tubeInfo, so each of the two layouts opens its own
        // actor.
        linearLayout.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                // In half-page mode with the host panel not yet shown, an event carrying the entry
                // template and the host fragment, or null when the controller chain is missing, is
                // posted before the deferred launch is set up.
                if (!ActorListPresenter.this.view.panelParam.mIsFullPage && !ActorListPresenter.this.fragmentVisible) {
                    KSFragment parentFragment;
                    KSFragment parentFragment2;
                    if (ActorListPresenter.this.view.introductionController != null && (parentFragment = ActorListPresenter.this.view.introductionController.getParentFragment()) != null) {
                        parentFragment2 = parentFragment.getParentFragment();
                    } else {
                        parentFragment2 = null;
                    }
                    EventBus.getDefault().j(new TubePanelChooseEvent(true, null, ActorListPresenter.this.view.panelParam.mEnterTemplate, parentFragment2));
                }
                // Full page or visible host opens the panel now with false as the sixth argument;
                // otherwise the actor is stored and the launch waits for onPanelTranslate, which
                // passes true.
                if (ActorListPresenter.this.view.panelParam.mIsFullPage || ActorListPresenter.this.fragmentVisible) {
                    new ActorPanelLauncher().show(ActorListPresenter.this.view.introductionController.getActivity(), null, ActorListPresenter.this.view.introductionController, tubeInfo, actorProfileInfo.actorId, false, "详情介绍页");
                } else {
                    ActorListPresenter.this.actorPanelOpened = true;
                    ActorListPresenter.this.selectedActorId = actorProfileInfo.actorId;
                }
                // The click is logged in both branches, whether the panel opened now or was
                // deferred.
                ActorListPresenter.this.trackActorClickEvent(actorProfileInfo.actorId, actorProfileInfo.name);
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = this.view.panelParam.mEnterTemplate.tubeInfo;
        List<ActorProfileInfo> list = tubeInfo.leadingActors;
        // With no leading actors the whole container is hidden (8 is View.GONE) and panelListener
        // is not registered for this bind.
        if (CollectionUtils3.isEmpty(list)) {
            this.actorsContainer.setVisibility(8);
            return;
        }
        this.actorsContainer.setVisibility(0);
        bindActor(this.firstActorLayout, this.firstActorAvatar, this.firstActorName, this.firstActorRole, list.get(0), tubeInfo);
        // If the layout is already visible at bind time, its show event is reported here directly,
        // and the listener set next handles later calls.
        if (this.firstActorLayout.isViewVisible()) {
            reportActorShow(list.get(0).actorId, list.get(0).name);
        }
        this.firstActorLayout.setViewVisibleListener(this.firstVisibleListener);
        // With three actors only the first two are bound; with one, the second layout is set to
        // GONE and gets no listener.
        if (list.size() >= 2) {
            bindActor(this.secondActorLayout, this.secondActorAvatar, this.secondActorName, this.secondActorRole, list.get(1), tubeInfo);
            if (this.secondActorLayout.isViewVisible()) {
                reportActorShow(list.get(1).actorId, list.get(1).name);
            }
            this.secondActorLayout.setViewVisibleListener(this.secondVisibleListener);
        } else {
            this.secondActorLayout.setVisibility(8);
        }
        // Registered on each bind that has actors; onUnbind removes it.
        DetailPanelNotifier.getInstance().register(this.panelListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up once here; onBind and onUnbind dereference them without null checks.
        this.actorsContainer = (LinearLayout) findViewById(SlideDetailIds.actorsContainer);
        this.firstActorLayout = (KSLinearLayout) findViewById(SlideDetailIds.firstActorLayout);
        this.firstActorAvatar = (ImageView) findViewById(SlideDetailIds.firstActorAvatar);
        this.firstActorName = (TextView) findViewById(SlideDetailIds.firstActorName);
        this.firstActorRole = (TextView) findViewById(SlideDetailIds.firstActorRole);
        this.secondActorLayout = (KSLinearLayout) findViewById(SlideDetailIds.secondActorLayout);
        this.secondActorAvatar = (ImageView) findViewById(SlideDetailIds.secondActorAvatar);
        this.secondActorName = (TextView) findViewById(SlideDetailIds.secondActorName);
        this.secondActorRole = (TextView) findViewById(SlideDetailIds.secondActorRole);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clearing the listeners and unregistering panelListener stops callbacks from reporting or
        // launching for an item that is no longer bound.
        this.firstActorLayout.setViewVisibleListener(null);
        this.secondActorLayout.setViewVisibleListener(null);
        DetailPanelNotifier.getInstance().unRegister(this.panelListener);
    }
}
