/*
 * Chainable report record for reward-ad bidding. Callers fill it through the fluent setters, each
 * of which returns the same instance. It carries the cid and ecpm of the two bidding sources, the
 * winner type, the ad type and a status taken from the int constants below. biddingType is fixed
 * when the object is created, to 1 or -1 depending on a config switch.
 */
package com.kwai.theater.component.reward.reward.monitor;

import com.kwai.theater.framework.config.config.ConfigKeys;
import com.kwai.theater.framework.config.config.ConfigHelper;
import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

import java.io.Serializable;

/**
 * 竞价统计数据埋点
 */
@KsJson
public class RewardBiddingMonitorInfo extends CommercialBaseInfo implements Serializable {

	public static final long serialVersionUID = 1080394611500009098L;

	/**
	 * -1:未知竞价，1:支持竞价
	 */
	public int biddingType =
			ConfigHelper.isConfigEnabled(ConfigKeys.BIDDING_TYPE_ENABLED) ? 1 : -1;

	/**
	 * 联盟广告cid
	 */
	public long biddingUnionAdCid;
	/**
	 * 联盟广告ecpm
	 */
	public long biddingUnionAdEcpm;

	/**
	 * 快手广告cid
	 */
	public long biddingKwaiAdCid;
	/**
	 * 快手广告ecpm
	 */
	public long biddingKwaiAdEcpm;

	/**
	 * 竞胜广告类型
	 */
	public long biddingWinnerAdType;

	/**
	 * 广告类型
	 */
	public long adType;

	/**
	 * 广告位
	 */
	public long posId;

	/**
	 * 上报状态
	 */
	public int status;

	/**
	 * 广告返回
	 */
	public final static int AD_RETURN = 2;

	/**
	 * 竞价
	 */
	public final static int AD_BIDDING = 3;

	/**
	 * 广告展现
	 */
	public final static int AD_SHOW = 4;

	/**
	 * 动作执行点击
	 */
	public final static int PERFORM_CLICK = 1;

	/**
	 * 奖励成功
	 */
	public final static int REWARD_SUCCESS = 5;

	/**
	 * These covariant overrides keep a chain typed as this class, so
	 * setErrorCode(...).setBiddingKwaiAdCid(...) compiles without a cast.
	 */
	public @Override RewardBiddingMonitorInfo setErrorCode(int errorCode) {
		super.setErrorCode(errorCode);
		return this;
	}

	public @Override RewardBiddingMonitorInfo setErrorMsg(String errorMsg) {
		super.setErrorMsg(errorMsg);
		return this;
	}

	/**
	 * Unlike the other setters, this one returns the base setter's result cast to this class. The
	 * cast succeeds only if that result is an instance of this class, such as this.
	 */
	public @Override
	RewardBiddingMonitorInfo setPosId(long posId) {
		return (RewardBiddingMonitorInfo) super.setPosId(posId);
	}

	public RewardBiddingMonitorInfo setBiddingUnionAdCid(long biddingUnionAdCid) {
		this.biddingUnionAdCid = biddingUnionAdCid;
		return this;
	}

	public RewardBiddingMonitorInfo setBiddingUnionAdEcpm(long biddingUnionAdEcpm) {
		this.biddingUnionAdEcpm = biddingUnionAdEcpm;
		return this;
	}

	public RewardBiddingMonitorInfo setBiddingKwaiAdCid(long biddingKwaiAdCid) {
		this.biddingKwaiAdCid = biddingKwaiAdCid;
		return this;
	}

	public RewardBiddingMonitorInfo setBiddingKwaiAdEcpm(long biddingKwaiAdEcpm) {
		this.biddingKwaiAdEcpm = biddingKwaiAdEcpm;
		return this;
	}

	public RewardBiddingMonitorInfo setAdType(long adType) {
		this.adType = adType;
		return this;
	}

	public RewardBiddingMonitorInfo setBiddingWinnerAdType(long winnerAdType) {
		this.biddingWinnerAdType = winnerAdType;
		return this;
	}

	/**
	 * Writes this class's own status field and does not call the base setter.
	 */
	@Override
	public RewardBiddingMonitorInfo setStatus(int status) {
		this.status = status;
		return this;
	}
}
