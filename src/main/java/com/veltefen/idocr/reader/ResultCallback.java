/*
 * Receives HttpPostTask outcomes: an error code, or the tag with the response text.
 */
package com.veltefen.idocr.reader;

public interface ResultCallback {

    void onError(String error);

    void onResult(String type, String result);

}
