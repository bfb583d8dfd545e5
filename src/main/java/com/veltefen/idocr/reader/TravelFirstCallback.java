/*
 * Continues a ReadCardTask after the first-request step. On success it stores the request on the
 * reader and reads the passport with the task's saved inputs. On failure it clears the stored
 * request and reports a numeric code built from the failure text. It behaves the same as
 * NfcTravelFirstCallback, but reads its inputs from a ReadCardTask.
 */
package com.veltefen.idocr.reader;

import com.veltefen.idocr.sdk.bean.TravelFirstRequest;
import com.veltefen.idocr.sdk.listener.OnTravelFirstListener;

public class TravelFirstCallback implements OnTravelFirstListener {
    public final ReadCardTask task;

    public TravelFirstCallback(ReadCardTask task) {
        this.task = task;
    }

    @Override
    public void onReadTravelSuccess(TravelFirstRequest travelFirstRequest) {
        TravelCardReader.setFirstRequestFor(task.reader, travelFirstRequest);
        TravelCardReader.readPassportFor(task.reader, task.passportNo, task.birthDate, task.expiryDate);
    }

    @Override
    public void onTravelFailed(String ret) {
        TravelCardReader.setFirstRequestFor(task.reader, (TravelFirstRequest) null);
        EidLog.log("---------------\u9996\u6761\u5931\u6570\u636e\u5931\u8d25------------------ret=" + ret, EidLog.debugLevel);
        // Every F or f in the string becomes a minus sign, so "f123" parses to -123. If the text
        // still is not an integer, or ret is null, the parse fails and -93001 is reported instead.
        try {
            //ret ==  f[dp码]-- 或者 ret== F[dp码]
            if (ret.startsWith("F")) {
                ret = ret.replace("F", "-");
            } else if (ret.startsWith("f")) {
                ret = ret.replace("f", "-");
            }
            task.reader.onFailed(Integer.parseInt(ret));
        } catch (Exception e) {
            e.printStackTrace();
            task.reader.onFailed(-93001);
        }
    }
}
