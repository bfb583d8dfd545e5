package com.velbeno.gifshow.numberfour;

import com.google.gson.JsonElement;

import java.util.Map;

public interface ILoopDataCallback {

  /**
   * @param dataMap：存储的数据
   * @param exception：写Buffer异常 当有异常时，将不调用 @return 返回true则停止遍历 返回false则继续遍历
   */
  boolean callback(Map<String, JsonElement> dataMap, Exception exception);
}
