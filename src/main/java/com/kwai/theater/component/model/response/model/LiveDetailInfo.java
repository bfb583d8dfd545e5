/*
 * Describes a live stream entry, with play info, author and user ids, deeplink, shop item, reward
 * settings and extra ad info, and exposes it through ILiveDetailInfo. Instances come from obtain()
 * or parsing. The chained setters return this so they can be called in one expression, and several
 * of them write into the nested LiveRewardInfo rather than into this object.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ILiveDetailInfo;
import com.kwai.kmp.sdk.models.ILiveRewardInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.UUID;

@KsJson
public class LiveDetailInfo extends BaseJsonParse implements Serializable, ILiveDetailInfo {

  private static final long serialVersionUID = 6339741448253211907L;
  public String playInfo;
  public String authorId;
  public String kwaiUserId;
  public String liveStreamId;
  public String deeplink;
  public String shopItemId;
  /**
   * Set once per instance from a random UUID, so two objects built for the same stream still have
   * different keys.
   */
  public String pageDataKey;
  public LiveRewardInfo rewardInfo;
  public LiveExtAdInfo extAdInfo;

  public LiveDetailInfo() {
    if (PatchProxy.applyVoid(this, LiveDetailInfo.class, "1")) {
      return;
    }
    // Both nested objects are created up front, so the reward setters below can write into
    // rewardInfo without a null check.
    rewardInfo = new LiveRewardInfo();
    extAdInfo = new LiveExtAdInfo();
    pageDataKey = String.valueOf(UUID.randomUUID());
  }

  /**
   * Returns a new instance unless PatchProxy supplies a result.
   */
  public static LiveDetailInfo obtain() {
    Object result = PatchProxy.apply(null, LiveDetailInfo.class, "2");
    if (result != PatchProxyResult.class) {
      return (LiveDetailInfo) result;
    }
    return new LiveDetailInfo();
  }

  @Override
  public String getAuthorId() {
    return authorId;
  }

  @Override
  public String getDeeplink() {
    return deeplink;
  }

  @Override
  public String getKwaiUserId() {
    return kwaiUserId;
  }

  @Override
  public String getLiveStreamId() {
    return liveStreamId;
  }

  @Override
  public String getPageDataKey() {
    return pageDataKey;
  }

  @Override
  public String getPlayInfo() {
    return playInfo;
  }

  @Override
  public ILiveRewardInfo getRewardInfo() {
    return rewardInfo;
  }

  @Override
  public String getShopItemId() {
    return shopItemId;
  }

  /**
   * Writes into the nested rewardInfo. It fails if rewardInfo has been set to null, for example by
   * parsing.
   */
  public LiveDetailInfo setAdFreeLength(int adFreeLength) {
    rewardInfo.adFreeLength = adFreeLength;
    return this;
  }

  public LiveDetailInfo setAuthorId(String authorId) {
    this.authorId = authorId;
    return this;
  }

  public LiveDetailInfo setDeeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

  /**
   * Replaces the whole ad info object. Passing null is stored as is.
   */
  public LiveDetailInfo setExtAdInfo(LiveExtAdInfo extAdInfo) {
    this.extAdInfo = extAdInfo;
    return this;
  }

  public LiveDetailInfo setKwaiUserId(String kwaiUserId) {
    this.kwaiUserId = kwaiUserId;
    return this;
  }

  public LiveDetailInfo setLiveStreamId(String liveStreamId) {
    this.liveStreamId = liveStreamId;
    return this;
  }

  public LiveDetailInfo setPlayInfo(String playInfo) {
    this.playInfo = playInfo;
    return this;
  }

  /**
   * Like the other reward setters, this changes the shared rewardInfo object that getRewardInfo
   * returns.
   */
  public LiveDetailInfo setRewardAmount(long rewardAmount) {
    rewardInfo.rewardAmount = rewardAmount;
    return this;
  }

  public LiveDetailInfo setRewardStyle(int rewardStyle) {
    rewardInfo.rewardStyle = rewardStyle;
    return this;
  }

  public LiveDetailInfo setRewardTimeSecond(long rewardTimeSecond) {
    rewardInfo.rewardTimeSecond = rewardTimeSecond;
    return this;
  }

  public LiveDetailInfo setShopItemId(String shopItemId) {
    this.shopItemId = shopItemId;
    return this;
  }

  public LiveDetailInfo setUnlockCount(int unlockCount) {
    rewardInfo.unlockCount = unlockCount;
    return this;
  }
}
