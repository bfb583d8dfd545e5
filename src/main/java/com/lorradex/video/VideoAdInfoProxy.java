/*
 * Routes every VideoAdInfo getter and setter, plus toJsonObj, through a
 * java.util.function.Function as SparseArray messages. An instance built from a Function sends
 * each call as a message: key 0 holds an operation number and key 1 holds a setter's value. An
 * instance built from a real VideoAdInfo is that Function: apply switches on the number, calls the
 * delegate and returns its result, or null after a setter. Most properties pair an odd getter
 * number with the next even setter number, but several numbers break that pattern. Sender and
 * receiver must use the same numbering.
 */
package com.lorradex.video;

import android.util.SparseArray;

import com.lorradex.mbh.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

@ATSKeep
public class VideoAdInfoProxy implements VideoAdInfo, Function {
  /**
   * Used only by apply. It is null on instances built from a Function.
   */
  public VideoAdInfo delegate;

  /**
   * Used only by the interface methods. It is null on instances built from a delegate, so calling
   * those methods there fails.
   */
  public Function function;

  /**
   * Builds the receiving side, which answers messages by calling this VideoAdInfo.
   */
  public VideoAdInfoProxy(VideoAdInfo delegate) {
    this.delegate = delegate;
  }

  /**
   * Builds the sending side, whose interface methods all become calls to this Function.
   */
  public VideoAdInfoProxy(Function function) {
    this.function = function;
  }

