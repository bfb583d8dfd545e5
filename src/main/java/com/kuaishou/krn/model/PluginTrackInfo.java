package com.kuaishou.krn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the plug-in that carries a KRN page was made ready (times and whether it was downloaded,
 * installed or loaded from local storage); travels inside LaunchModel and is reported with the
 * bundle's load info. All zero/false when no plug-in step ran.
 */
public class PluginTrackInfo implements Parcelable {
  private long mPluginStartTime;
  private long mPluginEndTime;
  private boolean mPluginDownloaded;
  private boolean mPluginInstalled;
  private boolean mPluginLoadedFormLocal;
  /** When the page's shell container (e.g. the multi-tab KwaiRnFragment) was made; 0 if none. */
  private long mContainerCreateTime;

  public PluginTrackInfo() {}

  protected PluginTrackInfo(Parcel in) {
    mPluginStartTime = in.readLong();
    mPluginEndTime = in.readLong();
    mPluginDownloaded = in.readByte() != 0;
    mPluginInstalled = in.readByte() != 0;
    mPluginLoadedFormLocal = in.readByte() != 0;
    mContainerCreateTime = in.readLong();
  }

  public long getPluginStartTime() {
    return mPluginStartTime;
  }

  public long getPluginEndTime() {
    return mPluginEndTime;
  }

  public boolean isPluginDownloaded() {
    return mPluginDownloaded;
  }

  public boolean isPluginInstalled() {
    return mPluginInstalled;
  }

  public boolean isPluginLoadedFormLocal() {
    return mPluginLoadedFormLocal;
  }

  public long getContainerCreateTime() {
    return mContainerCreateTime;
  }

  public void setContainerCreateTime(long containerCreateTime) {
    mContainerCreateTime = containerCreateTime;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mPluginStartTime);
    dest.writeLong(mPluginEndTime);
    dest.writeByte((byte) (mPluginDownloaded ? 1 : 0));
    dest.writeByte((byte) (mPluginInstalled ? 1 : 0));
    dest.writeByte((byte) (mPluginLoadedFormLocal ? 1 : 0));
    dest.writeLong(mContainerCreateTime);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<PluginTrackInfo> CREATOR = new Creator<PluginTrackInfo>() {
    @Override
    public PluginTrackInfo createFromParcel(Parcel in) {
      return new PluginTrackInfo(in);
    }

    @Override
    public PluginTrackInfo[] newArray(int size) {
      return new PluginTrackInfo[size];
    }
  };
}
