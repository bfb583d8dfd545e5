/*
 * Drives the profile header of the mine page: the logged-in and logged-out containers, the avatar,
 * the nickname, a small avatar row and the review status tip. Views are found in onCreate. onBind
 * reads the user info from the caller context's result data, renders it, and registers for
 * MinePageRefreshEvent and login changes, each of which renders again. The nickname and avatar
 * come from that user info first and from LoginManager otherwise. A tap on the avatar opens login,
 * shows the review toast, or opens profile editing, depending on the login state and the review
 * status.
 */
package com.kwai.theater.component.newmine.item.presenter;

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
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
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

public class MineAvatarPresenterNew extends Presenter {

    private ImageView mAvatarImage;

    private FrameLayout mAvatarLayout;

    private FrameLayout mLoginFrameLayoutBg;

    private TextView mUserNameText;

    private TextView mName;

    private MineNewCallerContext mMineNewCallerContext;

    private ViewGroup mLoginContainer;

    private ViewGroup mUnLoginContainer;

    private ImageView mEditIcon;

    private TextView mCheckFailedTip;

    private View mPlaceHolder;

    /**
     * Set from the caller context's result data in refreshView. getNickName fills in its nickname,
     * and onLogout clears its nickname and avatar.
     */
    private TubeUserInfo mTubeUserInfo;

    private ImageView mLittleAvatar;

    private ImageView mLittleTitle;

    private View mLittleAvatarContainer;

