/*
 * Background task that starts a Google advertising ID lookup. It first records a day-counter entry
 * for one advertising ID service class name. It then asks the provider for the ID and passes
 * results to a GaidResultCallback, which reaches the shared helper through this task's fields.
 */
package com.kuaishou.romid.inlet;

import java.util.ArrayList;
import java.util.List;

import com.kuaishou.dfp.common.DfpDayCounter;
import com.kuaishou.dfp.common.task.BaseTask;
import com.kuaishou.romid.advertising.google.GoogleAdIdProvider;

 class GaidFetchTask extends BaseTask {
     public final OaidHelper helper;

     public final GoogleAdIdProvider callback;

     public GaidFetchTask(OaidHelper helper, GoogleAdIdProvider callback) {
         this.helper = helper;
         this.callback = callback;
     }

     @Override
     public void doRun() {
         List<String> blackList = new ArrayList<>();
         blackList.add("com.google.android.gms.ads.identifier.service.AdvertisingIdService");

         DfpDayCounter.record(helper.mGaGAID, blackList, false);

         callback.requestAdId(new GaidResultCallback(GaidFetchTask.this));
     }
 }
