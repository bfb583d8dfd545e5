package com.kwai.opensdk.sdk.model.socialshare;

/**
 * What a share shows in the Kuaishou app: a title, a description, a thumbnail and the shared
 * object (such as a {@link KwaiWebpageObject}).
 */
public class KwaiMediaMessage {
  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public boolean checkArgs() {
    return mediaObject != null && mediaObject.checkArgs();
  }

  /** A shareable object. */
  public interface IMediaObject {
    boolean checkArgs();
  }
}
