/*
 * Shows up to two leading actors of the current tube in the introduction panel, each with avatar,
 * name and first role, and opens an actor dialog on click. onCreate finds the views; onBind fills
 * them from the caller context's tubeInfo, logs element shows and registers a panel listener;
 * onUnbind detaches the listeners. In a half-screen panel, a click first posts an event to expand
 * the panel and records the actor. The panel listener then shows the dialog once expansion passes
 * 0.8 without dragging, or clears the request if the panel hides.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorsDialog;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 剧集详情介绍页的主演模块
 */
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

    // 面板是否已展开为全屏
    private boolean mCurrentIsFullScreen;
    /**
     * Set when a half-screen click asks the panel to expand; the dialog is shown once the
     * expansion passes the ratio check. Cleared when the panel hides instead.
     */
    private boolean mNeedShowActorDialog;
    /**
     * Id of the actor clicked in half-screen mode, read by onPanelTranslate when the deferred
     * dialog is finally shown.
     */
    private String mActorId;

    // 监听面板的展开、隐藏和拖动
    private DetailPanelListener mDetailPanelListener;

    /**
     * Logs a show for actor index 0 when the first container becomes visible after bind.
     */
    private ViewVisibleListener mFirstActorVisibleListener;

    private ViewVisibleListener mSecondActorVisibleListener;

    /**
     * The listeners are built once here but read mCallerContext only when they fire, so they
     * depend on onBind having run.
     */
    public PanelIntroductionActorsPresenter() {
        if (PatchProxy.applyVoid(this, PanelIntroductionActorsPresenter.class, "1")) {
            return;
        }
        mDetailPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment KSFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, panelType, KSFragment)) {
                    return;
                }
                // Events are matched by comparing the event's fragment with the grandparent of the
                // panel fragment; events for other fragments are ignored.
                if (KSFragment != null && mCallerContext.mFragment != null && mCallerContext.mFragment.getParentFragment() != null && mCallerContext.mFragment.getParentFragment().getParentFragment() != null) {
                    if (KSFragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                        mCurrentIsFullScreen = false;
                        // Clearing the request here keeps a click made before hiding from opening
                        // a dialog on a later expansion.
                        mNeedShowActorDialog = false;
                    }
                }
            }

            @Override
            public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment KSFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "3", this, panelType, KSFragment)) {
                    return;
                }
                if (KSFragment != null && mCallerContext.mFragment != null && mCallerContext.mFragment.getParentFragment() != null && mCallerContext.mFragment.getParentFragment().getParentFragment() != null) {
                    if (KSFragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                        // Once full screen, later clicks skip the expand step and open the dialog
                        // directly.
                        mCurrentIsFullScreen = true;
                    }
                }
            }

            @Override
            public void onPanelTranslate(@PanelType int panelType, float translateRatio, boolean isDragging, BaseKSFragment KSFragment, int currentPhotoPosition) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(panelType), Float.valueOf(translateRatio), Boolean.valueOf(isDragging), KSFragment, Integer.valueOf(currentPhotoPosition)}, this, getClass(), "1")) {
                    return;
                }
                // Needs a pending request, a settled panel and a ratio above 0.8; for example 0.85
                // with isDragging false shows the dialog, while 0.8 exactly or any drag does not.
                if (mNeedShowActorDialog && !isDragging && translateRatio > 0.8f) {
                    // Cleared before showing, so further translate events past 0.8 do not open a
                    // second dialog.
                    mNeedShowActorDialog = false;
                    final ActorsDialog dialog = new ActorsDialog();
                    // Unlike the direct path in setActorInfo, this passes the entry template's
                    // tubeInfo, the stored mActorId and true as the fifth argument.
                    dialog.showDialog(mCallerContext.mFragment.getActivity(), null, mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo, mActorId, true, "详情介绍页");
                }
            }
        };

        // Index 0 is safe because onBind attaches this listener only after finding the actor list
        // non-empty.
        mFirstActorVisibleListener = view -> {
            List<ActorProfileInfo> actorProfileInfoList = mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.leadingActors;
            logShow(actorProfileInfoList.get(0).actorId, actorProfileInfoList.get(0).name);
        };

        // onBind attaches this listener only when the list holds at least two actors.
        mSecondActorVisibleListener = view -> {
            List<ActorProfileInfo> actorProfileInfoList = mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.leadingActors;
            logShow(actorProfileInfoList.get(1).actorId, actorProfileInfoList.get(1).name);
        };
    }

    /**
     * Reports a click on the actor avatar under page TUBE_INTRODUCE_DETAIL, with page type FULL or
     * HALF from mIsFullPage and the actor's id and name as element parameters.
     */
    private void logClick(String actorId, String actorName) {
        if (PatchProxy.applyVoidTwoRefs(actorId, actorName, this, PanelIntroductionActorsPresenter.class, "7")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo)
                        .setPageName("TUBE_INTRODUCE_DETAIL")
                        .setPageParams(ConanLogExpParam.obtain().setTubeInfo(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build())
                        .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain().setActorId(actorId).setActorName(actorName).build()));
    }

    /**
     * Builds the same page and element fields as logClick but as an element-show event, so show
     * and click records share keys.
     */
    private void logShow(String actorId, String actorName) {
        if (PatchProxy.applyVoidTwoRefs(actorId, actorName, this, PanelIntroductionActorsPresenter.class, "6")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo)
                        .setPageName("TUBE_INTRODUCE_DETAIL")
                        .setPageParams(ConanLogExpParam.obtain().setTubeInfo(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo).setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build())
                        .setElementName("TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON")
                        .setElementParams(ConanLogExpParam.obtain().setActorId(actorId).setActorName(actorName).build()));
    }

    /**
     * Fills one actor slot: the avatar is loaded through Glide scoped to the panel fragment, then
     * the name and role are set, the container is made visible and a click handler is installed.
     */
    @SuppressLint("SetTextI18n")
    private void setActorInfo(LinearLayout container, ImageView avatar, TextView name, TextView role, ActorProfileInfo actorProfileInfo, TubeInfo tubeInfo) {
        if (PatchProxy.isSupport(PanelIntroductionActorsPresenter.class) && PatchProxy.applyVoid(new Object[]{container, avatar, name, role, actorProfileInfo, tubeInfo}, this, PanelIntroductionActorsPresenter.class, "5")) {
            return;
        }
        Glide.with(mCallerContext.mFragment).load(actorProfileInfo.headIcon).into(avatar);
        name.setText(actorProfileInfo.name);
        // Only the first role name is shown; an empty roleNames list leaves the role text blank.
        final String roleNames = ObjectUtil.isEmpty(actorProfileInfo.roleNames) ? "" : "饰 " + actorProfileInfo.roleNames.get(0);
        role.setText(roleNames);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(new DuplicatedClickListener(view3 -> {
            // 半屏时先展开面板，展开完成后再弹出演员弹窗
            if (!mCallerContext.mTubePanelParam.mIsFullPage && !mCurrentIsFullScreen) {
                // Walks up two fragment levels to the same grandparent the panel listener compares
                // against; it stays null if either parent is missing.
                KSFragment slidePlayFragment = null;
                KSFragment mFragment = mCallerContext.mFragment;
                if (mFragment != null && mFragment.getParentFragment() != null) {
                    KSFragment parentFragment = mFragment.getParentFragment();
                    if (parentFragment != null) {
                        slidePlayFragment = parentFragment.getParentFragment();
                    }
                }
                // Posts a panel-choose event carrying the entry template and that fragment, which
                // is expected to drive the half-to-full expansion.
                EventBus.getDefault().post(new TubePanelChooseEvent(true, null, mCallerContext.mTubePanelParam.mEnterTemplate, slidePlayFragment));
            }
            // Same test as above: in half-screen mode the dialog is deferred via
            // mNeedShowActorDialog and mActorId until onPanelTranslate sees the expansion; on a
            // full page or an expanded panel it opens at once.
            if (!mCallerContext.mTubePanelParam.mIsFullPage && !mCurrentIsFullScreen) {
                mNeedShowActorDialog = true;
                mActorId = actorProfileInfo.actorId;
            } else {
                new ActorsDialog().showDialog(mCallerContext.mFragment.getActivity(), null, tubeInfo, actorProfileInfo.actorId, false, "详情介绍页");
            }
            // The click is logged on both paths, before any deferred dialog appears.
            logClick(actorProfileInfo.actorId, actorProfileInfo.name);
        }));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionActorsPresenter.class, "3")) {
            return;
        }
        // super.onBind() must run first because it assigns mCallerContext, which every line below
        // reads.
        super.onBind();
        TubeInfo tubeInfo = mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo;
        List<ActorProfileInfo> actorProfileInfoList = tubeInfo.leadingActors;
        // With no leading actors, the whole module is hidden and the method returns before any
        // listener is registered.
        if (ObjectUtil.isEmpty(actorProfileInfoList)) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        setActorInfo(mFirstActorContainer, mFirstActorAvatar, mFirstActorName, mFirstActorRole, actorProfileInfoList.get(0), tubeInfo);
        // This covers a container already on screen at bind time; the visibility listener set next
        // covers it appearing later.
        if (mFirstActorContainer.checkViewVisible()) {
            logShow(actorProfileInfoList.get(0).actorId, actorProfileInfoList.get(0).name);
        }
        mFirstActorContainer.setViewVisibleListener(mFirstActorVisibleListener);

        // For example, a list of one actor hides the second container and attaches no second
        // listener; a list of three shows only the first two.
        if (actorProfileInfoList.size() >= 2) {
            setActorInfo(mSecondActorContainer, mSecondActorAvatar, mSecondActorName, mSecondActorRole, actorProfileInfoList.get(1), tubeInfo);
            if (mSecondActorContainer.checkViewVisible()) {
                logShow(actorProfileInfoList.get(1).actorId, actorProfileInfoList.get(1).name);
            }
            mSecondActorContainer.setViewVisibleListener(mSecondActorVisibleListener);
        } else {
            mSecondActorContainer.setVisibility(View.GONE);
        }

        // Registered on each bind that has actors, and removed in onUnbind.
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);

    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionActorsPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Views are looked up once here and must exist before onBind, which reads them without
        // null checks.
        mRoot = findViewById(R.id.detail_page_container);

        mFirstActorContainer = findViewById(R.id.detail_page_first_actor_container);
        mFirstActorAvatar = findViewById(R.id.detail_page_first_actor_avatar);
        mFirstActorName = findViewById(R.id.detail_page_first_actor_name);
        mFirstActorRole = findViewById(R.id.detail_page_first_actor_role);

        mSecondActorContainer = findViewById(R.id.detail_page_second_actor_container);
        mSecondActorAvatar = findViewById(R.id.detail_page_second_actor_avatar);
        mSecondActorName = findViewById(R.id.detail_page_second_actor_name);
        mSecondActorRole = findViewById(R.id.detail_page_second_actor_role);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionActorsPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Detaching the visibility listeners stops show logs after unbind; unregistering from the
        // notifier singleton stops panel callbacks reaching this presenter.
        mFirstActorContainer.setViewVisibleListener(null);
        mSecondActorContainer.setViewVisibleListener(null);
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
    }
}
