/*
 * Drives the profile header of the "mine" page: it shows an avatar and nickname when the user is
 * logged in, shows a login area otherwise, and opens login or profile editing when the avatar area
 * is tapped. onCreate looks up the views and must run before onBind, which reads user data from
 * the caller context and registers for refresh events and login changes. refreshView and the login
 * listener both lead to setUpViewsByLoginStatus, which toggles the two containers and loads the
 * avatar. onUnbind undoes both registrations.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.edit.ProfileEditingActivity;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineNewAvatarPresenter extends Presenter {
    private ViewGroup mLoginContainer;
    private ViewGroup mUnLoginContainer;
    private ImageView mAvatarImage;
    private TextView mUserNameText;
    private FrameLayout mAvatarLayout;
    private MineNewCallerContext mMineNewCallerContext;
    private TubeUserInfo mTubeUserInfo;
    private ImageView mEditIcon;
    private TextView mCheckFailedTip;
    private View mPlaceHolder;
    private FrameLayout mLoginFrameLayoutBg;
    /**
     * Login and logout redraw the header through the same UI update that data refreshes use, so
     * both paths keep the containers, avatar and name consistent.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            setUpViewsByLoginStatus(true);
        }

        @Override
        public void onLoginFailure(String str) {

        }

        @Override
        public void onLogout() {
            setUpViewsByLoginStatus(false);
        }
    };

    /**
     * The server-provided nickname comes first, then the one held by LoginManager, then a
     * generated name.
     */
    private String getNickName() {
        if (mTubeUserInfo != null && !TextUtils.isEmpty(mTubeUserInfo.nickName)) {
            return mTubeUserInfo.nickName;
        }
        String result = LoginManager.getInstance().getUserNickName();
        if (TextUtils.isEmpty(result)) {
            // No nickname available: fall back to a random six-digit default name
            Random rand = new Random();
            int min = 0;
            int max = 999999;
            // nextInt(999999 - 0 + 1) gives a value from 0 to 999999, and %06d zero-pads it, so 42
            // becomes the prefix followed by "000042".
            result = String.format("喜番%06d", rand.nextInt((max - min) + 1) + min);
        }
        // Storing the result back into the user info makes later calls return the same name
        // instead of drawing a new random one.
        if (mTubeUserInfo != null) {
            mTubeUserInfo.nickName = result;
        }
        return result;
    }

    /**
     * An empty server avatar counts as missing, so the URL from LoginManager is used instead.
     */
    private String getUserAvatar() {
        if (mTubeUserInfo != null && !TextUtils.isEmpty(mTubeUserInfo.avatar)) {
            return mTubeUserInfo.avatar;
        }
        return LoginManager.getInstance().getUserAvatar();
    }

    /**
     * This reads the status from the caller context's result data, not from mTubeUserInfo, so it
     * needs that data to be non-null. Status 2 shows the check-failed tip in place of the
     * placeholder view, and any other value does the reverse.
     */
    private void handleUserCheckStatus() {
        if (mMineNewCallerContext.mMineResultData.tubeUserInfo.status == 2) {
            mCheckFailedTip.setVisibility(View.VISIBLE);
            mPlaceHolder.setVisibility(View.GONE);
        } else {
            mCheckFailedTip.setVisibility(View.GONE);
            mPlaceHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The EventBus registration and the login listener added here are removed in onUnbind.
     * mMineNewCallerContext must be assigned before refreshView, because refreshView reads the
     * result data from it.
     */
    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        mMineNewCallerContext = (MineNewCallerContext) getCallerContext();
        refreshView();
        // The login button background is a left-to-right gradient through five colours with 10dp
        // rounded corners, converted to pixels for the current screen density.
        GradientDrawable gd = new GradientDrawable();
        int[] colorList = new int[5];
        colorList[0] = Color.parseColor("#FFFF8F29");
        colorList[1] = Color.parseColor("#FFFF8F29");
        colorList[2] = Color.parseColor("#FFFF882C");
        colorList[3] = Color.parseColor("#FFFF7535");
        colorList[4] = Color.parseColor("#FFFF603F");
        float roundSize = ViewUtils.dip2px(getContext(), 10f);
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setColors(colorList);
        gd.setCornerRadius(roundSize);
        mLoginFrameLayoutBg.setBackground(gd);

        // A logged-out user is sent to login, if the rec-feed component is available. For a
        // logged-in user, status 1 only shows the server toast, if one is present. Any other
        // status logs the click and opens profile editing with the current user info.
        mAvatarLayout.setOnClickListener(v -> {
            if (!LoginManager.getInstance().isLogin()) {
                RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                if (recFeedComponent != null) {
                    recFeedComponent.gotoLogin(getActivity());
                }
            } else {
                if (mTubeUserInfo.status == 1) {
                    if (!TextUtils.isEmpty(mTubeUserInfo.toast)) {
                        AppToastUtil.showToast(getContext(), mTubeUserInfo.toast);
                    }
                } else {
                    logClick();
                    ProfileEditingActivity.launch(getContext(), mTubeUserInfo);
                }
            }
        });
        // The listener is registered after the first refresh, so later login state changes redraw
        // the header.
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_HEAD_CLICK")
                        .setElementParams(
                                ConanLogExpParam.obtain().build()));
    }

    private void refreshView() {
        mTubeUserInfo = mMineNewCallerContext.mMineResultData.tubeUserInfo;
        handleUserCheckStatus();
        setUpViews();
    }

    private void setUpViews() {
        setUpViewsByLoginStatus(LoginManager.getInstance().isLogin());
    }

    /**
     * The whole update runs inside Utils.runOnUiThread as a SafeRunnable, because it touches views
     * and is also reached from the login listener.
     */
    private void setUpViewsByLoginStatus(final boolean isLogin) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                handleUserCheckStatus();
                mLoginContainer.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                mUnLoginContainer.setVisibility(isLogin ? View.GONE : View.VISIBLE);
                // When logged in, the avatar loads with Glide, and the image already shown is used
                // as the placeholder, so the old avatar stays visible until the new one arrives.
                if (isLogin) {
                    ((RequestBuilder) Glide.with(getContext())
                            .load(getUserAvatar())
                            .placeholder(mAvatarImage.getDrawable()))
                            .into(mAvatarImage);

                    mUserNameText.setText(getNickName());
                    // The resolved nickname and avatar URL are also saved through KvUtils each
                    // time the logged-in view is drawn.
                    KvUtils.writeLoginUserNickName(getNickName());
                    KvUtils.writeLoginUserAvatar(getUserAvatar());
                } else {
                    mAvatarImage.setImageResource(R.drawable.ksad_tube_default_avatar);
                }
            }
        });
    }

    /**
     * Initial visibility is set from the current login state here, so the right container shows
     * before onBind supplies the user data.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAvatarLayout = (FrameLayout) findViewById(R.id.theater_avatar_area);
        mLoginContainer = (ViewGroup) findViewById(R.id.login_container);
        mUnLoginContainer = (ViewGroup) findViewById(R.id.unlogin_container);
        mLoginFrameLayoutBg = (FrameLayout) findViewById(R.id.mine_login_btn_bg);
        mAvatarImage = (ImageView) findViewById(R.id.ksad_mine_iv_avatar);
        mUserNameText = (TextView) findViewById(R.id.ksad_mine_tv_user_name);
        mEditIcon = (ImageView) findViewById(R.id.edit_icon);
        mCheckFailedTip = (TextView) findViewById(R.id.check_failed_tip);
        mLoginContainer.setVisibility(LoginManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mUnLoginContainer.setVisibility(LoginManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        mPlaceHolder = findViewById(R.id.place_holder);
    }

    /**
     * Each MinePageRefreshEvent is handled on the main thread and re-reads the user info from the
     * caller context before redrawing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent event) {
        refreshView();
    }

    /**
     * Unregistering here pairs with the registrations in onBind, so no events or login callbacks
     * reach this presenter after unbind.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    }
}
