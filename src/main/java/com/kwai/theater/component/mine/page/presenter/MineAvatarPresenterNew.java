/*
 * Drives the profile header of the mine page: the large avatar area, the compact avatar and name
 * row, the review-status tip and the logged-out banner. Views are looked up in onCreate. onBind
 * then takes the shared MineNewCallerContext, renders once, and subscribes to page refresh events
 * and login changes, each of which re-renders. Rendering always goes through
 * setUpViewsByLoginStatus, which swaps the logged-in and logged-out containers and fills name and
 * avatar from the page's user info, falling back to LoginManager values. onUnbind removes both
 * subscriptions that onBind added.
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

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.profile.ProfileEditingActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAvatarPresenterNew extends Presenter {
   private ImageView mAvatarImage;
   private FrameLayout mAvatarLayout;
   private FrameLayout mLoginFrameLayoutBg;
   private ImageView mLittleAvatar;
   private View mLittleAvatarContainer;
   private View mLittleTitle;
   private MineNewCallerContext mMineNewCallerContext;
   private TextView mName;
   /**
    * Created once in the constructor so that the same instance is passed to registerLoginListener
    * in onBind and to unregisterLoginListener in onUnbind.
    */
   private LoginManager.OnLoginListener mOnLoginListener;
   private Drawable mDefaultDrawable;
   private TextView mUserNameText;
   private TextView mCheckFailedTip;
   /**
    * Points at the same object as the caller context's tubeUserInfo after refreshView, so writes
    * made here, such as a cached nickname, are visible through the shared context.
    */
   private TubeUserInfo mTubeUserInfo;
   private ViewGroup mUnLoginContainer;
   private ViewGroup mLoginContainer;
   private View mPlaceHolder;

   public MineAvatarPresenterNew() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "1")) {
         this.mOnLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginFailure(String error) {
            }

            @Override
            public void onLoginSuccess() {
               if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                  MineAvatarPresenterNew.this.setUpViewsByLoginStatus(true);
               }
            }

            @Override
            public void onLogout() {
               if (!PatchProxy.applyVoid(this, getClass(), "2")) {
                  // Clearing the cached name and avatar makes the next login read fresh values
                  // from LoginManager instead of showing the previous account's profile.
                  if (MineAvatarPresenterNew.this.mTubeUserInfo != null) {
                     MineAvatarPresenterNew.this.mTubeUserInfo.nickName = null;
                     MineAvatarPresenterNew.this.mTubeUserInfo.avatar = null;
                  }
                  MineAvatarPresenterNew.this.setUpViewsByLoginStatus(false);
               }
            }
         };
      }
   }

   /**
    * Resolution order is: a non-empty nickname from the page's user info; otherwise LoginManager's
    * nickname; otherwise a generated one. The chosen value is written back into mTubeUserInfo, so
    * later calls return it on the first branch.
    */
   private String getNickName() {
      Object result = PatchProxy.apply(this, MineAvatarPresenterNew.class, "14");
      String nickName;
      if (result != PatchProxyResult.class) {
         nickName = (String)result;
      } else {
         if (this.mTubeUserInfo != null && !TextUtils.isEmpty(this.mTubeUserInfo.nickName)) {
            return this.mTubeUserInfo.nickName;
         }

         nickName = LoginManager.getInstance().getUserNickName();
         if (TextUtils.isEmpty(nickName)) {
            // The fallback is a fixed prefix plus six zero-padded random digits, so a draw of 4217
            // gives the prefix followed by 004217. When mTubeUserInfo is null nothing is stored,
            // and each call that reaches this line draws a new number.
            nickName = String.format("喜番%06d", new Random().nextInt(1000000));
         }

         if (this.mTubeUserInfo != null) {
            this.mTubeUserInfo.nickName = nickName;
         }
      }

      return nickName;
   }

   private String getUserAvatar() {
      Object result = PatchProxy.apply(this, MineAvatarPresenterNew.class, "13");
      // Uses the page's avatar when user info exists and its avatar is non-empty, otherwise
      // LoginManager's avatar.
      return result != PatchProxyResult.class ? (String)result : (this.mTubeUserInfo == null || TextUtils.isEmpty(this.mTubeUserInfo.avatar)) ? LoginManager.getInstance().getUserAvatar() : this.mTubeUserInfo.avatar;
   }

   /**
    * Reads status from the shared context rather than mTubeUserInfo and does not null-check
    * tubeUserInfo, so the page data must hold a user info object before this runs. Status 2 shows
    * the tip in place of the placeholder. Every other value shows the placeholder and hides the
    * tip.
    */
   private void handleUserCheckStatus() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "10")) {
         if (this.mMineNewCallerContext.mMineResultData.tubeUserInfo.status == 2) {
            this.mCheckFailedTip.setVisibility(View.VISIBLE);
            // The placeholder is the only view looked up in onCreate that is null-checked before
            // use.
            if (this.mPlaceHolder != null) {
               this.mPlaceHolder.setVisibility(View.GONE);
            }
         } else {
            this.mCheckFailedTip.setVisibility(View.GONE);
            if (this.mPlaceHolder != null) {
               this.mPlaceHolder.setVisibility(View.VISIBLE);
            }
         }

      }
   }

   private void initUnLoginTitle() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "3")) {
         ImageView mUnloginTitle = (ImageView)this.findViewById(R.id.unlogin_title_img);
         mUnloginTitle.setImageResource(R.drawable.unlogin_title_img);
      }
   }

   private void logClick() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "6")) {
         ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_HEAD_CLICK").setElementParams(ConanLogExpParam.obtain().build()));
      }
   }

   /**
    * Re-reads the user info reference each time, because a refresh event may replace the object in
    * the shared result data.
    */
   private void refreshView() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "9")) {
         this.mTubeUserInfo = this.mMineNewCallerContext.mMineResultData.tubeUserInfo;
         this.handleUserCheckStatus();
         this.setUpViews();
      }
   }

   private void setUnloginBg() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "5")) {
         GradientDrawable gradientDrawable = new GradientDrawable();
         // Five colour stops running left to right. The first two are equal, so the first quarter
         // of the width is a flat colour before the blend starts.
         gradientDrawable.setColors(new int[]{Color.parseColor("#FFFF8F29"), Color.parseColor("#FFFF8F29"), Color.parseColor("#FFFF882C"), Color.parseColor("#FFFF7535"), Color.parseColor("#FFFF603F")});
         float radius = ViewUtils.dip2px(this.getContext(), 10.0F);
         gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
         gradientDrawable.setCornerRadius(radius);
         this.mLoginFrameLayoutBg.setBackground(gradientDrawable);
      }
   }

   private void setUpViews() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "11")) {
         // The login state is read at call time instead of being kept in a field, so a refresh
         // always matches LoginManager.
         this.setUpViewsByLoginStatus(LoginManager.getInstance().isLogin());
      }
   }

   private void setUpViewsByLoginStatus(final boolean isLogin) {
      if (!PatchProxy.applyVoidBoolean(MineAvatarPresenterNew.class, "12", this, isLogin)) {
         // The work is posted through runOnUiThread, so callers such as the login listener can
         // invoke this from any thread while the view changes still happen on the UI thread.
         Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
               if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                  MineAvatarPresenterNew.this.handleUserCheckStatus();
                  // The four visibility lines below are paired so exactly one of each pair shows:
                  // login container with compact avatar row, or logged-out container with the
                  // compact title.
                  MineAvatarPresenterNew.this.mLoginContainer.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                  MineAvatarPresenterNew.this.mUnLoginContainer.setVisibility(isLogin ? View.GONE : View.VISIBLE);
                  MineAvatarPresenterNew.this.mLittleAvatarContainer.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                  MineAvatarPresenterNew.this.mLittleTitle.setVisibility(isLogin ? View.GONE : View.VISIBLE);
                  if (isLogin) {
                     // getNickName runs three times in this branch. Once a value is cached in
                     // mTubeUserInfo, all three return the same name.
                     MineAvatarPresenterNew.this.mUserNameText.setText(MineAvatarPresenterNew.this.getNickName());
                     MineAvatarPresenterNew.this.mName.setText(MineAvatarPresenterNew.this.getNickName());
                     ((RequestBuilder)((RequestBuilder)Glide.with(MineAvatarPresenterNew.this.getContext()).load(MineAvatarPresenterNew.this.getUserAvatar()).placeholder(MineAvatarPresenterNew.this.mDefaultDrawable)).circleCrop()).into(MineAvatarPresenterNew.this.mAvatarImage);
                     ((RequestBuilder)((RequestBuilder)Glide.with(MineAvatarPresenterNew.this.getContext()).load(MineAvatarPresenterNew.this.getUserAvatar()).placeholder(MineAvatarPresenterNew.this.mDefaultDrawable)).circleCrop()).into(MineAvatarPresenterNew.this.mLittleAvatar);
                     // The shown name and avatar URL are also persisted through KvUtils after the
                     // loads are started.
                     KvUtils.writeLoginUserNickName(MineAvatarPresenterNew.this.getNickName());
                     KvUtils.writeLoginUserAvatar(MineAvatarPresenterNew.this.getUserAvatar());
                  } else {
                     ((RequestBuilder)Glide.with(MineAvatarPresenterNew.this.getContext()).load(MineAvatarPresenterNew.this.mDefaultDrawable).circleCrop()).into(MineAvatarPresenterNew.this.mAvatarImage);
                     ((RequestBuilder)Glide.with(MineAvatarPresenterNew.this.getContext()).load(MineAvatarPresenterNew.this.mDefaultDrawable).circleCrop()).into(MineAvatarPresenterNew.this.mLittleAvatar);
                  }

               }
            }
         });
      }
   }

   /**
    * Order matters: the caller context must be assigned before refreshView, which reads the result
    * data through it.
    */
   @Override
   public void onBind() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "4")) {
         super.onBind();
         EventBus.getDefault().register(this);
         this.mMineNewCallerContext = (MineNewCallerContext)this.getCallerContext();
         this.refreshView();
         this.setUnloginBg();
         this.mAvatarLayout.setOnClickListener((View v) -> {
            // Tapping while logged out opens the login page, or does nothing if no LoginComponent
            // is registered. While logged in, status 1 blocks editing and only shows the server
            // toast when one is present. Any other status logs the click and opens profile editing
            // with the current user info.
            if (!LoginManager.getInstance().isLogin()) {
               LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
               if (loginComponent != null) {
                  loginComponent.goLoginPage(this.getActivity());
               }
            } else if (this.mTubeUserInfo.status == 1) {
               if (!TextUtils.isEmpty(this.mTubeUserInfo.toast)) {
                  AppToastUtil.showToast(this.getContext(), this.mTubeUserInfo.toast);
               }
            } else {
               this.logClick();
               ProfileEditingActivity.launch(this.getContext(), this.mTubeUserInfo);
            }

         });
         // Registered last, after the first render, so a login callback re-renders views that are
         // already set up.
         LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
      }
   }

   @Override
   public void onCreate() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "2")) {
         super.onCreate();
         this.mDefaultDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ksad_tube_default_avatar);
         this.mAvatarLayout = (FrameLayout)this.findViewById(R.id.theater_avatar_area);
         this.mLoginContainer = (ViewGroup)this.findViewById(R.id.login_container);
         this.mUnLoginContainer = (ViewGroup)this.findViewById(R.id.unlogin_container);
         this.mLoginFrameLayoutBg = (FrameLayout)this.findViewById(R.id.mine_login_btn_bg);
         this.mAvatarImage = (ImageView)this.findViewById(R.id.ksad_mine_iv_avatar);
         this.mUserNameText = (TextView)this.findViewById(R.id.ksad_mine_tv_user_name);
         this.mCheckFailedTip = (TextView)this.findViewById(R.id.check_failed_tip);
         this.mLittleAvatar = (ImageView)this.findViewById(R.id.mine_little_avatar);
         this.mName = (TextView)this.findViewById(R.id.mine_little_name);
         this.mLittleTitle = this.findViewById(R.id.mine_little_title);
         this.mLittleAvatarContainer = this.findViewById(R.id.mine_little_user_info);
         // Visibility is set from the login state as soon as the views exist, so the right
         // container shows before binding and the first render.
         this.mLoginContainer.setVisibility(LoginManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
         this.mUnLoginContainer.setVisibility(LoginManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
         this.mPlaceHolder = this.findViewById(R.id.place_holder);
         this.initUnLoginTitle();
      }
   }

   /**
    * Delivered on the main thread. Each refresh re-runs the full render from the latest shared
    * page data.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onMinePageRefresh(MinePageRefreshEvent event) {
      if (!PatchProxy.applyVoidOneRefs(event, this, MineAvatarPresenterNew.class, "8")) {
         this.refreshView();
      }
   }

   @Override
   public void onUnbind() {
      if (!PatchProxy.applyVoid(this, MineAvatarPresenterNew.class, "7")) {
         super.onUnbind();
         // Undoes both registrations from onBind, so a rebound presenter does not receive events
         // twice.
         EventBus.getDefault().unregister(this);
         LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
      }
   }
}
