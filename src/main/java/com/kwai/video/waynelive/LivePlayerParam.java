package com.kwai.video.waynelive;

/**
 * Which live a play is: the anchor and the live stream.
 */
public class LivePlayerParam {
  public final String anchorId;
  public final String liveStreamId;

  private LivePlayerParam(Builder builder) {
    this.anchorId = builder.anchorId;
    this.liveStreamId = builder.liveStreamId;
  }

  public static class Builder {
    private String anchorId;
    private String liveStreamId;

    public Builder setAnchorId(String anchorId) {
      this.anchorId = anchorId;
      return this;
    }

    public Builder liveStreamId(String liveStreamId) {
      this.liveStreamId = liveStreamId;
      return this;
    }

    public LivePlayerParam build() {
      return new LivePlayerParam(this);
    }
  }
}
