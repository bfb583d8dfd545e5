/*
 * Holds one prefetch request's settings and state as public fields; subclasses build a primary and
 * a backup Hodor preload task from them, and the getters return the fields as they stand.
 */
package com.kwai.video.wayne.extend.prefetcher;

import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.hodor.AbstractHodorPreloadTask;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PrefetchTask {


  //Prefetch Tast Attributes
  public String url;
  public int priority;
  /**
   * Set up by the constructor, so it is never null on a new task, while the other reference fields
   * stay null until a caller assigns them.
   */
  public AtomicInteger counter;
  @BasePrefetchModel.VodPreloadType
  public int preloadType;
  public PrefetchListener listener;

  //StateAttribute
  //Indicates whether this Task is completed
  public boolean finished;

  //Prefetch Tast Attributes
  public String fileKey;
  public String filePath;
  public String key;

  public AwesomeCacheCallback cacheCallback;

  public AbstractHodorPreloadTask hodorTask;

  public PrefetchTask() {
    counter = new AtomicInteger();
  }

  public String getFilePath() {
    return filePath;
  }

  public AwesomeCacheCallback getCacheCallback() {
    return cacheCallback;
  }

  public abstract AbstractHodorPreloadTask createPreloadTask();


  public abstract AbstractHodorPreloadTask createBackupPreloadTask();

  public String getUrl() {
    return url;
  }

  public int getPriority() {
    return priority;
  }

  public AtomicInteger getCounter() {
    return counter;
  }

  public String getFileKey() {
    return fileKey;
  }
}
