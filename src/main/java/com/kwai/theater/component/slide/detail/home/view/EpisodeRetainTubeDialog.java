/*
 * Shows a full-screen popup offering other series to watch, with a title about watch time and a
 * coin amount, plus three buttons. Callers go through Companion.showRecommendOtherTubesDialog,
 * which fills a new instance's fields and then calls show. show builds the popup, and the popup's
 * onViewCreated callback reaches onViewCreate, which binds the views and reads those fields.
 * Button taps come back through onClick, which dismisses the popup and runs the exit or close
 * runnable. Show and click analytics go through ConanLogReporter with the same page and element
 * names.
 */
package com.kwai.theater.component.slide.detail.home.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.R;

import com.kwai.theater.component.slide.detail.home.view.item.RecommendedTubesAdapter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 剧集留存关联剧弹窗
 */
public final class EpisodeRetainTubeDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {

    /**
     * The only Companion instance, since its constructor is private; it keeps no state, and each
     * call builds a fresh dialog.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    // 放弃奖励时执行
    private Runnable mExitRunnable;
    // 点击x
    private Runnable mCloseRunnable;

    /**
     * The prefix, amount and suffix views are shown together only when both time and amount are
     * nonzero; otherwise only mTitleTextUnlogin is visible. All view fields stay null until
     * onViewCreate runs.
     */
    private TextView mTitleTextPrefix;
    private TextView mTitleTextAmount;
    private TextView mTitleTextSuffix;
    private TextView mTitleTextUnlogin;
    private TextView mPositiveText;
    private TextView mNegativeText;
    private ImageView mCloseButton;


    /**
     * 推荐其他剧的容器View
     */
    private RecyclerView mTubeListRecyclerView;

    /**
     * Assigned from the builder's show() result; every click path dismisses through it after a
     * null check.
     */
    private Popup mPopup;

    // 推荐其他剧
    @NotNull
    private List<TubeInfo> mTubes;

    // 观看时长
    private int mTimeLength;

    // 可领取金额
    private int mAmount;

    public EpisodeRetainTubeDialog() {
        if (PatchProxy.applyVoid(this, EpisodeRetainTubeDialog.class, "1")) {
            return;
        }
        // Starts empty; Companion copies the caller's tubes in before show, so onViewCreate's
        // adapter sees them.
        mTubes = new ArrayList();
    }

    @Override
    public void onClick(@Nullable View v) {
        // When PatchProxy reports the call as handled, the rest of the method is skipped; every
        // method here opens with this pattern.
        if (PatchProxy.applyVoidOneRefs(v, this, EpisodeRetainTubeDialog.class, "2")) {
            return;
        }
        // Boxing to Integer lets a null view fall through every branch below, with no dismiss, no
        // runnable and no log.
        Integer id = v != null ? v.getId() : null;
        // 弹窗主按钮
        int positive_text = R.id.positive_text;
        if (id != null && id == positive_text) {
            // When logged out, the login dialog opens on the current activity and the popup
            // closes, but neither runnable is called.
            if (!LoginManager.getInstance().isLogin()) {
                //未登录，弹出登录框
                Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                loginComponent.goLoginDialog(currentActivity, true);
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            } else {
                //已登录，查看内容
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                // When logged in, the main button behaves like the X, running mCloseRunnable on
                // the UI thread after dismissing.
                Utils.runOnUiThread(mCloseRunnable);
            }
            // Login state is read again here, after the login dialog may have opened; the label
            // picked matches the text onViewCreate put on this button for that state.
            logClickEvent(LoginManager.getInstance().isLogin() ? "继续观看" : "登录领金币");
        } else {
            int negative_text = R.id.negative_text;
            // Every id except the negative button lands here; only the close icon acts, and other
            // ids are ignored.
            if (id == null || id != negative_text) {
                int close_icon = R.id.close_icon;
                //右上角的x按钮
                if (id != null && id == close_icon) {
                    if (mPopup != null) {
                        mPopup.dismiss();
                    }
                    // The X path logs no click event, unlike the other two buttons.
                    Utils.runOnUiThread(mCloseRunnable);
                }
            } else {
                //关闭按钮
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                // Giving up the reward runs mExitRunnable, the same runnable handed to the
                // recommended-list adapter.
                Utils.runOnUiThread(mExitRunnable);
                logClickEvent("放弃奖励");
            }
        }
    }

