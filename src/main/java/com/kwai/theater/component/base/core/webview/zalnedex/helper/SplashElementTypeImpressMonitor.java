/*
 * Keeps a process-wide list of element types reported as shown, accepting only types in a fixed
 * set of six and dropping everything else. Types arrive either as ints or as JSON payloads with an
 * "elementType" field. Both paths post the work through Utils.runOnUiThread and end in the same
 * membership check before appending.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.helper;

import android.text.TextUtils;

import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SplashElementTypeImpressMonitor {
    private List<Integer> mRecordElementTypes;
    private List<Integer> splashElements;

    private SplashElementTypeImpressMonitor() {
        mRecordElementTypes = new ArrayList<>();
        // Fixed-size list from Arrays.asList; only contains is ever called on it.
        splashElements = Arrays.asList(123, 184, 185, 190, 199, 200);
    }

    public static SplashElementTypeImpressMonitor getInstance() {
        return Holder.sInstance;
    }

    private void recordInnerElementImpress(int elementType) {
        if (!splashElements.contains(elementType))
            return;

        // Duplicates are kept, so a type reported twice appears twice.
        mRecordElementTypes.add(elementType);
    }

    public List<Integer> getRecordElementTypes() {
        // Returns the live list, not a copy, so a later resetRecodes also empties what callers
        // hold.
        return mRecordElementTypes;
    }

    public void recordElementImpress(final int elementType) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordInnerElementImpress(elementType);
            }
        });
    }

    public void resetRecodes() {
        mRecordElementTypes.clear();
    }

  public void recordElementImpress(final String payload) {
    if (TextUtils.isEmpty(payload)) {
      return;
    }
    Utils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        recordInnerElementImpress(payload);
      }
    });
  }

  private void recordInnerElementImpress(final String data) {
    // Stays outside the splash element list when the payload cannot be parsed
    int elementType = Integer.MAX_VALUE;
    try {
      JSONObject json = new JSONObject(data);
      // optInt yields 0 when the key is absent, and 0 is not in the accepted set, so such payloads
      // are ignored as well.
      elementType = json.optInt("elementType");
    } catch (Exception e) {
    }

    if (!splashElements.contains(elementType))
      return;

    mRecordElementTypes.add(elementType);
  }

    public static class Holder {
        private static final SplashElementTypeImpressMonitor sInstance = new SplashElementTypeImpressMonitor();

        private Holder() {}
    }
}
