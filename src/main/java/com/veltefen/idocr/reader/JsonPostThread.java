/*
 * Background thread that sends one JSON body by HTTP POST: run calls postJson, which writes the
 * UTF-8 body, reads the whole response into memory and passes it to onResult. Any exception,
 * including error statuses where getInputStream throws, instead calls onError with "-20001". Both
 * callback methods run on this thread, not the caller's.
 */
package com.veltefen.idocr.reader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonPostThread extends Thread {

    public String url;

    public String body;

    public ResultCallback callback;


    public JsonPostThread(String url, String body, ResultCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }


    public void postJson() {

        HttpURLConnection urlConnection = null;
        try {
            URL postUrl = new URL(url);
            urlConnection = (HttpURLConnection) postUrl.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // Connecting and reading each wait up to 20 seconds; a timeout ends in the error
            // callback.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            OutputStream out = urlConnection.getOutputStream();

            out.write(body.getBytes("utf-8"));
            out.flush();
            out.close();
            urlConnection.connect();
            InputStream in = urlConnection.getInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] b = new byte[4096];
            int len = -1;

            while ((len = in.read(b)) != -1) {
                bout.write(b, 0, len);
            }

            byte[] response = bout.toByteArray();

            // Decoded with the platform default charset, while the request body is sent as UTF-8.
            String result = new String(response);

            in.close();
            bout.close();

            callback.onResult("", result);

        } catch (Exception e) {
            callback.onError("-20001");
        } finally {
            // Runs whether or not the request succeeded, releasing the connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    @Override
    public void run() {
        postJson();
    }
}
