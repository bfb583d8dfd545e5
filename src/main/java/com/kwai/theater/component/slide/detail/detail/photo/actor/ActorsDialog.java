/*
 * Shows a bottom-sheet popup that lists a drama's leading actors and loads their play info from
 * the network. Either showDialog overload stores the tube id, the reordered actor list, the view
 * pager, the half-page flag and the source, then calls prepareDialog. prepareDialog sends the
 * request first and then builds and shows the popup, whose onViewCreated runs initView to wire the
 * loading view, recycler view and adapter. Request callbacks switch between the loading view and
 * the list on the UI thread, and failures show a retry tip that reissues the same request. While
 * the panel is open, the view pager is disabled with flag 12 (or a status event is posted), and
 * the navigation bar color is swapped and later restored.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.TubeActorsPanelStatusEvent;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfoRequest;
import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfoResultData;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.ILogPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import logpage.PageAttributeResolver;

/**
 * Holds the state of one panel at a time: every showDialog call overwrites the stored fields, and
 * the callbacks below read them rather than their own copies.
 */
public class ActorsDialog {
    private static final String TAG = "ActorsDialog";
    private Activity mActivity;
    private ActorsDialogAdapter mActorsDialogAdapter;
    private KwaiDialogBuilder mBuilder;
    /**
     * Guard so that the out animator's update listener re-enables the pager or posts the closed
     * event only once per show; prepareDialog resets it to false.
     */
    private boolean mHasSend;
    private boolean mIsHalfDetailPage;
    private KSPageLoadingView mKSPageLoadingView;
    private KsRecyclerView mKsRecyclerView;
    private List<ActorProfileInfo> mLeadingActors;
    private Networking<IRequest, ActorPlayInfoResultData> mNetworking;
    private String mSource;
    private String mTubeId;
    private SlidePlayViewPager mViewPager;
    /**
     * Last dismiss type reported by onDismissBeforeAnim. The out animator reads it, and a value of
     * 4 forces the half-page flag in the closed event to false.
     */
    private int mDismissType;
    /**
     * Navigation bar color saved in onShow. -1 is opaque white as an int color, which is also the
     * color the panel sets, so -1 means there is nothing to restore.
     */
    private int mNavigationBarColor;

    public ActorsDialog() {
        // Starts at 3, the same type the close button passes to dismiss.
        this.mDismissType = 3;
        this.mNavigationBarColor = -1;
    }

