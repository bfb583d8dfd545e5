/*
 * Reports an OAID entry with an empty ID under the honor_oaid_info tag through DidCenter, labelled
 * huawei or honor according to RomVendor. OaidResultCallback schedules it after a failed lookup.
 * It first waits up to 30 seconds on the helper's report latch. It then builds the JSON payload.
 * Any error, including interruption, is logged and not propagated.
 */
package com.kuaishou.romid.inlet;

import com.kuaishou.dfp.cloudid.DidCenter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.kuaishou.dfp.common.DfpLog;
import com.kuaishou.dfp.common.task.BaseTask;

 class HonorOaidReportTask extends BaseTask {
     public final OaidResultCallback parent;

     public HonorOaidReportTask(OaidResultCallback parent) {
         this.parent = parent;
     }

     @Override
     public void doRun() {
         try {
             if (parent.helper.mOAIDReportCd.getCount() > 0) {
                 parent.helper.mOAIDReportCd.await(30, TimeUnit.SECONDS);
             }
             JSONObject jsonObject = new JSONObject();
             jsonObject.put("is_hit_switch", "1");
             jsonObject.put("oaid_type", RomVendor.isHuawei() ? "huawei" : "honor");
             jsonObject.put("oaid", "");
             long bucket = OaidHelper.S_BUCKET;
             // A bucket of zero or below is left out of the payload entirely.
             if (bucket > 0) {
                 jsonObject.put("bucket", Long.toString(bucket));
             }
             DidCenter.getInstatnce(parent.helper.mContext).reportLogByTag("honor_oaid_info", jsonObject.toString());
         } catch (Throwable e) {
             DfpLog.logException(e);
         }
     }
 }
