/*
 * Holds one shared request configuration and runs HTTP POST tasks on a thread pool. Callers set
 * the url, body, tag and callback through chained setters on the singleton, then call send. send
 * copies the current values into a new HttpPostTask. The values stay in place for later sends
 * until a setter replaces them.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求发送器
 */
public class RequestSender {

    public static volatile RequestSender instance = null;

    public ThreadPoolExecutor executor;

    public String url = null;
    public String body = null;
    public String tag = null;
    public ResultCallback callback = null;

    public RequestSender() {
        // There are three core threads and at most five, with a queue of 100. Extra threads start
        // only once the queue is full. A task that arrives while five threads are busy and 100
        // tasks are queued is rejected with RejectedExecutionException.
        executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));
    }

    public static RequestSender getInstance() {
        if (instance == null) {
            //多线程下保证单例实例提供一个全局唯一访问点。
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    public RequestSender setBody(String body) {
        this.body = body;
        return instance;
    }

    public RequestSender setUrl(String url) {
        this.url = url;
        EidLog.log("Http URL  " + url, EidLog.logLevel);
        return instance;
    }

    public RequestSender setCallback(ResultCallback callback) {
        this.callback = callback;
        return instance;
    }

    public void send() {
        HttpPostTask httpPostTask = new HttpPostTask(url, tag, body, callback);
        executor.execute(httpPostTask);
    }

    public RequestSender setTag(String tag) {
        // A null or empty tag falls back to "eidtag". The tag stays null if setTag is never
        // called.
        if (TextUtils.isEmpty(tag)) {
            this.tag = "eidtag";
        } else {
            this.tag = tag;
        }
        return instance;
    }
}
