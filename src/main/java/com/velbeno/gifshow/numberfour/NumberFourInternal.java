/*
 * Singleton entry point that forwards whitelist rules to NumberFourConfigFactory, sets up
 * NumberFourMMAPManager in a directory under the app's files dir, and passes writes to it once it
 * is initialized.
 */
package com.velbeno.gifshow.numberfour;

import android.content.Context;

import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;
import com.velbeno.utility.KLogger;

import java.io.File;

public class NumberFourInternal {
  private static NumberFourInternal mNumberFourInternal = new NumberFourInternal();
  public String TAG = "NumberFourInternal";

  private NumberFourInternal() {}

  public static NumberFourInternal getInstance() {
    return mNumberFourInternal;
  }

  public void addRules(NumberFourWhitelist numberFourWhitelist) {
    NumberFourConfigFactory.addRules(numberFourWhitelist);
  }

  public boolean isInitNumberFour() {
    return NumberFourMMAPManager.getInstance().isInitNumberFour();
  }

  public void init(Context context, String dirName) {
    // Once the manager reports initialized, later calls, even with another dirName, return here.
    if (NumberFourMMAPManager.getInstance().isInitNumberFour()) {
      KLogger.i(TAG, "NumberFourMMAPManager already initialized");
      return;
    }
    File dirFile = new File(context.getFilesDir().getAbsolutePath(), dirName);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
    NumberFourMMAPManager.getInstance().init(context, dirFile);
  }

  /** 写入上报数据 */
  public void writeToBuffer(String key, long ts, NumberFourEventType eventType) {
    // Writes made before init are dropped, not queued.
    if (!isInitNumberFour()) {
      return;
    }
    NumberFourMMAPManager.getInstance().writeToBuffer(key, ts, eventType);
  }
}
