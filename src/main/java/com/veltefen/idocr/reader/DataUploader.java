/*
 * Posts card-reading results to the server as JSON. Each method builds an HTTPS URL from the host
 * and port held in ReaderState and serialises the bean with toString. It hands both to a new
 * JsonPostThread and returns at once, and the callback later receives the outcome on that thread.
 */
package com.veltefen.idocr.reader;

import com.veltefen.idocr.sdk.bean.BusinessDataBean;
import com.veltefen.idocr.sdk.bean.TravelFirstBean;

public class DataUploader {

    public static void uploadFirstData(TravelFirstBean travelFirstBean, ResultCallback resultCallback) {
        String url = "https://" + ReaderState.serverHost + ":" + ReaderState.serverPort + "/idocr-iams/readCard/firstData";
        JsonPostThread jsonPostThread = new JsonPostThread(url, travelFirstBean.toString(), resultCallback);
        jsonPostThread.start();
    }

    public static void uploadBusinessData(BusinessDataBean businessDataBean, ResultCallback resultCallback) {
        String url = "https://" + ReaderState.serverHost + ":" + ReaderState.serverPort + "/idocr-iams/readCard/businessData";
        JsonPostThread jsonPostThread = new JsonPostThread(url, businessDataBean.toString(), resultCallback);
        jsonPostThread.start();
    }


}