    /**
     * Builds an int animator over the alpha of the parent view's background: isShow true runs 76
     * to 0 and false runs 0 to 76. Only the out animator calls it, with true, so the dim backdrop
     * fades while the panel slides away. Returns null when the parent is not a View or has no
     * background.
     */
    private ValueAnimator createParentAlphaAnimator(
            View itemView, boolean isShow) {
        ValueAnimator createParentAlphaAnimator = null;
        if (itemView.getParent() instanceof View) {
            Drawable background = ((View) itemView.getParent()).getBackground();
            if (background == null) {
                return null;
            }
            // mutate gives this view its own drawable state, so changing the alpha does not also
            // change other drawables that share the same constant state.
            Drawable drawable = background.mutate();
            if (drawable != null) {
                if (isShow) {
                    createParentAlphaAnimator = ValueAnimator.ofInt(new int[]{76, 0});
                } else {
                    createParentAlphaAnimator = ValueAnimator.ofInt(new int[]{0, 76});
                }
                createParentAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        drawable.setAlpha(((Integer) animation.getAnimatedValue()).intValue());
                    }
                });
            }
        }
        return createParentAlphaAnimator;
    }

    /**
     * Called from onViewCreated, after request() has already been sent, so the request callbacks
     * null-check the views set here. Sets the panel height to 61.8% of the screen, e.g. 2400 px
     * gives (int) 1483.2 = 1483 px, and pins it to the bottom.
     */
    private void initView(final View itemView) {
        this.mKSPageLoadingView = itemView.findViewById(com.kwai.theater.component.slide.detail.R.id.actors_panel_light_loading);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) (ViewUtils.getScreenHeight(itemView.getContext()) * 0.618d);
            ((FrameLayout.LayoutParams) layoutParams).gravity = 80;
            itemView.setLayoutParams(layoutParams);
        }
        ((ImageView) itemView.findViewById(com.kwai.theater.component.slide.detail.R.id.actors_panel_close_btn)).setOnClickListener(new DuplicatedClickListener(v -> {
            // Dismisses with type 3; the builder or its dialog may still be null if the popup was
            // not built, so both are checked.
            if (ActorsDialog.this.mBuilder != null && ActorsDialog.this.mBuilder.getDialog() != null) {
                ActorsDialog.this.mBuilder.getDialog().dismiss(3);
            }
        }));
        this.mKsRecyclerView = itemView.findViewById(com.kwai.theater.component.slide.detail.R.id.actors_panel_recyclerview);
        // The adapter captures mLeadingActors, mBuilder and mSource as they are when the view is
        // created; the fetched play info is passed in later through setData.
        this.mActorsDialogAdapter = new ActorsDialogAdapter(this.mActivity, this.mLeadingActors, this.mBuilder, this.mSource);
        this.mKsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 36 dp below every item, including the last one.
                outRect.bottom = ViewUtils.dip2px(view.getContext(), 36.0f);
            }
        });
        this.mKsRecyclerView.setAdapter(this.mActorsDialogAdapter);
    }

    /**
     * Reports a page-show event for an anonymous ILogPage. It fixes page 0, category 1, page2
     * "TUBE_RELATED_ACTOR", empty sub-pages and null content packages. The remaining attributes
     * are resolved by PageAttributeResolver from the page itself, and the source is packed into
     * the page params.
     */
    private void logShow(final String source) {
        ConanLogReporter.logPageShowEvent(new ILogPage() {
            @Override
            public int getPage() {
                return 0;
            }

            @Override
            public int getSubPage() {
                return PageAttributeResolver.resolveSubPage(this);
            }

            @Override
            public int getPageContainerType() {
                return PageAttributeResolver.resolvePageContainerType(this);
            }

            @Override
            public boolean getCoPage() {
                return PageAttributeResolver.resolveCoPage(this);
            }

            @Override
            public int getCategory() {
                return 1;
            }

            @Override
            public ClientContent.ContentPackage getContentPackage() {
                return null;
            }

            @Override
            public ClientContent.ContentPackage getContentPackageOnLeave() {
                return null;
            }

            @Override
            public ClientContentWrapper.ContentWrapper getContentWrapper() {
                return PageAttributeResolver.resolveContentWrapper(this);
            }

            @Override
            public ClientEvent.ElementPackage getElementPackage() {
                return PageAttributeResolver.resolveElementPackage(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
                return PageAttributeResolver.resolveEntryExpTagTrans(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getExpTagTrans() {
                return PageAttributeResolver.resolveExpTagTrans(this);
            }

            @Override
            public String getLogExtraName() {
                return PageAttributeResolver.resolveLogExtraName(this);
            }

            @Override
            public String getScene() {
                return PageAttributeResolver.resolveScene(this);
            }

            @Override
            public String getPage2() {
                return "TUBE_RELATED_ACTOR";
            }

            @Override
            public String getSubPages() {
                return "";
            }

            @Override
            public String getTopPageSuffix() {
                return PageAttributeResolver.resolveTopPageSuffix(this);
            }

            @Override
            public Activity getHostActivity() {
                return PageAttributeResolver.resolveHostActivity(this);
            }

            @Override
            public String getPageParams() {
                return ConanLogExpParam.obtain().setSource(source).build();
            }
        });
    }

    /**
     * The order of steps matters here. mHasSend is cleared first so the next close can fire its
     * notification again. The request goes out before the popup exists so loading overlaps with
     * the in animation. The show listener then handles the pager, navigation bar and logging.
     */
    private void prepareDialog(final Activity activity, @Nullable final SlidePlayViewPager viewPager, final String source) {
        this.mHasSend = false;
        request();
        (this.mBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, "actors_message_dialog").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return com.kwai.theater.component.slide.detail.R.layout.actors_panel_container;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                super.onViewCreated(popup, contentView);
                ActorsDialog.this.initView(contentView);
            }
        })).setCanceledOnTouchOutside(true).setCancelable(true).setAddToWindow(true).setPopupAnimViewId(com.kwai.theater.framework.popup.R.id.widget_popup_bottom_anim_view).setInAnimatorProvider(new PopupInterface.AnimatorProvider() {
            @Override
            @NonNull
            public Animator onCreateAnimator(@NonNull View target) {
                return PopupAnimatorFactory.createBottomDialogInAnimator(target);
            }
        }).setOutAnimatorProvider(new PopupInterface.AnimatorProvider() {
            @Override
            @NonNull
            public Animator onCreateAnimator(@NonNull View target) {
                return ActorsDialog.this.createBottomDialogOutAnimator(target);
            }
        });
        this.mBuilder.show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDismissBeforeAnim(@NonNull Popup popup, int dismissType) {
                // Runs before the out animation, so mDismissType is already current when the out
                // animator's update listener reads it.
                ActorsDialog.this.mDismissType = dismissType;
            }

            @Override
            public void onDismiss(@NonNull Popup popup, int dismissType) {
                Logger.i(ActorsDialog.TAG, "演员面板关闭 tubeId=" + ActorsDialog.this.mTubeId + " dismissType=" + dismissType);
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, dismissType);
                // Restores the saved color only when it was not already -1, which mirrors the
                // check in onShow.
                if (ActorsDialog.this.mNavigationBarColor != -1) {
                    activity.getWindow().setNavigationBarColor(ActorsDialog.this.mNavigationBarColor);
                }
            }

            @Override
            public void onShowAfterAnim(@NonNull Popup popup) {
                // With a pager, swiping is disabled under flag 12. Without one, an event reports
                // the panel as open so the host can react instead.
                if (viewPager != null) {
                    viewPager.setEnabledWithFlag(false, 12);
                } else {
                    EventBus.getDefault().post(new TubeActorsPanelStatusEvent(true, false));
                }
            }

            @Override
            public void onShow(@NonNull Popup popup) {
                PopupInterface.OnVisibilityListener.super.onShow(popup);
                // Saves the current bar color and switches it to -1 only when it differs, so a bar
                // that is already -1 is left untouched.
                ActorsDialog.this.mNavigationBarColor = activity.getWindow().getNavigationBarColor();
                if (ActorsDialog.this.mNavigationBarColor != -1) {
                    activity.getWindow().setNavigationBarColor(-1);
                }
                // The show log is sent once per popup show, with the source passed to showDialog.
                ActorsDialog.this.logShow(source);
            }

            @Override
            public void onDiscard(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onDiscard(popup);
            }

            @Override
            public void onPending(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onPending(popup);
            }
        });
    }

    @Nullable
    private List<ActorProfileInfo> reorderLeadingActors(@Nullable String clickedActorId, List<ActorProfileInfo> leadingActors) {
        if (clickedActorId == null) {
            return leadingActors;
        }
        if (leadingActors == null) {
            return null;
        }
        ArrayList<ActorProfileInfo> arrayList = new ArrayList(leadingActors);
        ActorProfileInfo clickedActor = null;
        for (ActorProfileInfo actor : leadingActors) {
            // Only the first match is moved; later actors with the same id stay in place.
            if (actor.actorId.equals(clickedActorId)) {
                arrayList.remove(actor);
                clickedActor = actor;
                break;
            }
        }
        if (clickedActor != null) {
            arrayList.add(0, clickedActor);
        }
        return arrayList;
    }

    private void request() {
        // Cancels any in-flight request, so only the newest networking object and its listener
        // deliver results.
        if (this.mNetworking != null) {
            this.mNetworking.cancel();
            this.mNetworking = null;
        }
        this.mNetworking = new Networking<IRequest, ActorPlayInfoResultData>() {

            /**
             * 创建请求
             */
            @Override
            @NonNull
            public IRequest createRequest() {
                List<String> actorIds = new ArrayList<>();
                if (ObjectUtil.isNotEmpty(mLeadingActors)) {
                    // Sends at most the first two actor ids. Because the list was already
                    // reordered, a clicked actor is always one of them: [A, B, C] with C clicked
                    // sends C and A. An empty or null list sends no ids.
                    for (int i = 0; i < 2 && i < mLeadingActors.size(); i++) {
                        actorIds.add(mLeadingActors.get(i).actorId);
                    }
                }
                return new ActorPlayInfoRequest(actorIds, mTubeId);
            }

            /**
             * 解析数据
             */
            @NonNull
            @Override
            public ActorPlayInfoResultData parseData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                ActorPlayInfoResultData actorPlayInfoResultData = new ActorPlayInfoResultData();
                actorPlayInfoResultData.parseJson(json);
                return actorPlayInfoResultData;
            }
        };
        this.mNetworking.request(new RequestListenerAdapter<IRequest, ActorPlayInfoResultData>() {

            /**
             * 开始请求
             */
            @Override
            public void onStartRequest(@NonNull IRequest request) {
                super.onStartRequest(request);
                // Callbacks may arrive off the UI thread, so every view change is posted to it.
                // The views may still be null if initView has not run yet.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {

                        // 显示加载效果
                        if (mKSPageLoadingView != null) {
                            mKSPageLoadingView.showCenterLoading();
                        }
                        if (mKsRecyclerView != null) {
                            mKsRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            /**
             * 成功
             */
            @Override
            public void onSuccess(@NonNull IRequest request, @NonNull final ActorPlayInfoResultData actorPlayInfoResultData) {

                // 无数据
                if (ObjectUtil.isEmpty(actorPlayInfoResultData.actorPlayInfoList)) {
                    Logger.w(TAG, "演员数据为空 tubeId=" + mTubeId);
                    showErrorTip(this);
                } else {
                    Logger.i(TAG, "演员数据加载成功 tubeId=" + mTubeId + " count=" + actorPlayInfoResultData.actorPlayInfoList.size());

                    // 显示数据
                    if (mActorsDialogAdapter != null) {
                        Utils.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (mKSPageLoadingView != null) {
                                    mKSPageLoadingView.hide();
                                }
                                mActorsDialogAdapter.setData(actorPlayInfoResultData);
                                if (mKsRecyclerView != null) {
                                    mKsRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            /**
             * 错误
             */
            @Override
            public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Logger.e(TAG, "演员数据加载失败 tubeId=" + mTubeId + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                showErrorTip(this);
            }
        });
    }

    /**
     * Shows the error state on the loading view. The title depends on whether the device reports a
     * network connection. The retry button resends the current mNetworking with the same listener,
     * so the loading, success and error handling repeats unchanged. While offline, it shows a
     * network-error toast instead of retrying.
     */
    private void showErrorTip(final RequestListenerAdapter<IRequest, ActorPlayInfoResultData> adapter) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (mKSPageLoadingView != null) {

                    // 显示错误
                    mKSPageLoadingView.showLoadErrorTip(
                            KSPageLoadingView.DataConfig.obtain()
                                    .setErrorTitleResId(NetUtil.isNetworkConnected(mKSPageLoadingView.getContext()) ?
                                            com.kwai.theater.component.slide.detail.R.string.ksad_tube_page_loading_bad_network_title :
                                            com.kwai.theater.component.slide.detail.R.string.ksad_tube_page_loading_network_error_title)
                                    .setErrorBtnResId(com.kwai.theater.component.slide.detail.R.string.ksad_page_home_loading_error_refresh)
                                    .setBtnClickListener(v -> {
                                        // Connectivity is checked again at click time, not at the
                                        // moment the tip was shown.
                                        if (NetUtil.isNetworkConnected(mKSPageLoadingView.getContext())) {
                                            if (mNetworking != null) {
                                                mNetworking.request(adapter);
                                            }
                                        } else {
                                            AppToastUtil.showNetWorkError(mKSPageLoadingView.getContext());
                                        }
                                    })
                    );
                }
            }
        });
    }

    /**
     * Slides the panel down by its measured height while fading the parent backdrop from 76 to 0,
     * both over 200 ms. Once the slide passes 80% of its progress, it re-enables the pager once,
     * or posts the closed event when there is no pager.
     */
    public Animator createBottomDialogOutAnimator(View target) {
        int distance = target.getMeasuredHeight();
        ValueAnimator animator1 = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, new float[]{0.0f, (float) distance});
        animator1.setInterpolator(PathInterpolatorCompat.create(0.5f, 0.0f, 0.3f, 1.0f));
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The 0.8 threshold lets the page underneath become usable just before the
                // animation ends, and mHasSend stops repeat frames from sending it again.
                if (animation.getAnimatedFraction() > 0.8f && !ActorsDialog.this.mHasSend) {
                    ActorsDialog.this.mHasSend = true;
                    if (ActorsDialog.this.mViewPager != null) {
                        ActorsDialog.this.mViewPager.setEnabledWithFlag(true, 12);
                    } else {
                        // The second flag is true only when the panel was opened from a half
                        // detail page and the dismiss type is not 4. For example, half page with
                        // type 3 gives true, and half page with type 4 gives false.
                        EventBus.getDefault().post(new TubeActorsPanelStatusEvent(false, (!ActorsDialog.this.mIsHalfDetailPage || ActorsDialog.this.mDismissType == 4) ? false : true));
                    }
                }
            }
        });
        ValueAnimator animator2 = createParentAlphaAnimator(target, true);
        if (animator2 != null) {
            animator2.setInterpolator(PathInterpolatorCompat.create(0.05f, 0.2f, 0.2f, 1.0f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet applies to every child, so the slide and the fade both
        // take 200 ms.
        animatorSet.setDuration(200);
        if (animator2 != null) {
            animatorSet.playTogether(new Animator[]{animator1, animator2});
        } else {
            animatorSet.play(animator1);
        }
        return animatorSet;
    }

    /**
     * Entry point taking a TubeInfo. When tubeInfo is null, the tube id and actors from the
     * previous show are kept. The clicked actor, if any, is moved to the front before the request
     * is built.
     */
    public void showDialog(Activity activity, @Nullable SlidePlayViewPager viewPager, TubeInfo tubeInfo, @Nullable String fromInfoActorId, boolean isHalfDetailPage, String source) {
        this.mActivity = activity;
        if (tubeInfo != null) {
            this.mTubeId = tubeInfo.tubeId;
            this.mLeadingActors = reorderLeadingActors(fromInfoActorId, tubeInfo.leadingActors);
        }
        Logger.i(TAG, "演员面板打开 tubeId=" + this.mTubeId + " clickActorId=" + fromInfoActorId + " source=" + source);
        this.mViewPager = viewPager;
        this.mIsHalfDetailPage = isHalfDetailPage;
        this.mSource = source;
        prepareDialog(activity, viewPager, source);
    }

    /**
     * Entry point with an explicit tube id and actor list. Unlike the TubeInfo overload, it always
     * overwrites both fields, even with null.
     */
    public void showDialog(Activity activity, @Nullable SlidePlayViewPager viewPager, String tubeId, List<ActorProfileInfo> leadingActors, @Nullable String fromInfoActorId, boolean isHalfDetailPage, String source) {
        this.mActivity = activity;
        this.mTubeId = tubeId;
        this.mLeadingActors = reorderLeadingActors(fromInfoActorId, leadingActors);
        Logger.i(TAG, "演员面板打开(KRN) tubeId=" + this.mTubeId + " clickActorId=" + fromInfoActorId + " source=" + source);
        this.mViewPager = viewPager;
        this.mIsHalfDetailPage = isHalfDetailPage;
        this.mSource = source;
        prepareDialog(activity, viewPager, source);
    }
}
