/*
 * Carries preload callback events across a Function boundary as SparseArray messages. An instance
 * made from a Function encodes success as 1, failure as 2 and cancel as 3 at key 0. Key 1 holds
 * the video item, key 2 an int, and for failure key 3 holds the message. An instance made from a
 * real callback decodes these messages in apply and calls the callback. A non-null video item is
 * wrapped in a VideoItemProxy in both directions, and a null item passes through as null.
 */
package com.lorradex.video;

import android.util.SparseArray;

import com.lorradex.mbh.ATSKeep;

import java.util.function.Function;

@ATSKeep
public class PreloadCallbackProxy implements VideoPreloader.PreloadCallback2, Function {
  public VideoPreloader.PreloadCallback2 callback;

  public Function function;

  public PreloadCallbackProxy(VideoPreloader.PreloadCallback2 callback) {
    this.callback = callback;
  }

  public PreloadCallbackProxy(Function function) {
    this.function = function;
  }

  @Override
  public void cancel(VideoItem videoItem, int error) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 3);
    // The item is sent wrapped because the receiving side casts key 1 to Function.
    map.put(1, (videoItem != null ? new VideoItemProxy(videoItem) : videoItem));
    map.put(2, error);
    this.function.apply(map);
  }

  @Override
  public void onVideoPreloadFail(VideoItem videoItem, int error, String msg) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 2);
    map.put(1, (videoItem != null ? new VideoItemProxy(videoItem) : videoItem));
    map.put(2, error);
    map.put(3, msg);
    this.function.apply(map);
  }

  @Override
  public void onVideoPreloadSuccess(VideoItem videoItem, int fileSize) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 1);
    map.put(1, (videoItem != null ? new VideoItemProxy(videoItem) : videoItem));
    map.put(2, fileSize);
    this.function.apply(map);
  }

  @Override
  public Object apply(Object arg0) {
    SparseArray<Object> map = (SparseArray<Object>) arg0;
    // Each case returns null, and any unlisted number is ignored without calling the callback.
    switch ((int) map.get(0)) {
      case 1:
        int code = (int) map.get(2);
        Object item = map.get(1);
        // The received Function is wrapped again so the callback gets a VideoItem; an object at
        // key 1 that is not a Function throws ClassCastException.
        item = item == null ? item : new VideoItemProxy((Function) item);
        this.callback.onVideoPreloadSuccess((VideoItem) item, code);
        break;
      case 2:
        code = (int) map.get(2);
        String msg = (String) map.get(3);
        item = map.get(1);
        item = item == null ? item : new VideoItemProxy((Function) item);
        this.callback.onVideoPreloadFail((VideoItem) item, code, msg);
        break;
      case 3:
        code = (int) map.get(2);
        item = map.get(1);
        item = item == null ? item : new VideoItemProxy((Function) item);
        this.callback.cancel((VideoItem) item, code);
        break;
    }
    return null;
  }
}
