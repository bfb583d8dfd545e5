/*
 * Adapts the Baidu reward video SDK to IHostBdAdReward: fetchRewardAd creates and loads a
 * RewardVideoAd whose SDK listener logs and forwards each event to the host's RewardBdAdListener,
 * and showRewardAd displays it. The fields ad and listener hold the latest fetch, so each fetch
 * replaces both and events from an earlier ad reach whichever listener is current when they fire.
 * The ad's eCPM level string is turned into a number for the load and download callbacks.
 */
package com.kwai.theater.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kwai.theater.api.core.util.StringUtil;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.bd.IHostBdAdReward;
import com.kwai.theater.api.host.ad.bd.RewardBdAdListener;

import java.util.Map;

public class BaiduRewardAd implements IHostBdAdReward {
    /**
     * Most recent ad from fetchRewardAd; null before the first fetch, which showRewardAd checks.
     */
    public RewardVideoAd ad;
    /**
     * Callbacks read this field when they fire, so they use the listener from the latest fetch; it
     * may be null, which each callback checks.
     */
    public RewardBdAdListener listener;

    @Override
    public void releaseReward() {

    }


    /**
     * The eCPM callbacks read the ad created by this call, so a later fetch does not change the
     * eCPM level that an earlier ad reports.
     */
    @Override
    public void fetchRewardAd(Activity activity, Map<String, Object> config, RewardBdAdListener listener) {
        // 设置新回调监听器
        this.listener = listener;
        // One-element array lets the anonymous listener reach this fetch's ad, which can only be
        // built after the listener exists because its constructor takes it.
        final RewardVideoAd[] fetchedAd = new RewardVideoAd[1];

        // 创建激励视频广告回调
        RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                // Log lines print the field ad, which may already be a later fetch's ad.
                Logger2.d("BdAdReward","onVideoDownloadSuccess: 视频下载成功 model:"+ad);
                // 视频下载成功
                if (BaiduRewardAd.this.listener != null) {
                    // When StringUtil.c reports true for the level, 0 is sent; otherwise the level
                    // is parsed, so "35" arrives as 35L.
                    BaiduRewardAd.this.listener.onVideoDownloadSuccess(
                            StringUtil.c(fetchedAd[0].getECPMLevel()) ? 0 :
                                    (long) Integer.parseInt(fetchedAd[0].getECPMLevel()));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger2.d("BdAdReward","onVideoDownloadFailed: 视频下载失败 model:"+ad);

                // 视频下载失败
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onVideoDownloadFailed();
                }

            }

            @Override
            public void onAdShow() {
                Logger2.d("BdAdReward", "onAdShow: 广告展示 model:"+ad);

                // 广告展示
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdShow();
                }

            }


            @Override
            public void onAdClose(float v) {
                Logger2.d("BdAdReward","onAdClose: 广告关闭, 观看时长: "+v+"秒");
                // 广告关闭
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdClose(v);
                }
            }



            @Override
            public void playCompletion() {
                Logger2.d("BdAdReward","playCompletion: 视频播放完成 model:"+ad);

                // 视频播放完成
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.playCompletion();
                }
            }

            @Override
            public void onAdLoaded() {
                // ECPM 为空时按 0 处理
                int ecpm = StringUtil.c(fetchedAd[0].getECPMLevel()) ? 0 : Integer.parseInt(fetchedAd[0].getECPMLevel());
                Logger2.d("BdAdReward","onAdLoaded: 广告加载成功 model:"+ad+ ",  ecpm:" + ecpm);
                // 广告加载成功
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdLoaded(ecpm);
                }
            }

            @Override
            public void onAdFailed(String s) {
                Logger2.d("BdAdReward","onAdFailed: 广告加载失败, 错误信息: "+s);
                // 广告加载失败
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdFailed(s);
                }
            }

            @Override
            public void onAdSkip(float v) {
                Logger2.d("BdAdReward", "onAdSkip: 广告跳过, 观看时长: "+v+"秒 model:"+ad);
                // 广告跳过
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdSkip(v);
                }
            }

            @Override
            public void onAdClick() {
                Logger2.d("BdAdReward","onAdClick: 广告点击 model:"+ad);
                // 广告点击
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onAdClick();
                }

            }

            @Override
            public void onRewardVerify(boolean b) {
                Logger2.d("BdAdReward","onRewardVerify: 奖励验证, 验证结果: "+b+" model:"+ad);
                // 奖励验证
                if (BaiduRewardAd.this.listener != null) {
                    BaiduRewardAd.this.listener.onRewardVerify(b);
                }
            }
        };

        // 创建广告实例
        ad = new RewardVideoAd(activity, (String) config.get("posId"), adListener);
        // Stored before load() so callbacks raised by loading find the ad in fetchedAd[0].
        fetchedAd[0] = ad;

        // The outcome arrives through onAdLoaded or onAdFailed, not as a return value.
        ad.load();

        Logger2.d("BdAdReward","mBDRewardAd.load "+" model:"+ad);
    }

    @Override
    public void showRewardAd(Activity activity) {
        // Both early exits only log, so the caller gets no callback when nothing is shown.
        if(ad == null){
            Logger2.d("BdAdReward","mBDRewardAd is null");
            return;
        }
        // 检查广告是否就绪
        if(!ad.isReady()){
            Logger2.d("BdAdReward","mBDRewardAd is not ready");
            return;
        }
        // Applied on every show, to whichever ad the latest fetch created.
        ad.setShowDialogOnSkip(true);
        // 展示广告
        ad.show(activity);

    }

}
