/*
 * Turns worker messages, such as those from HttpPostThread, into callback calls on the looper of
 * the creating thread. what -1 or empty text calls onError; anything else calls onResult.
 */
package com.veltefen.idocr.reader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 处理异步回调的handler类
 */
public class ResultHandler extends Handler {
	public ResultCallback2 callback;
	
	public ResultHandler(ResultCallback2 callback) {
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			callback.onError();
		} else {
			String result = (String) msg.obj;
			if (TextUtils.isEmpty(result)) {
				callback.onError();
			} else {
				callback.onResult(result);
			}
		}
	}
}
