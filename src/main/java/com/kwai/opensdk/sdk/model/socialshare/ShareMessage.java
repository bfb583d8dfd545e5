package com.kwai.opensdk.sdk.model.socialshare;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

/**
 * Shares a {@link KwaiMediaMessage} to a Kuaishou app's friends.
 */
public class ShareMessage {
  public static class Req extends BaseReq {
    public KwaiMediaMessage message;

    @Override
    public KwaiOpenSdkCmdEnum getCommand() {
      return KwaiOpenSdkCmdEnum.CMD_SHARE_MESSAGE;
    }

    @Override
    public boolean checkArgs() {
      return message != null && message.checkArgs();
    }
  }

  public static class Resp extends BaseResp {
    @Override
    public KwaiOpenSdkCmdEnum getCommand() {
      return KwaiOpenSdkCmdEnum.CMD_SHARE_MESSAGE;
    }

    @Override
    public boolean checkArgs() {
      return true;
    }
  }
}
