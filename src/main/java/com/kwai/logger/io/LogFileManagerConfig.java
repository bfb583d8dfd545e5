/*
 * Holds the per-module settings a LogFileManager uses: module name, keep period in days, storage
 * capacity and block size in bytes. The constructor is private, so instances come only from
 * Builder, which derives the block size from the capacity instead of taking it directly.
 */
package com.kwai.logger.io;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class LogFileManagerConfig {
  public String mModuleName;
  /**
   * In days; cleanFileExpired multiplies it by 86,400,000 ms.
   */
  public int mKeepPeriod;
  public long mFileStorageCapacity;
  public long mFileBlockSize;

  private LogFileManagerConfig(String moduleName, int keepPeriod, long fileStorageCapacity, long fileBlockSize) {
    if (PatchProxy.isSupport(LogFileManagerConfig.class) && PatchProxy.applyVoidFourRefs(moduleName, keepPeriod, fileStorageCapacity, fileBlockSize, this, LogFileManagerConfig.class, "1")) {
      return;
    }
    mModuleName = moduleName;
    mKeepPeriod = keepPeriod;
    mFileStorageCapacity = fileStorageCapacity;
    mFileBlockSize = fileBlockSize;
  }

  public static class Builder {
    /**
     * 20,971,520 bytes; MIN_SIZE is 1,048,576 bytes.
     */
    private static final long MAX_SIZE = 20 * 1024 * 1024;
    private static final long MIN_SIZE = 1024 * 1024;
    private String mModuleName;
    private int mKeepPeriod;
    private long mFileStorageCapacity;
    private long mFileBlockSize;

    public Builder() {
      if (PatchProxy.applyVoid(this, Builder.class, "1")) {
        return;
      }
      // The keep period defaults to 7 days. Capacity and block size stay 0 until
      // setFileStorageCapacity is called.
      mKeepPeriod = 7;
    }

    public Builder setModuleName(String moduleName) {
      mModuleName = moduleName;
      return this;
    }

    public Builder setKeepPeriod(int keepPeriod) {
      mKeepPeriod = keepPeriod;
      return this;
    }

    public Builder setFileStorageCapacity(long fileStorageCapacity) {
      Object result = PatchProxy.applyLong(Builder.class, "2", this, fileStorageCapacity);
      if (result != PatchProxyResult.class) {
        return (Builder) result;
      }
      mFileStorageCapacity = fileStorageCapacity;
      // The block size is always recomputed from the capacity, so calling the setters in any order
      // gives the same result.
      mFileBlockSize = calculateBlockSize(fileStorageCapacity);
      return this;
    }

    private long calculateBlockSize(long fileStorageCapacity) {
      Object result = PatchProxy.applyLong(Builder.class, "3", this, fileStorageCapacity);
      if (result != PatchProxyResult.class) {
        return ((Number) result).longValue();
      }
      // Example: 50 MB gives 5 MB, and 500 MB is capped at 20 MB. 5 MB gives 0.5 MB, which is
      // below the minimum, so min(1.67 MB, 1 MB) = 1 MB. 2 MB gives min(699,050, 1,048,576) =
      // 699,050 bytes.
      long defBlockSize = fileStorageCapacity / 10;
      if (defBlockSize > MAX_SIZE) {
        return MAX_SIZE;
      } else if (defBlockSize < MIN_SIZE) {
        return Math.min(fileStorageCapacity / 3, MIN_SIZE);
      }
      return defBlockSize;
    }

    public LogFileManagerConfig build() {
      Object result = PatchProxy.apply(this, Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (LogFileManagerConfig) result;
      }
      // Copies the current values, so later setter calls do not change a config already built.
      return new LogFileManagerConfig(mModuleName, mKeepPeriod, mFileStorageCapacity, mFileBlockSize);
    }
  }
}
