/*
 * Receives an async outcome: non-empty text, or an error without details.
 */
package com.veltefen.idocr.reader;

/**
 * 异步回调接口
 */
public interface ResultCallback2 {
	void onResult(String result);
	void onError();
}