    /**
     * Registered at the end of onBind and removed in onUnbind; a failed login changes nothing on
     * screen.
     */
    private LoginManager.OnLoginListener mOnLoginListener =
            new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    setUpViewsByLoginStatus(true);
                }

                @Override
                public void onLoginFailure(String errorMsg) {

                }

                @Override
                public void onLogout() {
                    if (mTubeUserInfo != null) {
                        // The cached name and avatar are cleared so that the next login falls back
                        // to the values from LoginManager instead of the previous user's.
                        mTubeUserInfo.nickName = null;
                        mTubeUserInfo.avatar = null;
                    }
                    setUpViewsByLoginStatus(false);
                }
            };

    /**
     * Checks the user info's nickname first, then the LoginManager nickname, then generates one.
     */
    private String getNickName() {
        if (mTubeUserInfo != null && !TextUtils.isEmpty(mTubeUserInfo.nickName)) {
            return mTubeUserInfo.nickName;
        }
        String userNickName = LoginManager.getInstance().getUserNickName();
        if (TextUtils.isEmpty(userNickName)) {
            // Generated names are a fixed prefix plus a random number below 1,000,000, zero-padded
            // to six digits: 42 gives the prefix followed by 000042.
            userNickName = String.format("喜番%06d", new Random().nextInt(1_000_000));
        }
        if (mTubeUserInfo != null) {
            // Caching the name keeps repeated calls in one render on the same value, including a
            // random one, when user info is present.
            mTubeUserInfo.nickName = userNickName;
        }
        return userNickName;
    }

    /**
     * Same precedence as getNickName but nothing is cached, so each call may ask LoginManager
     * again.
     */
    private String getUserAvatar() {
        if (mTubeUserInfo != null && !TextUtils.isEmpty(mTubeUserInfo.avatar)) {
            return mTubeUserInfo.avatar;
        }
        return LoginManager.getInstance().getUserAvatar();
    }

    /**
     * Reads the status from the caller context's result data, not from mTubeUserInfo. The tip and
     * the placeholder are always shown one at a time.
     */
    private void handleUserCheckStatus() {
        // status 2: profile review failed
        if (mMineNewCallerContext.mMineResultData.tubeUserInfo.status == 2) {
            mCheckFailedTip.setVisibility(View.VISIBLE);
            mPlaceHolder.setVisibility(View.GONE);
        } else {
            mCheckFailedTip.setVisibility(View.GONE);
            mPlaceHolder.setVisibility(View.VISIBLE);
        }
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_HEAD_CLICK")
                .setElementParams(ConanLogExpParam.obtain().build())
        );
    }

    /**
     * mTubeUserInfo must be assigned first so that the status check and the nickname and avatar
     * getters use the latest data.
     */
    private void refreshView() {
        mTubeUserInfo = mMineNewCallerContext.mMineResultData.tubeUserInfo;
        handleUserCheckStatus();
        setUpViews();
    }

    private void setUpViews() {
        setUpViewsByLoginStatus(LoginManager.getInstance().isLogin());
    }

    /**
     * Posts all view work to the UI thread, so login callbacks from any thread can call this.
     */
    private void setUpViewsByLoginStatus(final boolean isLogin) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                // The status tip is re-applied on every render, including the ones started by
                // login changes.
                handleUserCheckStatus();
                mLoginContainer.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                mUnLoginContainer.setVisibility(isLogin ? View.GONE : View.VISIBLE);
                mLittleAvatarContainer.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                mLittleTitle.setVisibility(isLogin ? View.GONE : View.VISIBLE);

                if (isLogin) {
                    // The avatar image's current drawable is used as the placeholder, so the old
                    // picture stays until the new one loads.
                    Glide
                            .with(getContext())
                            .load(getUserAvatar())
                            .placeholder(mAvatarImage.getDrawable())
                            .centerCrop()
                            .into(mAvatarImage);
                    mUserNameText.setText(getNickName());
                    mName.setText(getNickName());
                    // The small avatar loads the same URL, center-cropped with corners rounded to
                    // 14 dp.
                    Glide
                            .with(getContext())
                            .load(getUserAvatar())
                            .placeholder(mAvatarImage.getDrawable())
                            .apply(new RequestOptions()
                                    .transform(
                                            new CenterCrop(),
                                            new RoundedCorners(ViewUtils.dip2px(getContext(), 14f))
                                    )
                            )
                            .into(mLittleAvatar);
                    // The shown nickname and avatar are saved to key-value storage on each
                    // logged-in render.
                    KvUtils.writeLoginUserNickName(getNickName());
                    KvUtils.writeLoginUserAvatar(getUserAvatar());
                } else {
                    // When logged out only the large avatar is reset to the default; the name
                    // texts are left as they were.
                    mAvatarImage.setImageResource(R.drawable.ksad_tube_default_avatar);
                }
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);

        // Assumes the caller context is a MineNewCallerContext, because refreshView reads its
        // result data.
        mMineNewCallerContext = (MineNewCallerContext) getCallerContext();
        refreshView();

        // Left-to-right gradient with five color stops and 10 dp rounded corners for the login
        // button background.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColors(new int[]{
                Color.parseColor("#FFFF8F29"),
                Color.parseColor("#FFFF8F29"),
                Color.parseColor("#FFFF882C"),
                Color.parseColor("#FFFF7535"),
                Color.parseColor("#FFFF603F")});
        float radius = ViewUtils.dip2px(getContext(), 10.0f);
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setCornerRadius(radius);
        mLoginFrameLayoutBg.setBackground(gd);

        // Logged out: opens login through RecFeedComponent, if that component is available. Logged
        // in: status 1 shows only the review toast; any other status logs the click and opens
        // profile editing.
        mAvatarLayout.setOnClickListener(view -> {
            if (!LoginManager.getInstance().isLogin()) {
                RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                if (recFeedComponent != null) {
                    recFeedComponent.gotoLogin(getActivity());
                }
            } else {
                // status 1: profile under review
                if (mTubeUserInfo.status == 1) {
                    // If the toast text is empty, the tap does nothing at all.
                    if (!TextUtils.isEmpty(mTubeUserInfo.toast)) {
                        AppToastUtil.showToast(getContext(), mTubeUserInfo.toast);
                    }
                } else {
                    logClick();
                    ProfileEditingActivity.launch(getContext(), mTubeUserInfo);
                }
            }
        });

        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only finds views and sets the first container visibility from the current login state;
        // onBind renders the full content.
        mAvatarLayout = (FrameLayout) findViewById(R.id.theater_avatar_area);
        mLoginContainer = (ViewGroup) findViewById(R.id.login_container);
        mUnLoginContainer = (ViewGroup) findViewById(R.id.unlogin_container);
        mLoginFrameLayoutBg = (FrameLayout) findViewById(R.id.mine_login_btn_bg);
        mAvatarImage = (ImageView) findViewById(R.id.ksad_mine_iv_avatar);
        mUserNameText = (TextView) findViewById(R.id.ksad_mine_tv_user_name);
        mEditIcon = (ImageView) findViewById(R.id.edit_icon);
        mCheckFailedTip = (TextView) findViewById(R.id.check_failed_tip);
        mLittleAvatar = (ImageView) findViewById(R.id.mine_little_avatar);
        mName = (TextView) findViewById(R.id.mine_little_name);
        mLittleTitle = (ImageView) findViewById(R.id.mine_little_title);

        mLittleAvatarContainer = findViewById(R.id.mine_little_user_info);
        mLoginContainer.setVisibility(
                LoginManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mUnLoginContainer.setVisibility(
                LoginManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        mPlaceHolder = findViewById(R.id.place_holder);
    }

    /**
     * Runs on the main thread and re-reads the caller context's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent event) {
        refreshView();
    }

    @Override
    public void onUnbind() {
        // Undoes both registrations made in onBind.
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    }
}
