/*
 * Contract for the event buffer: set it up in a directory, store a key with its timestamp and
 * event type, fetch up to count records by a timestamp or a key list, or walk stored records
 * through a callback.
 */
package com.velbeno.gifshow.numberfour;

import android.content.Context;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface INFMMAPManager {
  public void init(Context context, File numberfourDir);

  /**
   * @param key：存储的key
   * @param ts：存储的时间戳
   * @param eventType：存储的事件类型
   */
  public void writeToBuffer(String key, long ts, NumberFourEventType eventType);

  public List<Map<String, JsonElement>> getTopBeforeTs(long beforeTs, int count);

  public List<Map<String, JsonElement>> getTopBeforeTs(List<String> keyList, int count);

  public void readDataFromBuffer(ILoopDataCallback iLoopDataCallback);
}
