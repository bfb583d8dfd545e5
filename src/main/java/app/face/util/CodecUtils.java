/*
 * Static helpers used across the module: Base64 and hex encoding, MD5 digests of bytes and files,
 * JSON through fastjson, JPEG compression of bitmaps, reading assets and files into memory, and
 * setting window brightness. The codec and I/O methods catch Throwable and return a fallback such
 * as null, "" or "NULL" instead of throwing, and log some failures to RecordService. md5File reads
 * a file and passes it to md5, and md5 formats its digest with bytesToHex. checkSoLoaded uses
 * md5File to fingerprint a native library it finds in the process memory map. PrefStore uses the
 * Base64 string pair to encode the values it stores.
 */
package app.face.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.log.RecordService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class CodecUtils {
    /**
     * Linux per-process file listing the current process's memory mappings, one per line, with the
     * backing file path as the last field; checkSoLoaded reads it.
     */
    public static final String MAPS_PATH = "/proc/self/maps";

    /**
     * Returns null rather than throwing when data is null or not valid Base64; NO_WRAP means the
     * text carries no line breaks.
     */
    public static byte[] base64Decode(String data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch(Throwable t) {
            return null;
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset, so decoding must use the same
     * charset, as PrefStore.getString does with new String(bytes); returns "" on any failure, such
     * as null data.
     */
    public static String base64Encode(String data) {
        try {
            return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        } catch(Throwable t) {
            return "";
        }
    }

    /**
     * Same as base64Encode but for raw bytes; returns "" on any failure.
     */
    public static String base64EncodeBytes(byte[] bytes) {
        try {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch(Throwable t) {
            return "";
        }
    }

    /**
     * Compresses at JPEG quality 80 into memory; returns null for a null bitmap, or when
     * compression throws, in which case the error is logged.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            closeQuietly((OutputStream) null);
            return null;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            baos.flush();
            return baos.toByteArray();
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        } finally {
            closeQuietly(baos);
        }
        return null;
    }

    /**
     * Masks each byte to 0..255 and writes it as exactly two lowercase hex digits, so the result
     * is twice the input length; for example, bytes {10, -1} give "0a" + "ff" = "0aff". A null
     * array gives "".
     */
    public static String bytesToHex(byte[] b){
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        int tmp = 0x00;
        for (int i = 0; i < b.length; i++) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = b[i] & 0xFF;
            String hex =  Integer.toHexString(tmp);

            if (hex.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString().trim();
    }

    /**
     * Builds prefix_source_xxxx.suffix, where xxxx is the last four hex digits of a random UUID;
     * for example, ("img", "cam", "jpg") gives a name like "img_cam_3f9c.jpg". Four hex digits
     * allow only 65536 endings, so names with the same prefix and source can repeat.
     */
    public static String buildFileName(String prefix, String source, String suffix) {
        String uuid = UUID.randomUUID().toString();
        return prefix + "_" + source + "_" + uuid.substring(uuid.length()-4) + "." + suffix;
    }

    /**
     * Reads the whole file into one buffer sized from its length and hashes it with md5. Returns
     * "" if the file is missing, if the single read returns fewer bytes than the length, or on any
     * error. An empty file yields the MD5 of zero bytes.
     */
    public static String md5File(String fileName) {
        File file = null;
        FileInputStream fis = null;
        try {
            file = new File(fileName);
            if (file.exists()) {
                byte[] buffer = new byte[(int) file.length()];
                fis = new FileInputStream(file);
                if (fis.read(buffer, 0, buffer.length) == buffer.length) {
                    return md5(buffer);
                }
            }
        } catch(Throwable t) {
            RecordService.getInstance().recordException(t);
        } finally {
            closeQuietly(fis);
        }
        return "";
    }

    /**
     * Scans the process memory map for the first line containing fileName + ".so", takes the text
     * after that line's last space as the library path, and hashes the file. Always records an
     * event with the caller's throwable, whether the library was found, its path and its hash.
     * Returns the path: null when no line matched, "" when a matching line had no space.
     */
    public static String checkSoLoaded(final String fileName, final Throwable e) {
        String filePath = null;
        boolean isSoLoaded = false;
        // Stays "NULL" when the library isn't mapped or hashing returns "", so the logged hash
        // field is never empty.
        String fileMd5 = "NULL";

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(MAPS_PATH));
            String line = null;
            while ((line=br.readLine()) != null) {
                if(line.contains(fileName + ".so")) {
                    isSoLoaded = true;
                    filePath = "";
                    int end = line.lastIndexOf(' ');
                    if (end != -1) {
                        filePath = line.substring(end + 1);
                        if (!TextUtils.isEmpty(filePath)) {
                            fileMd5 = CodecUtils.md5File(filePath);
                            if (TextUtils.isEmpty(fileMd5)) {
                                fileMd5 = "NULL";
                            }
                        }
                    }
                    // Only the first matching mapping line is used.
                    break;
                }
            }
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        } finally {
            if(null != br) {
                try {
                    br.close();
                } catch (IOException ex) {
                    RecordService.getInstance().recordException(ex);
                }
            }
        }

        // Runs whether or not reading the map failed; e is used only here, as stack trace text in
        // the record.
        RecordService.getInstance().recordEvent(4, "isSoLoadedCheck", "errMsg", e == null?"NULL":Log.getStackTraceString(e), "fileName", fileName, "isLoaded", String.valueOf(isSoLoaded), "path", filePath, "fileMd5", fileMd5);

        return filePath;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters via bytesToHex; returns "" if
     * digesting throws, which is logged.
     */
    public static String md5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            //输入的字符串进行md5加密
            md.update(bytes);
            return bytesToHex(md.digest());
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        }
        return "";
    }

    /**
     * Returns null when fastjson can't parse json into clazz, so a null result doesn't tell a
     * parse failure from a literal JSON null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Returns "" when serialization throws.
     */
    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable ignored) {}
        return "";
    }

    /**
     * 读取assets下的文件，返回String
     *
     * @param fileName 文件名
     * @return
     */
    public static String readAsset(Context context, String fileName) {
        // Returned only when opening or reading the asset throws; a readable but empty asset also
        // gives "".
        String code = "";
        InputStream is = null;
        try {
            //Return an AssetManager instance for your application's package
            is = context.getResources().getAssets().open(fileName);
            ByteArrayOutputStream outMessage = new ByteArrayOutputStream();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[1024];
            while (true) {
                int length = is.read(buffer);
                if (-1 == length) {
                    break;
                }
                outMessage.write(buffer, 0, length);
            }
            // Decoded with the platform default charset.
            return new String(outMessage.toByteArray());
        } catch (Throwable ex) {
            RecordService.getInstance().recordException(ex);
        } finally {
            closeQuietly(is);
        }
        return code;
    }

    /**
     * Copies the file into memory in 1 KB chunks; returns null on any failure, such as a missing
     * file, without logging it.
     */
    public static byte[] readFileBytes(String fileName) {
        FileInputStream input = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            input = new FileInputStream(fileName);
            while (true) {
                int readLen = input.read(buff, 0, 1024);
                if (-1 == readLen) {
                    break;
                }
                os.write(buff, 0, readLen);
            }
            return os.toByteArray();
        } catch (Throwable e) {
        } finally {
            closeQuietly(input);
            closeQuietly(os);
        }
        return null;
    }

    /**
     * Ignores null streams and swallows close failures, so finally blocks can call it without
     * masking the method's own result.
     */
    public static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Output counterpart of the method above, with the same null and failure handling.
     */
    public static void closeQuietly(OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Changes the brightness of this activity's window only, not the system setting; per
     * WindowManager.LayoutParams, 0 to 1 sets a level and a negative value returns to the user's
     * preferred brightness.
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            // The attributes object must be passed back through setAttributes for the change to
            // take effect.
            window.setAttributes(lp);
        }
    }
}
