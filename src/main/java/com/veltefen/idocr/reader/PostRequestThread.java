package com.veltefen.idocr.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class PostRequestThread extends Thread {
    public ResultCallback callback;
    public String url;
    public String body;

    public PostRequestThread(String url, String body, ResultCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        EidLog.log("-----旅行证件首条TestHttpConnection------", EidLog.logLevel);
    }

    public void post() {
        try {
            URL urlPath = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlPath.openConnection();
            conn.setDoOutput(true);

            //设置访问方式为POST，要大写
            conn.setRequestMethod("POST");
            // Two seconds to connect and fifteen to read. Either timeout surfaces as
            // SocketTimeoutException and maps to "-22003".
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestProperty("Content-Type", "application/json");

            //启动写出流 往服务器发送数据  字符串流的方式
            OutputStream os = conn.getOutputStream(); //创建写出流
            //写出数据
            os.write(body.getBytes("utf-8"));
            os.flush();
            os.close();
            // Here the connection is already open from getOutputStream, so this call changes
            // nothing.
            conn.connect();

            // A non-2xx status makes getInputStream throw IOException, which is reported as
            // "-20001".
            InputStream is = conn.getInputStream();
            String result;
            try {
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                final int size = 1024 * 4;
                byte[] buffer = new byte[size];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                // Decodes with the platform default charset, not the UTF-8 used for the request body.
                result = new String(arrayOutputStream.toByteArray());
                arrayOutputStream.close();
            } finally {
                is.close();
                conn.disconnect();
            }
            // The first argument is always "" on success. The callback runs on this background
            // thread, not the UI thread.
            callback.onResult("", result);
        } catch (SocketTimeoutException e) {
            // Connecting to an accepting socket timed out
            callback.onError("-22003");
        } catch (IOException e) {
            /* If an I/O error occurs while communicating to the accepting socket,
              If the stream is closed while executing an operation
            *   UnknownHostException: Unknown host. Check the host address and your network connection.
            *   EOFException
            *   ConnectionResetException:Socket Read: java.net.ConnectException: Connection timed out
            */
            callback.onError("-20001");
        } catch (Exception ex) {
            // A null callback would throw again inside these handlers, and that exception is not
            // caught.
            callback.onError("-1");
        }


    }

    @Override
    public void run() {
        post();

    }
}
