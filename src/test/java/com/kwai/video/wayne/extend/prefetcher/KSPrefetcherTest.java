package com.kwai.video.wayne.extend.prefetcher;

import static org.junit.Assert.assertEquals;

import com.kwai.video.hodor.AbstractHodorPreloadTask;

import org.junit.After;
import org.junit.Test;

/** The prefetch queue: a queued video's preload runs until it is removed, or the queue overflows. */
public class KSPrefetcherTest {

  @After
  public void tearDown() {
    KSPrefetcher.getInstance().removeAll();
  }

  @Test
  public void removedAndOverflowingModelsStopTheirPreload() {
    KSPrefetcher prefetcher = KSPrefetcher.getInstance();
    NomalPrefetchModel kept = new NomalPrefetchModel("http://127.0.0.1/v/kept.mp4", "kept", 5);
    NomalPrefetchModel removed = new NomalPrefetchModel("http://127.0.0.1/v/removed.mp4", "removed", 5);
    prefetcher.addTask(kept);
    prefetcher.addTask(removed);
    prefetcher.removePrefetchModel(removed);
    assertEquals(AbstractHodorPreloadTask.STATE_SUBMITTED, kept.preloadTask.getState());
    assertEquals(AbstractHodorPreloadTask.STATE_CANCELLED, removed.preloadTask.getState());

    // a full queue drops its lowest priority: the low one added first goes, not the kept one
    NomalPrefetchModel low = new NomalPrefetchModel("http://127.0.0.1/v/low.mp4", "low", 0);
    prefetcher.addTask(low);
    for (int i = 0; i < PrefetchConfig.DEFAULT_QUEUE_LIMIT - 1; i++) {
      prefetcher.addTask(new NomalPrefetchModel("http://127.0.0.1/v/" + i + ".mp4", "k" + i, 3));
    }
    assertEquals(AbstractHodorPreloadTask.STATE_CANCELLED, low.preloadTask.getState());
    assertEquals(AbstractHodorPreloadTask.STATE_SUBMITTED, kept.preloadTask.getState());
  }
}
