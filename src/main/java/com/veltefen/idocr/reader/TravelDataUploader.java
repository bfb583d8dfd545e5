/*
 * Sends travel-document data as the body of an HTTPS POST to the host and port in ReaderConfig2.
 * Each call starts a fresh PostRequestThread instead of using the RequestSender pool. The body is
 * the bean's toString output, and callback results arrive on that background thread.
 */
package com.veltefen.idocr.reader;

import com.veltefen.idocr.sdk.bean.BusinessDataBean;
import com.veltefen.idocr.sdk.bean.TravelFirstBean;

/**
 * 旅行证件
 */
public class TravelDataUploader {

    public static void uploadFirstData(final TravelFirstBean travelFirstBean, ResultCallback callback) {

        EidLog.log("-----旅行证件首条firstData------" + travelFirstBean.toString(), EidLog.logLevel);

        new PostRequestThread("https://" + ReaderConfig2.host + ":" + ReaderConfig2.port + "/idocr-iams/readCard/firstData", travelFirstBean.toString(), callback).start();
    }

    public static void uploadBusinessData(BusinessDataBean businessData, ResultCallback callback) {
        new PostRequestThread("https://" + ReaderConfig2.host + ":" + ReaderConfig2.port + "/idocr-iams/readCard/businessData", businessData.toString(), callback).start();

    }
}
