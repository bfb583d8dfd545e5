/*
 * Assembles a request identifier from a hex vendor code for the manufacturer, the current time, an
 * optional five-zero pad and a 17-character device identifier. buildDeviceId picks that identifier
 * from hardware IDs, a stored ID, a random digest or a fixed fallback, and records the path taken
 * in ReaderState.idSource. splitRequestId calls buildDeviceId and cuts the result at the prefix
 * length. Depending on idSource, it then keeps the tail, decrypts it through the JNI call to fill
 * ReaderState.deviceSerial and deviceDate, or replaces it with ReaderState.customId fitted to 17
 * characters.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.util.UUID;

public class DeviceIdUtils {
    /**
     * Matches the uppercased Build.MANUFACTURER against each PosVendor in turn, falling back to
     * PosVendor.Other. It parses that vendor's code as base 2 and returns it in hex; for example,
     * a code of "1010" parses to 10 and is returned as "a". A code that is not valid binary makes
     * parseInt throw.
     */
    public static String getVendorCode() {
        String str;
        String upperCase = Build.MANUFACTURER.toUpperCase();
        if (upperCase.equals(PosVendor.HZRPOS.getManufacturer())) {
            str = PosVendor.HZRPOS.getBinaryCode();
        } else if (upperCase.equals(PosVendor.WANGPOS.getManufacturer())) {
            str = PosVendor.WANGPOS.getBinaryCode();
        } else if (upperCase.equals(PosVendor.SHENGTENGPOS.getManufacturer())) {
            str = PosVendor.SHENGTENGPOS.getBinaryCode();
        } else if (upperCase.equals(PosVendor.LIANDIPOS.getManufacturer())) {
            str = PosVendor.LIANDIPOS.getBinaryCode();
        } else if (upperCase.equals(PosVendor.SUNMI.getManufacturer())) {
            str = PosVendor.SUNMI.getBinaryCode();
        } else if (upperCase.equals(PosVendor.SAMSUNG.getManufacturer())) {
            str = PosVendor.SAMSUNG.getBinaryCode();
        } else if (upperCase.equals(PosVendor.VIVO.getManufacturer())) {
            str = PosVendor.VIVO.getBinaryCode();
        } else if (upperCase.equals(PosVendor.HUAWEI.getManufacturer())) {
            str = PosVendor.HUAWEI.getBinaryCode();
        } else if (upperCase.equals(PosVendor.ZTE.getManufacturer())) {
            str = PosVendor.ZTE.getBinaryCode();
        } else if (upperCase.equals(PosVendor.OPPO.getManufacturer())) {
            str = PosVendor.OPPO.getBinaryCode();
        } else if (upperCase.equals(PosVendor.LG.getManufacturer())) {
            str = PosVendor.LG.getBinaryCode();
        } else if (upperCase.equals(PosVendor.HTC.getManufacturer())) {
            str = PosVendor.HTC.getBinaryCode();
        } else if (upperCase.equals(PosVendor.Coolpad.getManufacturer())) {
            str = PosVendor.Coolpad.getBinaryCode();
        } else if (upperCase.equals(PosVendor.CMCC.getManufacturer())) {
            str = PosVendor.CMCC.getBinaryCode();
        } else if (upperCase.equals(PosVendor.HUIYINGPOS.getManufacturer())) {
            str = PosVendor.HUIYINGPOS.getBinaryCode();
        } else if (upperCase.equals(PosVendor.XIAOMI.getManufacturer())) {
            str = PosVendor.XIAOMI.getBinaryCode();
        } else {
            str = upperCase.equals(PosVendor.MEIZU.getManufacturer()) ? PosVendor.MEIZU.getBinaryCode() : PosVendor.Other.getBinaryCode();
        }
        return Integer.toHexString(Integer.parseInt(str, 2));
    }

    /**
     * Returns null only outside random-ID mode, when the chosen device identifier is empty. In
     * random-ID mode a value is always produced, because generatePaddedId fills in whenever no
     * hardware ID is read.
     */
    public static String buildDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getVendorCode());
        sb.append(TimeFormatter.formatNow());
        // The five-zero pad is added only outside random-ID mode, and splitRequestId adds 5 to the
        // prefix length when padPrefix is set outside random-ID mode.
        if (!ReaderState.randomIdMode && ReaderState.padPrefix) {
            sb.append("00000");
        }
        if (!ReaderState.randomIdMode) {
            // With useStoredId set and idMode -1, only the stored or fallback ID is used;
            // otherwise readDeviceId queries the hardware IDs. Both paths set idSource.
            String deviceId = ReaderState.useStoredId && ReaderState.idMode == -1 ? getFallbackDeviceId() : readDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            sb.append(deviceId);
        } else {
            // Source 0 makes splitRequestId keep the built ID whole, taking deviceSerial from its
            // tail without decryption.
            ReaderState.idSource = 0;
            if (ReaderState.readHardwareId) {
                String hardwareId = readDeviceIdFromContext(context);
                if (TextUtils.isEmpty(hardwareId)) {
                    sb.append(generatePaddedId());
                } else {
                    sb.append(hardwareId);
                }
            } else {
                sb.append(generatePaddedId());
            }
        }
        return sb.toString();
    }

    /**
     * Hashes the current millisecond time joined with a dash-free random UUID and keeps the 17
     * characters from index 8 up to 25, lowercased. The hex digest must therefore be at least 25
     * characters long.
     */
    public static String generateRandomId() {
        String time = "" + System.currentTimeMillis();
        return CryptoUtils.digestHex((time + UUID.randomUUID().toString().replace("-", "")).trim().getBytes()).substring(8, 25)
                .toLowerCase();
    }

    /**
     * Appends HexUtil.padding for the shortfall from 17 characters; a 17-character generated ID
     * gets padding(0). The UUID is used only when generateRandomId returns empty.
     */
    public static String generatePaddedId() {
        StringBuilder sb = new StringBuilder();
        String randomId = generateRandomId();
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString().replace("-", "");
        }
        return sb.append(randomId).append(HexUtil.padding(17 - randomId.length())).toString();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readDeviceId() {
        // A non-empty customId changes the path. Both hardware IDs are tried, and a hit sets
        // idSource 3, which makes splitRequestId substitute customId for the tail.
        boolean empty = TextUtils.isEmpty(ReaderState.customId);
        String fallback = "FABFABFABFABFABFA";
        if (empty) {
            StringBuilder sb = new StringBuilder();
            // In idMode 1 only the alternate ID counts, and values containing "unknown" in either
            // case give null. An accepted ID is fitted to 17 characters: exactly 17 is kept,
            // longer is cut to its last 17 (a 20-character ID drops its first 3), and shorter is
            // padded.
            if (ReaderState.idMode == 1) {
                ReaderState.idSource = 0;
                String id = DeviceInfo2.readAlternateId();
                if (!TextUtils.isEmpty(id) && !id.contains("unknown") && !id.toUpperCase().equals("UNKNOWN")) {
                    if (id.length() == 17) {
                        return id;
                    }
                    if (id.length() > 17) {
                        return id.substring(id.length() - 17);
                    }
                    return sb.append(id).append(HexUtil.padding(17 - id.length())).toString();
                }
                return null;
            }
            // A primary ID sets source 0 and is padded to 17 characters. Otherwise source 1 marks
            // the stored or fallback ID, whose tail splitRequestId decrypts unless it contains the
            // fallback string.
            String id = DeviceInfo2.readPrimaryId();
            if (!TextUtils.isEmpty(id)) {
                ReaderState.idSource = 0;
                return sb.append(id).append(HexUtil.padding(17 - id.length())).toString();
            }
            ReaderState.idSource = 1;
            String stored = DeviceIdStore.getDeviceId();
            return !TextUtils.isEmpty(stored) ? stored : fallback;
        }
        String id = DeviceInfo2.readPrimaryId();
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo2.readAlternateId();
        }
        if (!TextUtils.isEmpty(id)) {
            ReaderState.idSource = 3;
            return id + HexUtil.padding(17 - id.length());
        }
        // Source 2 takes the same branch as source 1 in splitRequestId.
        ReaderState.idSource = 2;
        String stored = DeviceIdStore.getDeviceId();
        return !TextUtils.isEmpty(stored) ? stored : fallback;
    }

    /**
     * Returns null when buildDeviceId yields nothing, and an empty string if a step throws before
     * result is assigned, since the catch only logs.
     */
    public static String splitRequestId() {
        String result = "";
        int prefixLength = ReaderState.prefixLength();
        boolean padded = ReaderState.padPrefix && !ReaderState.randomIdMode;
        String requestId;
        try {
            if (padded) {
                prefixLength += 5;
            }
            Logger2.log("splitReqID   mimei  " + ReaderState.deviceSerial, Logger2.logLevel);
            requestId = buildDeviceId(ReaderState.context);
            Logger2.log("splitReqID   reqid  " + requestId, Logger2.logLevel);
            Logger2.log("splitReqID   mimei  " + ReaderState.deviceSerial, Logger2.logLevel);
            if (TextUtils.isEmpty(requestId)) {
                return null;
            }
            int source = ReaderState.idSource;
            // Sources 1 and 2 carry a stored or fallback ID after the prefix. The fallback string
            // skips decryption, setting a fixed serial and date, and the built ID is kept unless
            // customId overrides the tail.
            if (source != 0 && source != 3) {
                if (requestId.contains("FABFABFABFABFABFA")) {
                    ReaderState.deviceDate = "19700101";
                    ReaderState.deviceSerial = "FABFABFABFABFABFA";
                    if (TextUtils.isEmpty(ReaderState.customId)) {
                        return requestId;
                    }
                    StringBuilder sb = new StringBuilder();
                    // A customId longer than 17 keeps its last 17 characters, otherwise it is
                    // padded to 17; either way it replaces everything after the prefix.
                    if (ReaderState.customId.length() > 17) {
                        String prefix = requestId.substring(0, prefixLength);
                        String custom = ReaderState.customId;
                        return prefix + sb.append(custom.substring(custom.length() - 17));
                    }
                    return requestId.substring(0, prefixLength)
                            + sb.append(ReaderState.customId).append(HexUtil.padding(17 - ReaderState.customId.length())).toString();
                }
                Logger2.log("  splitReqID 解密前    " + requestId.substring(prefixLength), Logger2.logLevel);
                // 解密出的数据为 17 位设备标识加日期
                String decrypted = HexUtil.fromBytes(EIDReadCardJNI.getInstance().SM4DecryptJNI(requestId.substring(prefixLength), 1));
                Logger2.log("  splitReqID 解密文件数据 1 " + decrypted, Logger2.logLevel);
                Logger2.log("  splitReqID 解密文件数据 2 " + decrypted.substring(0, decrypted.length() - 1),
                        Logger2.logLevel);
                // The serial is the first 17 characters, and the date runs from index 17 to the
                // last character, which is dropped. For example, 26 decrypted characters give an
                // 8-character date.
                ReaderState.deviceSerial = decrypted.substring(0, 17);
                ReaderState.deviceDate = decrypted.substring(17, decrypted.length() - 1);
                if (TextUtils.isEmpty(ReaderState.customId)) {
                    return requestId.substring(0, prefixLength) + ReaderState.deviceSerial;
                }
                StringBuilder sb = new StringBuilder();
                if (ReaderState.customId.length() > 17) {
                    String prefix = requestId.substring(0, prefixLength);
                    String custom = ReaderState.customId;
                    return prefix + sb.append(custom.substring(custom.length() - 17));
                }
                return requestId.substring(0, prefixLength)
                        + sb.append(ReaderState.customId).append(HexUtil.padding(17 - ReaderState.customId.length())).toString();
            }
            // Sources 0 and 3 carry no stored date, so the fixed date is used.
            ReaderState.deviceDate = "19700101";
            // Source 3 is set only when customId is non-empty; its tail is replaced by customId
            // fitted to 17 characters.
            if (ReaderState.idSource == 3) {
                StringBuilder sb = new StringBuilder();
                if (ReaderState.customId.length() > 17) {
                    String prefix = requestId.substring(0, prefixLength);
                    String custom = ReaderState.customId;
                    result = prefix + sb.append(custom.substring(custom.length() - 17));
                } else {
                    result = requestId.substring(0, prefixLength)
                            + sb.append(ReaderState.customId).append(HexUtil.padding(17 - ReaderState.customId.length())).toString();
                }
            } else {
                result = requestId;
            }
            // deviceSerial becomes whatever follows the prefix in the returned ID.
            ReaderState.deviceSerial = result.substring(prefixLength);
            Logger2.log("ParamsManager mimei" + ReaderState.deviceSerial, Logger2.logLevel);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        requestId = result;
        return requestId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getFallbackDeviceId() {
        ReaderState.idSource = 1;
        String stored = DeviceIdStore.getDeviceId();
        return TextUtils.isEmpty(stored) ? "FABFABFABFABFABFA" : stored;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readDeviceIdFromContext(Context context) {
        StringBuilder sb = new StringBuilder();
        String id;
        if (ReaderState.idMode == 1) {
            id = DeviceInfo2.readAlternateId();
        } else {
            id = DeviceInfo2.readPrimaryId();
        }
        if (!TextUtils.isEmpty(id) && !id.contains("unknown") && !id.toUpperCase().contains("UNKNOWN")) {
            if (id.length() == 17) {
                return id;
            }
            if (id.length() > 17) {
                return id.substring(id.length() - 17);
            }
            return sb.append(id).append(HexUtil.padding(17 - id.length())).toString();
        }
        return null;
    }
}