    /**
     * View binding is deferred to the onViewCreated callback, so the fields set by Companion must
     * already hold their values here; the show event is logged once per call.
     */
    private void show(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, EpisodeRetainTubeDialog.class, "3")) {
            return;
        }
        Popup.Builder builder = new KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.episode_recommend_other_tubes_dialog;
            }

            @Override
            public void onViewCreated(@NotNull Popup popup, @NotNull View rootView) {
                if (PatchProxy.applyVoidTwoRefs(popup, rootView, this, getClass(), "1")) {
                    return;
                }
                onViewCreate(rootView);
            }
        });
        // Semi-transparent black backdrop behind the dialog content.
        int backgroundColor = Color.parseColor("#CC000000");
        // The dialog id "CONTENT" matches the popup type sent in both log events.
        mPopup = builder.setBackground(new ColorDrawable(backgroundColor)).setOnVisibilityListener(this).setDialogId("CONTENT").show();
        logShowEvent();
    }

    @Override
    public void onDiscard(Popup popup) {
        // Each visibility callback runs OnVisibilityListener's default.
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismiss(Popup popup, int type) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, type);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int type) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, type);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }

    @Override
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }

    public final static class Companion {
        private Companion() {
        }

        /**
         * @param activity    承载的Activity对象
         * @param amount      可领取金额
         * @param timeLength  观看时长
         * @param tubes       推荐其他剧
         * @param exitRunnable 放弃奖励时执行
         * @param closeRunnable x按钮
         */
        public void showRecommendOtherTubesDialog(@Nullable Activity activity, int amount, int timeLength, @NotNull List<? extends TubeInfo> tubes, @Nullable Runnable exitRunnable, @Nullable Runnable closeRunnable) {
            if (PatchProxy.isSupport(Companion.class)) {
                if (PatchProxy.applyVoid(new Object[]{activity, Integer.valueOf(amount), Integer.valueOf(timeLength), tubes, exitRunnable, closeRunnable}, this, Companion.class, "1")) {
                    return;
                }
            }
            // A null activity falls back to the current one from ActivityContext; if that is also
            // null, or the activity is finishing, nothing is shown and no runnable runs.
            if (activity == null) {
                activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            }
            if (activity != null) {
                if (!activity.isFinishing()) {
                    // With no tubes to recommend the dialog is skipped entirely, so the caller's
                    // runnables are never called in this case.
                    if (CollectionUtils.isEmpty(tubes)) {
                        return;
                    }
                    EpisodeRetainTubeDialog mRecommendOtherTubesDialog = new EpisodeRetainTubeDialog();
                    mRecommendOtherTubesDialog.mExitRunnable = exitRunnable;
                    mRecommendOtherTubesDialog.mCloseRunnable = closeRunnable;
                    mRecommendOtherTubesDialog.mAmount = amount;
                    mRecommendOtherTubesDialog.mTimeLength = timeLength;
                    // The tubes are copied into the dialog's own list, so later changes to the
                    // caller's list do not reach the adapter.
                    mRecommendOtherTubesDialog.mTubes.clear();
                    mRecommendOtherTubesDialog.mTubes.addAll(tubes);
                    mRecommendOtherTubesDialog.show(activity);
                }
            }
        }
    }

    /**
     * @param btnName 按钮文案："继续观看"/"登录领金币"/"放弃奖励"
     */

    private void logClickEvent(String btnName) {
        if (PatchProxy.applyVoidOneRefs(btnName, this, EpisodeRetainTubeDialog.class, "6")) {
            return;
        }
        // This uses the same page, element and popup type as logShowEvent, so clicks can be
        // matched to shows; only the button text differs between the three labels.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("CONTENT").setButtonText(btnName).build()));
    }

    private void logShowEvent() {
        if (PatchProxy.applyVoid(this, EpisodeRetainTubeDialog.class, "5")) {
            return;
        }
        // The show event carries no button text, only the popup type.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("CONTENT").build()));
    }

    private void onViewCreate(View rootView) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, EpisodeRetainTubeDialog.class, "4")) {
            return;
        }
        //注册主按钮
        mPositiveText = rootView.findViewById(R.id.positive_text);
        if (mPositiveText != null) {
            // The label is fixed from the login state at build time and is not updated if the
            // state changes while the popup is open.
            mPositiveText.setText(LoginManager.getInstance().isLogin() ? "继续观看" : "登录领金币");
        }
        if (mPositiveText != null) {
            mPositiveText.setOnClickListener(this);
        }
        //注册关闭按钮
        mNegativeText = rootView.findViewById(R.id.negative_text);
        if (mNegativeText != null) {
            mNegativeText.setOnClickListener(this);
        }
        //注册右上角X按钮
        mCloseButton = rootView.findViewById(R.id.close_icon);
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(this);
        }
        //设置标题部分的观看时长+金额显示
        mTitleTextPrefix = rootView.findViewById(R.id.dialog_title_prefix);
        TextPaint paint = mTitleTextPrefix != null ? mTitleTextPrefix.getPaint() : null;
        if (paint != null) {
            //设置倾斜度 默认为0，文本要倾斜负数，正数是后仰
            paint.setTextSkewX(-0.2f);
        }
        mTitleTextAmount = rootView.findViewById(R.id.dialog_title_amount);
        mTitleTextSuffix = rootView.findViewById(R.id.dialog_title_suffix);
        // The same -0.2 skew is applied to the suffix and the logged-out title, while the amount
        // view keeps its upright paint.
        paint = mTitleTextSuffix != null ? mTitleTextSuffix.getPaint() : null;
        if (paint != null) {
            paint.setTextSkewX(-0.2f);
        }
        mTitleTextUnlogin = rootView.findViewById(R.id.dialog_title_unlogin);
        paint = mTitleTextUnlogin != null ? mTitleTextUnlogin.getPaint() : null;
        if (paint != null) {
            paint.setTextSkewX(-0.2f);
        }
        // If either value is zero, the logged-out title is used; 8 is View.GONE and 0 is
        // View.VISIBLE.
        if (mTimeLength == 0 || mAmount == 0) {
            if (mTitleTextPrefix != null) {
                mTitleTextPrefix.setVisibility(8);
            }
            if (mTitleTextAmount != null) {
                mTitleTextAmount.setVisibility(8);
            }
            if (mTitleTextSuffix != null) {
                mTitleTextSuffix.setVisibility(8);
            }
            if (mTitleTextUnlogin != null) {
                mTitleTextUnlogin.setVisibility(0);
            }
        } else {
            // Only values above 60 switch to whole minutes by integer division: 150 becomes
            // "看剧2分钟领 ", while exactly 60 stays "看剧60秒领 ".
            String title = mTimeLength > 60 ? "看剧" + (mTimeLength / 60) + "分钟领 " : "看剧" + mTimeLength + "秒领 ";
            if (mTitleTextPrefix != null) {
                mTitleTextPrefix.setText(title);
            }
            if (mTitleTextPrefix != null) {
                mTitleTextPrefix.setVisibility(0);
            }
            if (mTitleTextAmount != null) {
                mTitleTextAmount.setVisibility(0);
            }
            // 可领取金额
            String amount = String.valueOf(mAmount);
            if (mTitleTextAmount != null) {
                mTitleTextAmount.setText(amount);
            }
            if (mTitleTextSuffix != null) {
                mTitleTextSuffix.setVisibility(0);
            }
            if (mTitleTextUnlogin != null) {
                mTitleTextUnlogin.setVisibility(8);
            }
        }
        //中间推荐剧的列表
        mTubeListRecyclerView = rootView.findViewById(R.id.recommended_tube_list);
        if (mTubeListRecyclerView != null) {
            // Orientation 0 is horizontal and the layout is not reversed, so the recommended tubes
            // scroll sideways.
            mTubeListRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), 0, false));
        }
        RecyclerView recyclerView = mTubeListRecyclerView;
        if (recyclerView != null) {
            // The adapter shares the dialog's mTubes list and also receives mExitRunnable, the
            // runnable the negative button runs.
            recyclerView.setAdapter(new RecommendedTubesAdapter(mTubes, mExitRunnable));
        }
        // Both spacings are given in dp and converted to pixels for the current screen before
        // being passed to the decoration.
        int mEndPadding = ViewUtils.dip2px(rootView.getContext(), 16.0f);
        int mItemSpace = ViewUtils.dip2px(rootView.getContext(), 8.0f);
        // The 16dp value is passed in two positions and the 8dp value in the last; the decoration
        // is added each time this method runs.
        RecyclerView.ItemDecoration decoration = new LinearMarginItemDecoration(0, mEndPadding, mEndPadding, mItemSpace);
        if (mTubeListRecyclerView != null) {
            mTubeListRecyclerView.addItemDecoration(decoration);
        }
    }
}
