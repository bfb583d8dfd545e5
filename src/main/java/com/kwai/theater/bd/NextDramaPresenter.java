/*
 * Adapts the Baidu splash SDK to IHostBdAdSplash: preloadSplash stores the host listener and
 * starts loading a SplashAd, and showSplash later displays it in a container. Each SDK splash
 * event is logged and forwarded unchanged to the stored listener, except onADLoaded, which first
 * turns the ad's eCPM level into an int. Callbacks read the splashAd and listener fields when they
 * fire, so a second preload redirects later events to the newer ad and listener.
 */
package com.kwai.theater.bd;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.host.ad.bd.SplashBdAdListener;

import java.util.Map;

public class NextDramaPresenter  implements IHostBdAdSplash {
    /**
     * Null until the first preload; each load replaces it.
     */
    public SplashAd splashAd;
    public SplashBdAdListener listener;


    @Override
    public void releaseSplash() {

    }

    @Override
    public void preloadSplash(Context context, Map<String, Object> model,SplashBdAdListener listener) {
        this.listener = listener;
        // model must hold posId and an Integer delayTime; if either is missing, toString or
        // unboxing to int throws NullPointerException.
        loadSplashAd(context, model.get("posId").toString() , (Integer) model.get("delayTime"));
    }

    @Override
    public void showSplash(ViewGroup container) {

        // Relies on preloadSplash having run; there is no readiness check, so load progress
        // reaches the caller only through the listener callbacks.
        splashAd.show(container);

    }




    /**
     * 加载开屏广告
     *
     * @param activity     上下文
     * @param posId        广告位ID
     * @param delaytime    延时参数
     */
    public final void loadSplashAd(Context activity, String posId, int delaytime) {

        // 创建监听器
        SplashInteractionListener adListener = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                Logger2.i("BDSpAdServiceManager", "onAdDismissed");
                // The listener may be null, so this and every later callback check it before
                // forwarding.
                if(listener != null){
                    listener.onAdDismissed( );
                }
            }

            @Override
            public void onAdPresent() {
                Logger2.i("BDSpAdServiceManager", "onAdPresent");
                if(listener != null){
                    listener.onAdPresent( );
                }
            }

            @Override
            public void onAdClick() {
                Logger2.i("BDSpAdServiceManager", "onAdClick");
                if(listener != null){
                    listener.onAdClick( );
                }
            }

            @Override
            public void onLpClosed() {
                Logger2.i("BDSpAdServiceManager", "lp页面关闭");
                if(listener != null){
                    listener.onLpClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                Logger2.i("BDSpAdServiceManager", "onAdFailed "+ reason);
                if(listener != null){
                    listener.onAdFailed(reason);
                }
            }

            @Override
            public void onAdExposed() {
                Logger2.i("BDSpAdServiceManager", "onAdExposed");
                if(listener != null){
                    listener.onAdExposed();
                }
            }

            @Override
            public void onAdSkip() {
                Logger2.i("BDSpAdServiceManager", "onAdSkip");
                if(listener != null){
                    listener.onAdSkip();
                }

            }

            @Override
            public void onAdCacheSuccess() {
                Logger2.i("BDSpAdServiceManager", "onAdCacheSuccess");
                if(listener != null){
                    listener.onAdCacheSuccess();
                }
            }

            @Override
            public void onAdCacheFailed() {
                Logger2.i("BDSpAdServiceManager", "onAdCacheFailed");
                if(listener != null){
                    listener.onAdCacheFailed();
                }
            }

            @Override
            public void onADLoaded() {
                // A null or non-numeric eCPM level, such as when there is no bid, is reported as 0.
                int i = 0;
                try {
                    // Reads the field, so after a newer preload this parses the newer ad's level;
                    // for example "12" gives 12, while null or "" is caught and leaves 0.
                    i = Integer.parseInt(splashAd.getECPMLevel());
                } catch (NumberFormatException e) {
                    Logger2.i("BDSpAdServiceManager", "onADLoaded: no ecpm level");
                }
                Logger2.i("BDSpAdServiceManager", "onADLoaded: originEcpm="+ i);
                if(listener != null){
                    listener.onADLoaded(i);
                }

            }
        };


        // 配置广告请求参数
        RequestParameters.Builder requestBuilder = new RequestParameters.Builder();
        // Extras are string pairs, so 4200 goes to the SDK as the text "4200".
        requestBuilder.addExtra("timeout", String.valueOf(4200));
        requestBuilder.addExtra("displayDownloadInfo", "true"); // 显示下载信息
        requestBuilder.addExtra("use_dialog_frame", "true");


        // 创建并加载广告
        splashAd = new SplashAd(activity, posId, requestBuilder.build(), adListener);
        // The outcome comes back through adListener, such as onADLoaded or onAdFailed.
        splashAd.load();

    }



}
