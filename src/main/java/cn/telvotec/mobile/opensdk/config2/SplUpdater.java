/*
 * Runs SplManager.syncSpl on one background thread, first after one second and then every five
 * seconds, until a run succeeds and shuts the executor down. Also provides AES/ECB/PKCS5Padding
 * helpers that use the UTF-8 bytes of a 16-character key and exchange ciphertext as Base64 text.
 */
package cn.telvotec.mobile.opensdk.config2;

import android.content.Context;
import android.util.Base64;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.veltefen.SplManager;

public class SplUpdater {

    /**
     * Static, so getExecutor returns the executor of the most recent start call, and that is the
     * one the task shuts down.
     */
    private static ScheduledThreadPoolExecutor executor;
    private Context context = null;
    private boolean fetchOk = false;

    public SplUpdater(Context context) {
        this.context = context.getApplicationContext();
        fetchOk = false;
    }

    public void start() {
        executor = new ScheduledThreadPoolExecutor(1);
        // With a single thread, a sync that runs longer than five seconds delays the next run
        // rather than overlapping it.
        executor.scheduleAtFixedRate(updateTask, 1, 5, TimeUnit.SECONDS);
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            SplManager splManager = SplManager.getInstance(context);
            Logger2.log("updateSplRunnable - pullSPL BEGIN");
            fetchOk = splManager.syncSpl();
            Logger2.log("updateSplRunnable - pullSPL END isFetchSplOK = " + fetchOk);
            if (fetchOk) {
                Logger2.log("updateSplRunnable - ThreadPool shutdown BEGIN");
                // shutdown stops further periodic runs; the current run finishes normally.
                executor.shutdown();
                Logger2.log("updateSplRunnable - ThreadPool shutdown END");
            } else {
                Logger2.log("updateSplRunnable - pullSPL will execute again next 5 seconds");
            }
        }
    };

    public static ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Returns null instead of throwing for a null or wrong-length key and for any decoding or
     * cipher failure. The length check counts characters, not bytes, so a key with non-ASCII
     * characters gives more than 16 key bytes.
     */
    public static String decryptAes(String sSrc, String sKey) {
        try {
            if (sKey == null) {
                System.out.print("");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() != 16) {
                System.out.print("");
                return null;
            }

            byte[] bytesrc = Base64.decode(sSrc, Base64.DEFAULT);
            try {

                byte[] raw = sKey.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] original = cipher.doFinal(bytesrc);
                String originalString = new String(original, "utf-8");
                return originalString;

            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Null arguments or a key that is not 16 characters long return null, but cipher and encoding
     * failures are thrown to the caller. NO_WRAP keeps the Base64 output on one line, which the
     * DEFAULT decoding in decryptAes reads back.
     */
    public static String encryptAes(String sSrc, String sKey) throws Exception {
        if (sSrc == null) {
            System.out.print("sSrc为空null");
            return null;
        }
        if (sKey == null) {
            System.out.print("");
            return null;
        }
        if (sKey.length() != 16) {
            System.out.print("");
            return null;
        }
        byte[] raw = sKey.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

}