  @Override
  public int getCover_height() {
    // Case 3 returns the delegate's int, boxed as Integer, and the cast unboxes it. A null reply
    // would throw NullPointerException.
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 3);
    return (int) this.function.apply(map);
  }

  @Override
  public String getCover_url() {
    SparseArray<Object> map = new SparseArray<>();
    // Number 20 is a getter even though it is even, because 19 is used by getWidthAndHeight, which
    // has no setter.
    map.put(0, 20);
    return (String) this.function.apply(map);
  }

  @Override
  public int getCover_width() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 5);
    return (int) this.function.apply(map);
  }

  @Override
  public String getEndcard() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 24);
    return (String) this.function.apply(map);
  }

  @Override
  public int getEndcardRender() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 7);
    return (int) this.function.apply(map);
  }

  @Override
  public int getExecuteCachedType() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 34);
    return (int) this.function.apply(map);
  }

  @Override
  public int getFallbackEndCardJudge() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 1);
    return (int) this.function.apply(map);
  }

  @Override
  public String getFileHash() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 28);
    return (String) this.function.apply(map);
  }

  @Override
  public float getPlay_speed_ratio() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 15);
    // The cast needs a Float. Case 15 boxes the delegate's float that way.
    return (float) this.function.apply(map);
  }

  @Override
  public int getPlayableLoadingHide() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 39);
    return (int) this.function.apply(map);
  }

  @Override
  public int getPlayableLoadingShow() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 37);
    return (int) this.function.apply(map);
  }

  @Override
  public String getPlayableZipUrl() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 26);
    return (String) this.function.apply(map);
  }

  @Override
  public int getReplayTime() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 44);
    // The replay time getter uses 44 and its setter 43, which reverses the odd-getter order used
    // elsewhere.
    return (int) this.function.apply(map);
  }

  @Override
  public String getResolution() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 17);
    return (String) this.function.apply(map);
  }

  @Override
  public int getRewardVideoCachedType() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 32);
    return (int) this.function.apply(map);
  }

  @Override
  public long getSize() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 9);
    // Case 9 boxes getSize's long as a Long, so this cast works. A reply of another boxed type
    // would throw ClassCastException.
    return (long) this.function.apply(map);
  }

  @Override
  public double getStart() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 13);
    // The cast needs a Double, which case 13 supplies by boxing getStart.
    return (double) this.function.apply(map);
  }

  @Override
  public int getVideoPreloadSize() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 30);
    return (int) this.function.apply(map);
  }

  @Override
  public double getVideo_duration() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 11);
    return (double) this.function.apply(map);
  }

  @Override
  public String getVideo_url() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 22);
    return (String) this.function.apply(map);
  }

  @Override
  public int[] getWidthAndHeight() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 19);
    // Case 19 returns the delegate's array through apply with only a cast.
    return (int[]) this.function.apply(map);
  }

  @Override
  public boolean isCacheAllVideo() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 42);
    // Numbers 41 and 42 are read-only; no setter operations exist for them.
    return (boolean) this.function.apply(map);
  }

  @Override
  public boolean isExecCallbackWhenFail() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 41);
    return (boolean) this.function.apply(map);
  }

  @Override
  public void setCover_height(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 4);
    // The int is boxed to Integer at key 1, and case 4 unboxes it before calling the delegate.
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setCover_url(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 21);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setCover_width(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 6);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setEndcard(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 25);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setEndcardRender(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 8);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setExecuteCachedType(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 35);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setFallbackEndCardJudge(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 2);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setFileHash(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 29);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setPlay_speed_ratio(float value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 16);
    // The float is boxed as a Float, which matches the float cast in case 16.
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setPlayableLoadingHide(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 40);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setPlayableLoadingShow(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 38);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setPlayableZipUrl(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 27);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setReplayTime(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 43);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setResolution(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 18);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setRewardVideoCachedType(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 33);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setSize(long value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 10);
    // For example, setSize(1024L) stores a Long 1024 at key 1. Case 10 casts it back to long and
    // passes 1024 to the delegate's setSize.
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setStart(double value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 14);
    // The value is stored as a Double to match the double cast in case 14.
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setVideoPreloadSize(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 31);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setVideo_duration(double value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 12);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setVideo_url(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 23);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public JSONObject toJsonObj() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 36);
    // Number 36 has no paired setter. The result is whatever the delegate's toJsonObj returns,
    // passed back through apply.
    return (JSONObject) this.function.apply(map);
  }

  @Override
  public Object apply(Object arg0) {
    // A non-SparseArray argument throws ClassCastException. A missing key 0 makes the int cast
    // below unbox null and throw NullPointerException.
    SparseArray<Object> map = (SparseArray<Object>) arg0;
    switch ((int) map.get(0)) {
      case 1:
        return this.delegate.getFallbackEndCardJudge();
      case 2:
        int intValue = (int) map.get(1);
        this.delegate.setFallbackEndCardJudge(intValue);
        break;
      case 3:
        return this.delegate.getCover_height();
      case 4:
        intValue = (int) map.get(1);
        this.delegate.setCover_height(intValue);
        break;
      case 5:
        return this.delegate.getCover_width();
      case 6:
        intValue = (int) map.get(1);
        this.delegate.setCover_width(intValue);
        break;
      case 7:
        return this.delegate.getEndcardRender();
      case 8:
        intValue = (int) map.get(1);
        this.delegate.setEndcardRender(intValue);
        break;
      case 9:
        return this.delegate.getSize();
      case 10:
        // Each setter case casts key 1 to the type its sender boxed. A value of another type, such
        // as an Integer for this long, throws ClassCastException.
        long longValue = (long) map.get(1);
        this.delegate.setSize(longValue);
        break;
      case 11:
        return this.delegate.getVideo_duration();
      case 12:
        double doubleValue = (double) map.get(1);
        this.delegate.setVideo_duration(doubleValue);
        break;
      case 13:
        return this.delegate.getStart();
      case 14:
        doubleValue = (double) map.get(1);
        this.delegate.setStart(doubleValue);
        break;
      case 15:
        return this.delegate.getPlay_speed_ratio();
      case 16:
        float floatValue = (float) map.get(1);
        this.delegate.setPlay_speed_ratio(floatValue);
        break;
      case 17:
        return this.delegate.getResolution();
      case 18:
        String stringValue = (String) map.get(1);
        this.delegate.setResolution(stringValue);
        break;
      case 19:
        // Numbers 19 and 20 are both getters; neither has a setter case.
        return this.delegate.getWidthAndHeight();
      case 20:
        return this.delegate.getCover_url();
      case 21:
        stringValue = (String) map.get(1);
        this.delegate.setCover_url(stringValue);
        break;
      case 22:
        return this.delegate.getVideo_url();
      case 23:
        stringValue = (String) map.get(1);
        this.delegate.setVideo_url(stringValue);
        break;
      case 24:
        return this.delegate.getEndcard();
      case 25:
        stringValue = (String) map.get(1);
        this.delegate.setEndcard(stringValue);
        break;
      case 26:
        return this.delegate.getPlayableZipUrl();
      case 27:
        stringValue = (String) map.get(1);
        this.delegate.setPlayableZipUrl(stringValue);
        break;
      case 28:
        return this.delegate.getFileHash();
      case 29:
        stringValue = (String) map.get(1);
        this.delegate.setFileHash(stringValue);
        break;
      case 30:
        return this.delegate.getVideoPreloadSize();
      case 31:
        intValue = (int) map.get(1);
        this.delegate.setVideoPreloadSize(intValue);
        break;
      case 32:
        return this.delegate.getRewardVideoCachedType();
      case 33:
        intValue = (int) map.get(1);
        this.delegate.setRewardVideoCachedType(intValue);
        break;
      case 34:
        return this.delegate.getExecuteCachedType();
      case 35:
        intValue = (int) map.get(1);
        this.delegate.setExecuteCachedType(intValue);
        break;
      case 36:
        return this.delegate.toJsonObj();
      case 37:
        return this.delegate.getPlayableLoadingShow();
      case 38:
        intValue = (int) map.get(1);
        this.delegate.setPlayableLoadingShow(intValue);
        break;
      case 39:
        return this.delegate.getPlayableLoadingHide();
      case 40:
        intValue = (int) map.get(1);
        this.delegate.setPlayableLoadingHide(intValue);
        break;
      case 41:
        return this.delegate.isExecCallbackWhenFail();
      case 42:
        return this.delegate.isCacheAllVideo();
      // Here 43 sets and 44 reads the replay time, matching the sending methods above.
      case 43:
        intValue = (int) map.get(1);
        this.delegate.setReplayTime(intValue);
        break;
      case 44:
        return this.delegate.getReplayTime();
    }
    // Setters and unknown numbers end here, so getters on the sending side that reach this point
    // fail on unboxing.
    return null;
  }
}
