/*
 * Runnable that POSTs a UTF-8 body to a URL on whatever thread runs it and reports to a
 * ResultCallback. On success it passes the tag and response text; on any failure it passes the
 * code "-20001".
 */
package com.veltefen.idocr.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpPostTask implements Runnable {

    /**
     * 请求地址
     */
    public String url;

    /***
     * 请求body
     */
    public String body;

    /**
     * 标签
     */
    public String tag = "";

    public ResultCallback callback;

    /**
     * The label argument is stored as tag and handed back in onResult to identify the request.
     */
    public HttpPostTask(String url, String label, String body, ResultCallback callback) {
        this.url = url;
        this.body = body;
        this.tag = label;
        this.callback = callback;
    }

    @Override
    public void run() {
        EidLog.log("mythrea:" + Thread.currentThread().getName(), EidLog.logLevel);
        postRequest();
    }

    /***
     * post请求
     */
    public void postRequest() {
        String strResult = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream inputStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            //设置连接超时时间
            conn.setConnectTimeout(20000);

            //设置读取超时时间
            conn.setReadTimeout(20000);

            // The body must be written to this stream before getInputStream reads the response.
            os = conn.getOutputStream();

            //写入请求body
            os.write(body.getBytes("UTF-8"));
            os.flush();
            os.close();
            conn.connect();

            // 获取连接结果数据流
            inputStream = conn.getInputStream();


            // The whole response is buffered in memory, read 4096 bytes at a time.
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int l;
            while ((l = inputStream.read(temp)) != -1) {
                dataStream.write(temp, 0, l);
            }

            byte[] dataBuffer = dataStream.toByteArray();

            // Decoded with the platform default charset, not the UTF-8 used for the body.
            strResult = new String(dataBuffer);


            inputStream.close();
            dataStream.close();
        } catch (ConnectException e) {
            if (callback != null) {
                callback.onError("-20001");
            }
            return;
        } catch (UnknownHostException e) {
            if (callback != null) {
                callback.onError("-20001");
            }
            return;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("-20001");
            }
            return;
        } finally {
            // Runs on both paths, so streams and the connection are released even after failure.
            closeQuietly(os);
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }

        // This runs only when the request succeeded. A null tag with a null callback throws.
        if (tag != null) {
            if (callback != null) {
                callback.onResult(tag, strResult);
            }
        } else {
            callback.onResult("", strResult);
        }


    }

    /**
     * Close failures are ignored so they cannot replace the request outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
