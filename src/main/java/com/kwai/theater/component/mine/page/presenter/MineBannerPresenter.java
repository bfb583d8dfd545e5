/*
 * Shows the mine page image banner from the loaded result data and ties its auto play to the
 * hosting fragment's visibility. onCreate hides the banner, onBind fills it and subscribes to the
 * fragment's visibility changes and to page refresh events, and onUnbind removes both and destroys
 * the banner. Each refresh re-runs the same fill logic, so the banner appears or hides as the data
 * changes.
 */
package com.kwai.theater.component.mine.page.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.widget.banner.ImageBanner;
import com.kwai.theater.component.base.widget.banner.ImagerBannerData;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBannerPresenter extends Presenter {
   private ImageBanner mBanner;
   private MineNewCallerContext mCallerContext;
   /**
    * Starts the banner when the fragment becomes visible and stops it when hidden. The null checks
    * cover calls that arrive before the view is found.
    */
   private FragmentVisibleListener mFragmentVisibleListener;

   public MineBannerPresenter() {
      if (!PatchProxy.applyVoid(this, MineBannerPresenter.class, "1")) {
         this.mFragmentVisibleListener = new FragmentVisibleListener() {
            @Override
            public void onInVisible(boolean force) {
               if (!PatchProxy.applyVoidBoolean(getClass(), "2", this, force)) {
                  if (MineBannerPresenter.this.mBanner != null) {
                     MineBannerPresenter.this.mBanner.stop();
                  }

               }
            }

            @Override
            public void onVisible(boolean force) {
               if (!PatchProxy.applyVoidBoolean(getClass(), "1", this, force)) {
                  if (MineBannerPresenter.this.mBanner != null) {
                     MineBannerPresenter.this.mBanner.start();
                  }

               }
            }
         };
      }
   }

   /**
    * The banner is hidden (8 is View.GONE) when the context, the result data or its banner info is
    * null, or when the list is empty. Otherwise it gets the list tagged with the page name and is
    * shown (0 is View.VISIBLE).
    */
   private void initBanner() {
      if (!PatchProxy.applyVoid(this, MineBannerPresenter.class, "6")) {
         if (this.mCallerContext == null || this.mCallerContext.mMineResultData == null || this.mCallerContext.mMineResultData.bannerInfo == null) {
            this.mBanner.setVisibility(8);
            return;
         }

         List<BannerData> banners = this.mCallerContext.mMineResultData.bannerInfo.banners;
         if (ObjectUtil.isNotEmpty(banners)) {
            ImagerBannerData data = new ImagerBannerData();
            data.banners = banners;
            data.pageName = "TUBE_MY_PROFILE";
            this.mBanner.setData(data);
            this.mBanner.setVisibility(0);
         } else {
            this.mBanner.setVisibility(8);
         }
      }

   }

   @Override
   public void onBind() {
      if (!PatchProxy.applyVoid(this, MineBannerPresenter.class, "3")) {
         super.onBind();
         EventBus.getDefault().register(this);
         this.mCallerContext = (MineNewCallerContext)this.getCallerContext();
         // Requires the caller context's fragment to be set before binding. The same listener
         // instance is removed in onUnbind.
         this.mCallerContext.mFragment.addFragmentVisibleListener(this.mFragmentVisibleListener);
         this.initBanner();
      }
   }

   @Override
   public void onCreate() {
      if (!PatchProxy.applyVoid(this, MineBannerPresenter.class, "2")) {
         super.onCreate();
         this.mBanner = (ImageBanner)this.findViewById(R.id.mine_banner);
         // Hidden until initBanner confirms there is data to show.
         this.mBanner.setVisibility(8);
      }
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEvent(MinePageRefreshEvent event) {
      if (!PatchProxy.applyVoidOneRefs(event, this, MineBannerPresenter.class, "5")) {
         this.initBanner();
      }
   }

   @Override
   public void onUnbind() {
      if (!PatchProxy.applyVoid(this, MineBannerPresenter.class, "4")) {
         super.onUnbind();
         EventBus.getDefault().unregister(this);
         this.mCallerContext.mFragment.removeFragmentVisibleListener(this.mFragmentVisibleListener);
         // Destroyed after the listener is removed, so no visibility callback restarts a destroyed
         // banner.
         this.mBanner.destroy();
      }
   }
}
