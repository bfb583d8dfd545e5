/*
 * Stateless conversion and I/O helpers: Base64 and hex encoding, MD5 digests of bytes or files,
 * JSON mapping through fastjson, JPEG compression of bitmaps, reading an asset or file fully into
 * memory, quiet stream closing and window brightness. Failures are caught inside each method and
 * turned into null or "", some after being recorded through RecordService, so callers must check
 * results rather than catch exceptions. md5File builds on md5, which builds on toHex, and the read
 * helpers release their streams through closeStream and closeOutputStream.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.log.RecordService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class EncodeUtils {
    /**
     * Flag 2 is Base64.NO_WRAP; input that is not valid Base64, or null, yields null rather than
     * an exception.
     */
    public static byte[] base64Decode(String input) {
        try {
            return Base64.decode(input, 2);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset, without line breaks; a null
     * input returns "".
     */
    public static String base64EncodeString(String input) {
        try {
            return Base64.encodeToString(input.getBytes(), 2);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String base64EncodeBytes(byte[] bytes) {
        try {
            return Base64.encodeToString(bytes, 2);
        } catch (Throwable th) {
            return "";
        }
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // Quality 80 on the 0-100 JPEG scale. The stream is closed on both success and
                // failure, and a null bitmap or a compression error yields null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                byte[] result = outputStream.toByteArray();
                closeOutputStream(outputStream);
                return result;
            } catch (Throwable th) {
                try {
                    RecordService.getInstance().recordException(th);
                    closeOutputStream(outputStream);
                    return null;
                } catch (Throwable th2) {
                    closeOutputStream(outputStream);
                    throw th2;
                }
            }
        }
        closeOutputStream(null);
        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte into 0-255, so -1 becomes "ff" rather than a
            // sign-extended value; single digits are padded, so 10 becomes "0a". Output is
            // lowercase with two characters per byte.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result.append(hex);
        }
        return result.toString().trim();
    }

    public static String buildFileName(String prefix, String suffix, String extension) {
        String uuidStr = UUID.randomUUID().toString();
        // Appends the last four characters of a random UUID, e.g. prefix "img", suffix "face" and
        // extension "jpg" give a name like "img_face_3f9c.jpg"; four hex digits allow 65536
        // endings.
        return prefix + "_" + suffix + "_" + uuidStr.substring(uuidStr.length() - 4) + "." + extension;
    }

    public static String md5File(String filePath) {
        FileInputStream inputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                closeStream(null);
                return "";
            }
            // The whole file is read in one call into an array sized to the file length; a missing
            // file, a shorter read or any error yields "", and the stream is closed on every path.
            int length = (int) file.length();
            byte[] data = new byte[length];
            inputStream = new FileInputStream(file);
            if (inputStream.read(data, 0, length) != length) {
                closeStream(inputStream);
                return "";
            }
            String md5 = md5(data);
            closeStream(inputStream);
            return md5;
        } catch (Throwable th) {
            try {
                RecordService.getInstance().recordException(th);
                closeStream(inputStream);
                return "";
            } catch (Throwable th2) {
                closeStream(inputStream);
                throw th2;
            }
        }
    }

    /**
     * Returns 32 lowercase hex characters from toHex, or "" after recording the exception when the
     * digest fails, including for null data.
     */
    public static String md5(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return toHex(md5.digest());
        } catch (Throwable th) {
            RecordService.getInstance().recordException(th);
            return "";
        }
    }

    /**
     * Any parse error returns null instead of throwing.
     */
    public static <T> T parseJson(String jsonStr, Class<T> cls) {
        try {
            return JSON.parseObject(jsonStr, cls);
        } catch (Throwable th) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String readAsset(Context context, String filePath) {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            inputStream = context.getResources().getAssets().open(filePath);
            byte[] buffer = new byte[1024];
            while (true) {
                // Reads the asset in 1024-byte chunks until read returns -1; a missing asset or a
                // read error yields "" with the stream closed.
                int bytesRead = inputStream.read(buffer);
                if (-1 != bytesRead) {
                    // Chunks are collected as raw bytes and decoded once at the end with the
                    // default charset.
                    sb.write(buffer, 0, bytesRead);
                } else {
                    closeStream(inputStream);
                    return new String(sb.toByteArray());
                }
            }
        } catch (Throwable th) {
            closeStream(inputStream);
            return "";
        }
    }

    /**
     * Loads the whole file into memory; any error, including a missing path, returns null after
     * both streams are closed.
     */
    public static byte[] readFileBytes(String filePath) {
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            fis = new FileInputStream(filePath);
            while (true) {
                int size = fis.read(tmp, 0, tmp.length);
                if (-1 == size) {
                    break;
                }
                baos.write(tmp, 0, size);
            }
            byte[] data = baos.toByteArray();
            closeStream(fis);
            closeOutputStream(baos);
            return data;
        } catch (Throwable th) {
            closeStream(fis);
            closeOutputStream(baos);
            return null;
        }
    }

    /**
     * Close errors are swallowed so this can be called from cleanup paths, and null is ignored.
     */
    public static void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // screenBrightness takes 0 to 1 for this window only, with a negative value meaning
            // the system brightness; the attributes must be set back for the change to take
            // effect.
            params.screenBrightness = brightness;
            window.setAttributes(params);
        }
    }
}
