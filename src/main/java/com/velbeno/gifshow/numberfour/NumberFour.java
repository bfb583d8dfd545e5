/*
 * Singleton facade over NumberFourMMAPManager: until the manager reports it is initialized, the
 * query methods return empty lists (or "" for getLatestPage) and readDataFromBuffer does nothing;
 * otherwise the calls are forwarded. getPageTrace walks the buffer with a callback that picks page
 * names out of p_show records, and getLatestPage takes the first of them.
 */
package com.velbeno.gifshow.numberfour;

import com.google.gson.JsonElement;
import com.velbeno.utility.KLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NumberFour {

  private static NumberFour mNumberFour = new NumberFour();
  private static final int MAX_LOOP_NUM = 500;

  private NumberFour() {}

  public static NumberFour getInstance() {
    return mNumberFour;
  }

  public boolean isInitNumberFour() {
    return NumberFourMMAPManager.getInstance().isInitNumberFour();
  }

  public List<Map<String, JsonElement>> getTopBeforeTs(long ts, int count) {
    if (!isInitNumberFour()) {
      return new ArrayList<>();
    }
    return NumberFourMMAPManager.getInstance().getTopBeforeTs(ts, count);
  }

  public List<Map<String, JsonElement>> getTopBeforeTs(List<String> list, int count) {
    if (!isInitNumberFour()) {
      return new ArrayList<>();
    }
    return NumberFourMMAPManager.getInstance().getTopBeforeTs(list, count);
  }

  /** 获取最近一次有效的page页面，获取page_show事件中的上一个p字段 * */
  public String getLatestPage() {
    List<String> list = getPageTrace(1);
    if (list.size() > 0) {
      return list.get(0);
    }
    return "";
  }

  /** 获取近 topCount 条路径 * */
  public List<String> getPageTrace(final int topCount) {
    // The counter and lists are final so the anonymous callback can update them; pageList is
    // filled in the order records reach the callback.
    final AtomicInteger readCount = new AtomicInteger(0);
    final List<String> preResumePageInfoList = new ArrayList<>();
    final List<String> pageList = new ArrayList<>();
    if (!isInitNumberFour()) {
      return pageList;
    }

    readDataFromBuffer(
        new ILoopDataCallback() {

          @Override
          public boolean callback(Map<String, JsonElement> dataMap, Exception exception) {
            // The walk stops on a buffer error, once topCount pages are collected, or after 500
            // callbacks; a topCount of 0 or less stops at the first record with an empty list.
            if (exception != null
                || pageList.size() >= topCount
                || readCount.get() >= MAX_LOOP_NUM) {
              return true;
            }

            // Counted before the null check, so null records also use up the 500 limit.
            readCount.incrementAndGet();

            if (dataMap == null) {
              return false;
            }

            try {
              if (dataMap.get("evt") == null
                  || dataMap.get("pid") == null
                  || dataMap.get("pa") == null
                  || !"p_show".equals(dataMap.get("evt").getAsString())
                  || dataMap.get("p") == null) {
                return false;
              }

              String pid = dataMap.get("pid").getAsString();
              String pa = dataMap.get("pa").getAsString();
              String p = dataMap.get("p").getAsString();

              String thisInfo = pa + pid + p;
              // While a pending entry exists, records are skipped. Example: A(pa=3,pid=7,p=X) adds
              // X and sets pending "17X"; B(pa=1,pid=5,p=Y) is skipped; C(pa=1,pid=7,p=X) matches,
              // is not added and clears pending; D(pa=1,p=Z) adds Z.
              if (preResumePageInfoList.size() == 0) {
                pageList.add(p);
              }
              if (preResumePageInfoList.size() == 1 && thisInfo.equals(preResumePageInfoList.get(0))) {
                preResumePageInfoList.clear();
              }
              if ("3".equals(pa) && preResumePageInfoList.size() == 0) {
                String preResumeInfo = "1" + pid + p;
                preResumePageInfoList.add(preResumeInfo);
              }
            } catch (Exception exception1) {
              KLogger.i(
                  "NumberFour",
                  "get page trace read data from buffer error"
                      + exception1.getMessage());
            }
            return false;
          }
        });

    return pageList;
  }

  /** 遍历一遍内存 */
  public void readDataFromBuffer(ILoopDataCallback iLoopDataCallback) {
    if (!isInitNumberFour()) {
      return;
    }
    NumberFourMMAPManager.getInstance().readDataFromBuffer(iLoopDataCallback);
  }
}
