/*
 * Holds the state of one reward-unlock offer for a tube: amounts, unlock limits, ad-free length,
 * tokens, session ids and the texts of three pieces of UI. The top bar, retain dialog and
 * watch-another dialog texts live in nested WatchTopBarInfo, WatchRetainDialogInfo and
 * WatchAnotherDialogInfo objects created with the instance. Several setters here write into those
 * objects rather than into fields of this class. Instances come from obtain(), which gives each
 * one its own random rewardNativeSessionId, and most setters return this for chaining. The nested
 * info types shown here implement Serializable as well.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.utility.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@KsJson
public class TubeRewardInfo extends BaseJsonParse implements Serializable {
    public static int ERROR_USER_CANCEL = 100001;
    /**
     * Fixed id for Java serialization; changing it makes objects serialized under the old id fail
     * to deserialize.
     */
    private static final long serialVersionUID = 7209063834758213542L;
    public int adFreeLength;
    public int amount;
    public long appId;
    public int businessId;
    public boolean canSeeOneMore;
    /**
     * This and countdownTip are top-level fields. setCountdownDoneTip and setCountdownTip write to
     * watchTopBarInfo instead, so these two change only when assigned directly.
     */
    public String countdownDoneTip;
    public String countdownTip;
    public int hasUnlockedCount;
    public String linkUrl;
    public int maxUnlockEpisodeCount;
    public int maxUnlockNumber;
    public long posId;
    @TubeRewardStyle public int rewardStyle;
    public String rewardToken;
    public int seeOneMoreUnlockCount;
    public long taskSessionId;
    public String taskToken;
    public String taskValueProcess;
    public TubeInfo tubeInfo;
    public int unlockCount;
    /**
     * These four id strings start empty rather than null, so they can be concatenated or compared
     * without a null check until a setter stores null.
     */
    public String mdSessionId = "";
    public String sessionId = "";
    public String randomRequestId = "";
    public String photoId = "";
    /**
     * Starts at 1, the same number as TubeRewardItemSource.REWARD_PHOTO; setItemSource replaces
     * it.
     */
    public int itemSource = 1;
    /**
     * Starts as an empty list, so it is non-null after construction unless reassigned.
     */
    public List<Integer> hitRules = new ArrayList<>();
    /**
     * Created eagerly because the tip, dialog and play-again setters write into these objects
     * without a null check. Replacing one with null, for example through
     * setWatchAnotherDialog(null), makes the next such setter throw a NullPointerException.
     */
    public WatchTopBarInfo watchTopBarInfo = new WatchTopBarInfo();
    public WatchRetainDialogInfo watchRetainDialogInfo = new WatchRetainDialogInfo();
    public WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
    public String rewardNativeSessionId;
    /** The deep-inspire task that the task response offers after this reward (InspireTaskVo's). */
    public boolean showDeepInspire;
    public long deepInspireTaskId;
    public String deepInspireTaskToken;
    public InspireAction inspireAction;
    public List<SwiperBannerInfo> swiperBannerInfo;

    /**
     * Gives each instance a new random UUID string as rewardNativeSessionId. If that string is
     * empty, the fallback builds one from a fixed prefix and the current milliseconds.
     */
    private TubeRewardInfo() {
        this.rewardNativeSessionId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(this.rewardNativeSessionId)) {
            this.rewardNativeSessionId = "reward_native_session_id_" + System.currentTimeMillis();
        }
    }

    public static TubeRewardInfo obtain() {
        return new TubeRewardInfo();
    }

    public TubeRewardInfo setAbandonText(String abandonText) {
        this.watchRetainDialogInfo.abandonText = abandonText;
        return this;
    }

    public TubeRewardInfo setAdFreeLength(int adFreeLength) {
        this.adFreeLength = adFreeLength;
        return this;
    }

    public TubeRewardInfo setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public TubeRewardInfo setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public TubeRewardInfo setBusinessId(int businessId) {
        this.businessId = businessId;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    public void setCanSeeOneMore(boolean canSeeOneMore) {
        this.canSeeOneMore = canSeeOneMore;
    }

    public TubeRewardInfo setCountdownDoneTip(String countdownDoneTip) {
        this.watchTopBarInfo.countdownDoneTip = countdownDoneTip;
        return this;
    }

    public TubeRewardInfo setCountdownTip(String countdownTip) {
        this.watchTopBarInfo.countdownTip = countdownTip;
        return this;
    }

    public TubeRewardInfo setDialogTitle(String dialogTitle) {
        this.watchRetainDialogInfo.dialogTitle = dialogTitle;
        return this;
    }

    public TubeRewardInfo setItemSource(int itemSource) {
        this.itemSource = itemSource;
        return this;
    }

    public TubeRewardInfo setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TubeRewardInfo setMaxUnlockEpisodeCount(int maxUnlockEpisodeCount) {
        this.maxUnlockEpisodeCount = maxUnlockEpisodeCount;
        return this;
    }

    public TubeRewardInfo setMaxUnlockNumber(int maxUnlockNumber) {
        this.maxUnlockNumber = maxUnlockNumber;
        return this;
    }

    public TubeRewardInfo setMdSessionId(String mdSessionId) {
        this.mdSessionId = mdSessionId;
        return this;
    }

    public TubeRewardInfo setPhotoId(String photoId) {
        this.photoId = photoId;
        return this;
    }

    public TubeRewardInfo setPlayAgainButtonText(String playAgainButtonText) {
        this.watchAnotherDialogInfo.playAgainButtonText = playAgainButtonText;
        return this;
    }

    public TubeRewardInfo setPlayAgainDoneText(String playAgainDoneText) {
        this.watchAnotherDialogInfo.playAgainDoneText = playAgainDoneText;
        return this;
    }

    public TubeRewardInfo setPlayAgainText(String playAgainText) {
        this.watchAnotherDialogInfo.playAgainText = playAgainText;
        return this;
    }

    public TubeRewardInfo setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public TubeRewardInfo setRewardCountDownTime(int rewardCountDownTime) {
        this.watchTopBarInfo.rewardCountDownTime = rewardCountDownTime;
        return this;
    }

    /**
     * Takes a plain int. The TubeRewardStyle annotation is on the field only, and the value is
     * stored unchecked.
     */
    public TubeRewardInfo setRewardStyle(int rewardStyle) {
        this.rewardStyle = rewardStyle;
        return this;
    }

    public TubeRewardInfo setSeeOneMoreUnlockCount(int seeOneMoreUnlockCount) {
        this.seeOneMoreUnlockCount = seeOneMoreUnlockCount;
        return this;
    }

    public TubeRewardInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public TubeRewardInfo setTubeInfo(TubeInfo tubeInfo) {
        this.tubeInfo = tubeInfo;
        return this;
    }

    public TubeRewardInfo setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
        return this;
    }

    /**
     * Replaces the whole nested object, so play-again texts set earlier through setPlayAgain* are
     * lost unless the new object carries them.
     */
    public TubeRewardInfo setWatchAnotherDialog(WatchAnotherDialogInfo watchAnotherDialogInfo) {
        this.watchAnotherDialogInfo = watchAnotherDialogInfo;
        return this;
    }

    /**
     * The action of the task response's deep-inspire task. It is carried from the response to the
     * reward info and written back as JSON; nothing in the app reads a field of it, so it holds none.
     */
    public static class InspireAction extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** A banner of the reward page's top swiper: its icons and subtitle (read by SwiperBannerInfoHolder). */
    public static class SwiperBannerInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<String> topIconUrls = new ArrayList<>();
        public String topSubTitle;
    }

    /** The extra neo value of a reward's second stage (read by SecondInfoHolder). */
    public static class SecondInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int extraNeoValue;
    }
}
