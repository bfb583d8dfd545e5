package com.kwai.theater.framework.core.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

/**
 * What a reward ad's page hands back to the screen that asked for it (TubeRewardCallback): which
 * ad won and how it was shown, how many rewards were earned, and the error when none was.
 */
@KsJson
public class RewardCallbackInfo extends BaseJsonParse {
    public int adType;
    public int renderType;
    public int rewardType;
    public long taskSessionId;
    public String sessionId;
    /**
     * 获得奖励的次数
     */
    public int totalSuccessCount;
    public int errorCode;
    public String errorMsg;
    public long llsid;
    public long creativeId;
    public String rewardToken;
    public long photoId;
    public String randomRequestId;
    public long requestId;
    public long ecpm;
    public String extInfo;
    public BidInfo bidInfo;
    /**
     * The ad, page, position, amount, business and tag of a reward that a web page asked for; the
     * bridge answers them to the page (TubeRewardHelper), with the page's own extra data.
     */
    public long adId;
    public long pageId;
    public long positionId;
    public int amount;
    public int businessId;
    public String tag;
    public String extraData;

    public static RewardCallbackInfo obtain() {
        return new RewardCallbackInfo();
    }

    public static RewardCallbackInfo create() {
        return new RewardCallbackInfo();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getTotalSuccessCount() {
        return totalSuccessCount;
    }

    /**
     * The rewards earned; each one unlocks its share of episodes.
     */
    public int getRewardCount() {
        return totalSuccessCount;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public int getAdType() {
        return adType;
    }

    public int getRenderType() {
        return renderType;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getRewardType() {
        return rewardType;
    }

    public long getAdId() {
        return adId;
    }

    public long getPageId() {
        return pageId;
    }

    public long getPositionId() {
        return positionId;
    }

    public int getAmount() {
        return amount;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getLlsid() {
        return llsid;
    }

    public long getPhotoId() {
        return photoId;
    }

    public long getEcpm() {
        return ecpm;
    }

    public RewardCallbackInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RewardCallbackInfo setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RewardCallbackInfo setRewardType(int rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    public RewardCallbackInfo setTaskSessionId(long taskSessionId) {
        this.taskSessionId = taskSessionId;
        return this;
    }

    public RewardCallbackInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public RewardCallbackInfo setTotalSuccessCount(int totalSuccessCount) {
        this.totalSuccessCount = totalSuccessCount;
        return this;
    }

    public RewardCallbackInfo setVerifyCount(int verifyCount) {
        return setTotalSuccessCount(verifyCount);
    }

    public RewardCallbackInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public RewardCallbackInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public RewardCallbackInfo setErrorMessage(String errorMessage) {
        return setErrorMsg(errorMessage);
    }

    public RewardCallbackInfo setLlsid(long llsid) {
        this.llsid = llsid;
        return this;
    }

    public RewardCallbackInfo setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public RewardCallbackInfo setRewardToken(String rewardToken) {
        this.rewardToken = rewardToken;
        return this;
    }

    public RewardCallbackInfo setPhotoId(long photoId) {
        this.photoId = photoId;
        return this;
    }

    public RewardCallbackInfo setRandomRequestId(String randomRequestId) {
        this.randomRequestId = randomRequestId;
        return this;
    }

    public RewardCallbackInfo setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public RewardCallbackInfo setEcpm(long ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public RewardCallbackInfo setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public RewardCallbackInfo setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
        return this;
    }

    /**
     * The bidding behind the shown ad: the winning source and each source's best offer.
     */
    @KsJson
    public static class BidInfo extends BaseJsonParse {
        public int winSource;
        public List<SourceInfo> sourceInfos;

        public BidInfo setWinSource(int winSource) {
            this.winSource = winSource;
            return this;
        }

        public BidInfo setSourceInfos(List<SourceInfo> sourceInfos) {
            this.sourceInfos = sourceInfos;
            return this;
        }
    }

    /**
     * One ad source's best offer: its ad type, its ecpm and the position it was asked for.
     */
    @KsJson
    public static class SourceInfo extends BaseJsonParse {
        public int name;
        public long score;
        public String posId;

        public SourceInfo setName(int name) {
            this.name = name;
            return this;
        }

        public SourceInfo setScore(long score) {
            this.score = score;
            return this;
        }

        public SourceInfo setPosId(String posId) {
            this.posId = posId;
            return this;
        }
    }
}
