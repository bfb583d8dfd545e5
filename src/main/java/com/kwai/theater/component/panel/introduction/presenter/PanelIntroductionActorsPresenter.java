/*
 * Fills up to two leading-actor cards from the entered tube's leadingActors, logs a show event
 * when a card is visible and a click event on each tap, and opens an ActorsDialog for the tapped
 * actor. onCreate must run before onBind, which uses the views it looks up; onBind registers a
 * panel listener that onUnbind removes. On a half-height panel a tap posts a TubePanelChooseEvent
 * and defers the dialog until onPanelTranslate reports the panel past 0.8. In full page or full
 * screen the dialog opens at once.
 */
package com.kwai.theater.component.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.photo.actor.ActorsDialog;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PanelIntroductionActorsPresenter extends PanelIntroductionBasePresenter {
    private LinearLayout mRoot;
    private KSLinearLayout mFirstActorContainer;
    private ImageView mFirstActorAvatar;
    private TextView mFirstActorName;
    private TextView mFirstActorRole;
    private KSLinearLayout mSecondActorContainer;
    private ImageView mSecondActorAvatar;
    private TextView mSecondActorName;
    private TextView mSecondActorRole;
    /**
     * Set by a tap on a half-height panel. onPanelTranslate clears it before showing the dialog,
     * so one tap opens at most one dialog, and onPanelHideEnd also clears it.
     */
    private boolean mNeedShowActorDialog;
    /**
     * True from onHalfToFullEnd until onPanelHideEnd for this panel; it decides whether a tap
     * opens the dialog directly or defers it.
     */
    private boolean mCurrentIsFullScreen;
    /**
     * Actor id saved by the deferred tap and read by onPanelTranslate when it finally opens the
     * dialog.
     */
    private String mActorId;
    private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int i, BaseKSFragment baseKSFragment) {
            // An event counts as this panel's only when the fragment is the grandparent of the
            // introduction fragment. A null anywhere along that chain, or a different fragment,
            // ignores the event.
            if (baseKSFragment == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment() == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment() == null || !baseKSFragment.equals(PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                return;
            }
            PanelIntroductionActorsPresenter.this.mCurrentIsFullScreen = true;
        }

        @Override
        public void onPanelHideEnd(@PanelType int i, BaseKSFragment baseKSFragment) {
            // Same grandparent-fragment filter as onHalfToFullEnd.
            if (baseKSFragment == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment() == null || PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment() == null || !baseKSFragment.equals(PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                return;
            }
            PanelIntroductionActorsPresenter.this.mCurrentIsFullScreen = false;
            // A tap that was waiting for the expansion is dropped when the panel hides instead.
            PanelIntroductionActorsPresenter.this.mNeedShowActorDialog = false;
        }

        @Override
        public void onPanelTranslate(@PanelType int i, float f, boolean z, BaseKSFragment baseKSFragment, int i2) {
            // A pending dialog fires only when f is strictly above 0.8 and z is false. For
            // example, f of 0.85 opens it, while exactly 0.8 waits for a later callback.
            if (PanelIntroductionActorsPresenter.this.mNeedShowActorDialog && !z && f > 0.8f) {
                PanelIntroductionActorsPresenter.this.mNeedShowActorDialog = false;
                new ActorsDialog().showDialog(PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getActivity(), null, PanelIntroductionActorsPresenter.this.mCallerContext.mFragment, PanelIntroductionActorsPresenter.this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo, PanelIntroductionActorsPresenter.this.mActorId, true, "\u8be6\u60c5\u4ecb\u7ecd\u9875");
            }
        }
    };
    /**
     * Reads leadingActors again on each visibility callback instead of capturing it, so index 0
     * must still exist then.
     */
    private final ViewVisibleListener mFirstActorVisibleListener = view -> {
        List<ActorProfileInfo> list = this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.leadingActors;
        logShow(list.get(0).actorId, list.get(0).name);
    };
    /**
     * Same as above for index 1; it is only attached when the list had at least two entries at
     * bind.
     */
    private final ViewVisibleListener mSecondActorVisibleListener = view -> {
        List<ActorProfileInfo> list = this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.leadingActors;
        logShow(list.get(1).actorId, list.get(1).name);
    };

    /**
     * Click and show logs share the page name, the FULL or HALF page type from mIsFullPage, the
     * element name and the actor id/name params. They differ only in metadata type and reporter
     * method.
     */
    private void logClick(String str, String str2) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanLogExpParam.obtain().setTubeInfo(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON").setElementParams(ConanLogExpParam.obtain().setActorId(str).setActorName(str2).build()));
    }

    private void logShow(String str, String str2) {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanLogExpParam.obtain().setTubeInfo(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON").setElementParams(ConanLogExpParam.obtain().setActorId(str).setActorName(str2).build()));
    }

    /**
     * Loads the avatar with Glide tied to the panel fragment, fills the name and role, makes the
     * card visible and installs a duplicate-filtered click handler bound to this actor.
     */
    @SuppressLint({"SetTextI18n"})
    private void setActorInfo(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, final ActorProfileInfo actorProfileInfo, final TubeInfo tubeInfo) {
        Glide.with(this.mCallerContext.mFragment).load(actorProfileInfo.headIcon).into(imageView);
        textView.setText(actorProfileInfo.name);
        // Only the first role name is shown; an empty roleNames list leaves the role text blank.
        textView2.setText(ObjectUtil.isEmpty(actorProfileInfo.roleNames) ? "" : "饰 " + actorProfileInfo.roleNames.get(0));
        // 0 is View.VISIBLE; this re-shows a second card that an earlier bind with one actor hid
        // at GONE.
        linearLayout.setVisibility(0);
        linearLayout.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                // On a half-height panel that is neither full page nor expanded, the tap first
                // posts a TubePanelChooseEvent through EventBus. It carries the panel fragment two
                // levels up, or null if either parent is missing.
                if (!PanelIntroductionActorsPresenter.this.mCallerContext.mTubePanelParam.mIsFullPage && !PanelIntroductionActorsPresenter.this.mCurrentIsFullScreen) {
                    KSFragment parentFragment;
                    KSFragment panelFragment;
                    if (PanelIntroductionActorsPresenter.this.mCallerContext.mFragment != null && (parentFragment = PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getParentFragment()) != null) {
                        panelFragment = parentFragment.getParentFragment();
                    } else {
                        panelFragment = null;
                    }
                    EventBus.getDefault().j(new TubePanelChooseEvent(true, null, PanelIntroductionActorsPresenter.this.mCallerContext.mTubePanelParam.mEnterTemplate, panelFragment));
                }
                // doClick does not change mIsFullPage or mCurrentIsFullScreen, so this branch
                // takes the same path as the check above.
                if (!PanelIntroductionActorsPresenter.this.mCallerContext.mTubePanelParam.mIsFullPage && !PanelIntroductionActorsPresenter.this.mCurrentIsFullScreen) {
                    // The dialog is shown once the panel has expanded, see onPanelTranslate
                    PanelIntroductionActorsPresenter.this.mNeedShowActorDialog = true;
                    PanelIntroductionActorsPresenter.this.mActorId = actorProfileInfo.actorId;
                } else {
                    // In full page or after expansion the dialog opens right away for this actor's
                    // id.
                    new ActorsDialog().showDialog(PanelIntroductionActorsPresenter.this.mCallerContext.mFragment.getActivity(), null, PanelIntroductionActorsPresenter.this.mCallerContext.mFragment, tubeInfo, actorProfileInfo.actorId, false, "\u8be6\u60c5\u4ecb\u7ecd\u9875");
                }
                // The click is logged on both paths, whether the dialog opened now or was
                // deferred.
                PanelIntroductionActorsPresenter panelIntroductionActorsPresenter = PanelIntroductionActorsPresenter.this;
                ActorProfileInfo actorProfileInfo2 = actorProfileInfo;
                panelIntroductionActorsPresenter.logClick(actorProfileInfo2.actorId, actorProfileInfo2.name);
            }
        });
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo;
        List<ActorProfileInfo> list = tubeInfo.leadingActors;
        // A null or empty list hides the whole section (8 is View.GONE) and returns before the
        // panel listener is registered. Otherwise at most two cards are filled, so actors beyond
        // index 1 are never shown.
        if (ObjectUtil.isEmpty(list)) {
            this.mRoot.setVisibility(8);
            return;
        }
        this.mRoot.setVisibility(0);
        setActorInfo(this.mFirstActorContainer, this.mFirstActorAvatar, this.mFirstActorName, this.mFirstActorRole, list.get(0), tubeInfo);
        // A card already on screen at bind logs its show event here, and the listener set next
        // handles later reports from KSLinearLayout.
        if (this.mFirstActorContainer.checkViewVisible()) {
            logShow(list.get(0).actorId, list.get(0).name);
        }
        this.mFirstActorContainer.setViewVisibleListener(this.mFirstActorVisibleListener);
        if (list.size() >= 2) {
            setActorInfo(this.mSecondActorContainer, this.mSecondActorAvatar, this.mSecondActorName, this.mSecondActorRole, list.get(1), tubeInfo);
            if (this.mSecondActorContainer.checkViewVisible()) {
                logShow(list.get(1).actorId, list.get(1).name);
            }
            this.mSecondActorContainer.setViewVisibleListener(this.mSecondActorVisibleListener);
        } else {
            this.mSecondActorContainer.setVisibility(8);
        }
        // Reached only when at least one actor exists, while onUnbind always unregisters.
        DetailPanelNotifier.getInstance().register(this.mDetailPanelListener);
    }

    /**
     * Looks up the views once; onBind dereferences them without null checks, so it depends on this
     * having run first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.mRoot = (LinearLayout) findViewById(R.id.detail_page_container);
        this.mFirstActorContainer = (KSLinearLayout) findViewById(R.id.detail_page_first_actor_container);
        this.mFirstActorAvatar = (ImageView) findViewById(R.id.detail_page_first_actor_avatar);
        this.mFirstActorName = (TextView) findViewById(R.id.detail_page_first_actor_name);
        this.mFirstActorRole = (TextView) findViewById(R.id.detail_page_first_actor_role);
        this.mSecondActorContainer = (KSLinearLayout) findViewById(R.id.detail_page_second_actor_container);
        this.mSecondActorAvatar = (ImageView) findViewById(R.id.detail_page_second_actor_avatar);
        this.mSecondActorName = (TextView) findViewById(R.id.detail_page_second_actor_name);
        this.mSecondActorRole = (TextView) findViewById(R.id.detail_page_second_actor_role);
    }

    /**
     * Clears both visible listeners, even the second card's which may never have been set.
     * Unregistering the panel listener stops a pending deferred dialog from firing through it.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mFirstActorContainer.setViewVisibleListener(null);
        this.mSecondActorContainer.setViewVisibleListener(null);
        DetailPanelNotifier.getInstance().unRegister(this.mDetailPanelListener);
    }
}
