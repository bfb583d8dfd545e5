/*
 * Renders the mine page header card: the logged-in or logged-out container, nickname, avatar and
 * cover images, the status or hint view, and a tap action that leads to login, a toast or the
 * profile screen. refreshUserInfo copies the model's user info into userInfo and then updates the
 * status view and the login-dependent views. It runs on bind and on every MinePageRefreshEvent.
 * LoginManager callbacks re-apply the login state directly. onBind uses views looked up in
 * onCreate, so it relies on onCreate having run first. onUnbind removes all three registrations
 * made in onBind.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.api.login.LoginApi;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineRawRes;
import com.kwai.theater.component.mine.MineViewIds;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.component.mine.profile.ProfileActivity;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineHeaderPresenter extends Presenter {
    /**
     * Registered with the page's visibleHelper in onBind and removed in onUnbind. On each
     * visibility it calls r() on each Lottie view that was found.
     */
    public final VisibleListener visibleListener = new VisibleCallback() {
        @Override
        public void onVisible() {
            super.onVisible();
            if (MineHeaderPresenter.this.leftLottieView != null) {
                MineHeaderPresenter.this.leftLottieView.r();
            }

            if (MineHeaderPresenter.this.rightLottieView != null) {
                MineHeaderPresenter.this.rightLottieView.r();
            }
        }
    };
    public FrameLayout headerContainer;
    public ViewGroup loggedInContainer;
    public ViewGroup loggedOutContainer;
    public FrameLayout backgroundContainer;
    public LottieAnimationView leftLottieView;
    public LottieAnimationView rightLottieView;
    public ImageView avatarView;
    public TextView nickNameView;
    public ImageView badgeView;
    public TextView statusView;
    public ImageView coverView;
    public TextView subTitleView;
    public View loginHintView;
    public View loggedInHint;
    public Drawable placeholder;
    public MinePageModel pageModel;
    public TubeUserInfo userInfo;
    /**
     * Login success and logout re-render the header for the new state. A failed login changes
     * nothing, so the header keeps showing the logged-out state.
     */
    public LoginManager.LoginStateListener loginListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            MineHeaderPresenter.this.applyLoginState(true);
        }

        @Override
        public void onLoginFailure(String msg) {
        }

        @Override
        public void onLogout() {
            MineHeaderPresenter.this.applyLoginState(false);
        }
    };
    public View hintView;
    public ImageView iconView;
    public ImageView secondIconView;

    public MineHeaderPresenter() {
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        // Uses getModel, not the caller context, and casts it to MinePageModel.
        this.pageModel = (MinePageModel) this.getModel();
        this.refreshUserInfo();
        // New style loads the two Lottie animations. The old style paints a gradient background
        // instead.
        if (ThemeUtils.isNewStyle()) {
            this.playLottieAnimations();
        } else {
            this.applyDefaultBackground();
        }

        // visibleHelper is read without a null check, so the page model must set it before this
        // presenter binds.
        this.pageModel.visibleHelper.addVisibleListener(this.visibleListener);
        this.headerContainer.setOnClickListener((v) -> {
            this.onHeaderClick(v);
        });
        LoginManager.getInstance().addLoginListener(this.loginListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The placeholder depends on the style. It serves as the avatar placeholder while loading
        // and as the whole image when logged out.
        this.placeholder = ContextCompat.getDrawable(this.getContext(), ThemeUtils.isNewStyle() ? MineDrawables.avatar_placeholder_new_style : MineDrawables.avatar_placeholder);
        this.headerContainer = (FrameLayout) this.findViewById(MineViewIds.header_container);
        this.loggedInContainer = (ViewGroup) this.findViewById(MineViewIds.logged_in_container);
        this.loggedOutContainer = (ViewGroup) this.findViewById(MineViewIds.logged_out_container);
        this.backgroundContainer = (FrameLayout) this.findViewById(MineViewIds.header_background);
        this.leftLottieView = (LottieAnimationView) this.findViewById(MineViewIds.header_lottie_left);
        this.rightLottieView = (LottieAnimationView) this.findViewById(MineViewIds.header_lottie_right);
        this.avatarView = (ImageView) this.findViewById(MineViewIds.avatar);
        this.nickNameView = (TextView) this.findViewById(MineViewIds.nick_name);
        this.badgeView = (ImageView) this.findViewById(MineViewIds.badge);
        this.statusView = (TextView) this.findViewById(MineViewIds.status);
        this.coverView = (ImageView) this.findViewById(MineViewIds.cover);
        this.subTitleView = (TextView) this.findViewById(MineViewIds.sub_title);
        this.loginHintView = this.findViewById(MineViewIds.login_hint);
        this.loggedInHint = this.findViewById(MineViewIds.logged_in_hint);
        // Sets the initial visibility from the current login state (0 is VISIBLE, 8 is GONE), so
        // the header looks right before onBind re-applies it.
        this.loggedInContainer.setVisibility(LoginManager.getInstance().isLoggedIn() ? 0 : 8);
        this.loggedOutContainer.setVisibility(LoginManager.getInstance().isLoggedIn() ? 8 : 0);
        this.hintView = this.findViewById(MineViewIds.hint);
        this.iconView = (ImageView) this.findViewById(MineViewIds.login_state_icon);
        this.secondIconView = (ImageView) this.findViewById(MineViewIds.second_login_state_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().removeLoginListener(this.loginListener);
        this.pageModel.visibleHelper.removeVisibleListener(this.visibleListener);
    }

    /**
     * Lookup order: the non-empty nickname in userInfo, then LoginManager's nickname, then a
     * generated one. The result is written back into userInfo, so later calls during the same
     * render return the same name. When userInfo is null, nothing is stored and every call
     * generates a new number.
     */
    public final String getNickNameOrDefault() {
        if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.nickName)) {
            return this.userInfo.nickName;
        } else {
            String nickName = LoginManager.getInstance().getNickName();
            if (TextUtils.isEmpty(nickName)) {
                // nextInt(1000000) yields 0 to 999999, and %06d pads it to six digits: 42 becomes
                // the fixed prefix followed by 000042.
                nickName = String.format("喜番%06d", (new Random()).nextInt(1000000));
            }

            if (this.userInfo != null) {
                this.userInfo.nickName = nickName;
            }

            return nickName;
        }
    }

    /**
     * Falls back to LoginManager's avatar URL when userInfo is null or its avatar is empty.
     */
    public final String getAvatarUrlOrDefault() {
        return this.userInfo != null && !TextUtils.isEmpty(this.userInfo.avatar) ? this.userInfo.avatar : LoginManager.getInstance().getAvatarUrl();
    }

    /**
     * Reads status from the model's result data, not from the userInfo field. A status of 2 shows
     * statusView and hides hintView, and any other value does the reverse. hintView is
     * null-checked in both branches.
     */
    public final void updateStatusView() {
        if (this.pageModel.resultData.tubeUserInfo.status == 2) {
            this.statusView.setVisibility(0);
            if (this.hintView != null) {
                this.hintView.setVisibility(8);
            }
        } else {
            this.statusView.setVisibility(8);
            if (this.hintView != null) {
                this.hintView.setVisibility(0);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMinePageRefresh(MinePageRefreshEvent event) {
        this.refreshUserInfo();
    }

    /**
     * Not logged in: starts login through the LoginApi component, or does nothing if no such
     * component is registered. Logged in with status 1: only shows userInfo.toast when it is
     * non-empty. Otherwise: reports the click, then opens the profile with userInfo.
     */
    private void onHeaderClick(View v) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginApi loginApi = Components.get(LoginApi.class);
            if (loginApi != null) {
                loginApi.startLogin(this.getActivity());
            }

        } else if (this.userInfo.status == 1) {
            if (!TextUtils.isEmpty(this.userInfo.toast)) {
                ToastUtils.showToast(this.getContext(), this.userInfo.toast);
            }

        } else {
            this.reportHeadClick();
            ProfileActivity.start(this.getContext(), this.userInfo);
        }
    }

    public final void reportHeadClick() {
        // Sends the fixed page and element names with an empty parameter object.
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_HEAD_CLICK").setElementParams(ConanRequestParams.create().toJsonString()));
    }

    /**
     * Only assigns the raw animation resources. The calls made later by the visibility listener
     * act on these views.
     */
    public final void playLottieAnimations() {
        this.leftLottieView.setAnimation(MineRawRes.header_lottie_left_anim);
        this.rightLottieView.setAnimation(MineRawRes.header_lottie_right_anim);
    }

    public final void refreshUserInfo() {
        // Stores a reference to the model's own object, so the nickname written back by
        // getNickNameOrDefault also changes the result data.
        this.userInfo = this.pageModel.resultData.tubeUserInfo;
        this.updateStatusView();
        this.refreshLoginState();
    }

    public final void applyDefaultBackground() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // Five ARGB stops, drawn left to right, with the first two equal. Corners are rounded by
        // 10dp, converted to pixels for this context.
        int[] colors = new int[]{Color.parseColor("#FFFF8F29"), Color.parseColor("#FFFF8F29"), Color.parseColor("#FFFF882C"), Color.parseColor("#FFFF7535"), Color.parseColor("#FFFF603F")};
        backgroundDrawable.setColors(colors);
        float radius = ViewUtils2.dp2px(this.getContext(), 10.0F);
        backgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        backgroundDrawable.setCornerRadius(radius);
        this.backgroundContainer.setBackground(backgroundDrawable);
    }

    public final void refreshLoginState() {
        // Reads the login state at call time instead of trusting a cached flag.
        this.applyLoginState(LoginManager.getInstance().isLoggedIn());
    }

    public final void applyLoginState(final boolean isLoggedIn) {
        // Posts through ThreadUtils.runOnUiThread, so the view changes below run on the UI thread
        // whichever thread calls this.
        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                if (ThemeUtils.isNewStyle()) {
                    MineHeaderPresenter.this.iconView.setImageResource(isLoggedIn ? MineDrawables.login_icon_logged_in : MineDrawables.login_icon_logged_out);
                    MineHeaderPresenter.this.secondIconView.setImageResource(isLoggedIn ? MineDrawables.login_icon_logged_in : MineDrawables.login_icon_logged_out);
                }

                // The status view is refreshed on every login change, in addition to the
                // containers below.
                MineHeaderPresenter.this.updateStatusView();
                // The four visibility toggles always pair up: each logged-in view is VISIBLE (0)
                // exactly when its logged-out counterpart is GONE (8).
                MineHeaderPresenter.this.loggedInContainer.setVisibility(isLoggedIn ? 0 : 8);
                MineHeaderPresenter.this.loggedOutContainer.setVisibility(isLoggedIn ? 8 : 0);
                MineHeaderPresenter.this.loggedInHint.setVisibility(isLoggedIn ? 0 : 8);
                MineHeaderPresenter.this.loginHintView.setVisibility(isLoggedIn ? 8 : 0);
                // Logged in: both text views get the same nickname, and both images load the same
                // avatar URL with the placeholder and a center crop. Logged out: the placeholder
                // drawable itself is loaded into both images, replacing any earlier avatar.
                if (isLoggedIn) {
                    MineHeaderPresenter.this.nickNameView.setText(MineHeaderPresenter.this.getNickNameOrDefault());
                    MineHeaderPresenter.this.subTitleView.setText(MineHeaderPresenter.this.getNickNameOrDefault());
                    ((RequestBuilder) ((RequestBuilder) Glide.with(MineHeaderPresenter.this.getContext()).load(MineHeaderPresenter.this.getAvatarUrlOrDefault()).placeholder(MineHeaderPresenter.this.placeholder)).centerCrop()).into(MineHeaderPresenter.this.avatarView);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(MineHeaderPresenter.this.getContext()).load(MineHeaderPresenter.this.getAvatarUrlOrDefault()).placeholder(MineHeaderPresenter.this.placeholder)).centerCrop()).into(MineHeaderPresenter.this.coverView);
                    // Saves the displayed nickname and avatar URL. The nickname saved is the one
                    // cached in userInfo, or a new one if userInfo is null.
                    AppUtils.saveNickName(MineHeaderPresenter.this.getNickNameOrDefault());
                    AppUtils.saveAvatarUrl(MineHeaderPresenter.this.getAvatarUrlOrDefault());
                } else {
                    ((RequestBuilder) Glide.with(MineHeaderPresenter.this.getContext()).load(MineHeaderPresenter.this.placeholder).centerCrop()).into(MineHeaderPresenter.this.avatarView);
                    ((RequestBuilder) Glide.with(MineHeaderPresenter.this.getContext()).load(MineHeaderPresenter.this.placeholder).centerCrop()).into(MineHeaderPresenter.this.coverView);
                }

            }
        });
    }
}
