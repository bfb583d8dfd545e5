/*
 * Builds and splits device request ids. getDeviceIdentifier joins a hex manufacturer code, a hex
 * date-time, optional five-zero padding and a 17-character id from a generated, serial, Android,
 * stored or placeholder source. The helpers record that source in ReaderConfig2.idSource as a side
 * effect. resolveRequestId reads it right after to decide how to handle the id past the prefix:
 * keep it, substitute customId, or decrypt it natively into deviceCode and applyDate. All state is
 * shared through static ReaderConfig2 fields.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.util.UUID;

public class DeviceIdHelper {

    /**
     * 获取当前厂商代码
     */
    public static String getManufacturerCode() {
        // Uppercased, so only enum manufacturer strings written in upper case can match; the first
        // match in the chain below wins and no match gives Other.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String HZRPOS = ManufacturerType.HZRPOS.getManufacturer();
        String WANGPOS = ManufacturerType.WANGPOS.getManufacturer();
        String SHENGTENGPOS = ManufacturerType.SHENGTENGPOS.getManufacturer();
        String LIANDIPOS = ManufacturerType.LIANDIPOS.getManufacturer();
        String SUNMI = ManufacturerType.SUNMI.getManufacturer();
        String SAMSUNG = ManufacturerType.SAMSUNG.getManufacturer();
        String VIVO = ManufacturerType.VIVO.getManufacturer();
        String HUAWEI = ManufacturerType.HUAWEI.getManufacturer();
        String ZTE = ManufacturerType.ZTE.getManufacturer();
        String OPPO = ManufacturerType.OPPO.getManufacturer();
        String LG = ManufacturerType.LG.getManufacturer();
        String HTC = ManufacturerType.HTC.getManufacturer();
        String Coolpad = ManufacturerType.Coolpad.getManufacturer();
        String CMCC = ManufacturerType.CMCC.getManufacturer();
        String HUIYINGPOS = ManufacturerType.HUIYINGPOS.getManufacturer();
        String XIAOMI = ManufacturerType.XIAOMI.getManufacturer();
        String MEIZU = ManufacturerType.MEIZU.getManufacturer();

        String maCode = "";

        if (manufacturer.equals(HZRPOS)) {
            maCode = ManufacturerType.HZRPOS.getCode();
        } else if (manufacturer.equals(WANGPOS)) {
            maCode = ManufacturerType.WANGPOS.getCode();
        } else if (manufacturer.equals(SHENGTENGPOS)) {
            maCode = ManufacturerType.SHENGTENGPOS.getCode();
        } else if (manufacturer.equals(LIANDIPOS)) {
            maCode = ManufacturerType.LIANDIPOS.getCode();
        } else if (manufacturer.equals(SUNMI)) {
            maCode = ManufacturerType.SUNMI.getCode();
        } else if (manufacturer.equals(SAMSUNG)) {
            maCode = ManufacturerType.SAMSUNG.getCode();
        } else if (manufacturer.equals(VIVO)) {
            maCode = ManufacturerType.VIVO.getCode();
        } else if (manufacturer.equals(HUAWEI)) {
            maCode = ManufacturerType.HUAWEI.getCode();
        } else if (manufacturer.equals(ZTE)) {
            maCode = ManufacturerType.ZTE.getCode();
        } else if (manufacturer.equals(OPPO)) {
            maCode = ManufacturerType.OPPO.getCode();
        } else if (manufacturer.equals(LG)) {
            maCode = ManufacturerType.LG.getCode();
        } else if (manufacturer.equals(HTC)) {
            maCode = ManufacturerType.HTC.getCode();
        } else if (manufacturer.equals(Coolpad)) {
            maCode = ManufacturerType.Coolpad.getCode();
        } else if (manufacturer.equals(CMCC)) {
            maCode = ManufacturerType.CMCC.getCode();
        } else if (manufacturer.equals(HUIYINGPOS)) {
            maCode = ManufacturerType.HUIYINGPOS.getCode();
        } else if (manufacturer.equals(XIAOMI)) {
            maCode = ManufacturerType.XIAOMI.getCode();
        } else if (manufacturer.equals(MEIZU)) {
            maCode = ManufacturerType.MEIZU.getCode();
        } else {
            maCode = ManufacturerType.Other.getCode();
        }
        // Codes are binary strings turned into hex, e.g. "1010" gives 10 and so "a"; leading zeros
        // vanish, and a non-binary code throws NumberFormatException.
        return Integer.toHexString(Integer.parseInt(maCode,2));
    }

    /**
     * 获取设备唯一标识
     *
     * @param mContext
     * @return 唯一标识
     */

    public static String getDeviceIdentifier(Context mContext) {

        StringBuilder deviceIdentifier = new StringBuilder();

        deviceIdentifier.append(getManufacturerCode());

        deviceIdentifier.append(TimeUtils2.getHexDateTime());

        // Same condition under which resolveRequestId adds 5 to the prefix length; the two must
        // change together or the split lands off by five.
        if (!ReaderConfig2.useGeneratedId && ReaderConfig2.splitAddDate) {
            deviceIdentifier.append("00000");
        }

        // Generated branch: serial or Android id when useSerialId and available, else a random
        // 17-character fallback; either way idSource is 0.
        if (ReaderConfig2.useGeneratedId) {
            ReaderConfig2.idSource = 0;
            if (ReaderConfig2.useSerialId) {
                String serialId = getSerialId(mContext);
                if (TextUtils.isEmpty(serialId)) {
                    deviceIdentifier.append(DeviceIdHelper.generateFallbackId());
                } else {
                    deviceIdentifier.append(serialId);
                }
            } else {
                deviceIdentifier.append(DeviceIdHelper.generateFallbackId());
            }
        } else {
            String hardwareId = "";
            // Stored id is used only with useStoredId and terminalType -1; otherwise getHardwareId
            // picks a source and sets idSource itself.
            if (ReaderConfig2.useStoredId &&
                    ReaderConfig2.terminalType == -1) {
                hardwareId = getFallbackHardwareId();
            } else {
                hardwareId = DeviceIdHelper.getHardwareId();
            }

            // An empty id makes the whole identifier null, which resolveRequestId returns as null.
            if (TextUtils.isEmpty(hardwareId)) {
                return null;
            }
            deviceIdentifier.append(hardwareId);
        }

        return deviceIdentifier.toString();
    }

    /**
     * 生成17位的设备ID
     */
    public static String generateRandomId() {
        String timeStamp = System.currentTimeMillis() + "";
        String str = timeStamp + UUID.randomUUID().toString().replace("-", "");
        byte[] bytes = str.trim().getBytes();
        // Hashes the timestamp plus a dashless UUID and keeps hex characters 8 to 24, 17 in all;
        // the digest hex must be at least 25 characters long.
        return HashUtil.digestHex(bytes).substring(8, 25).toLowerCase();
    }

    /**
     * 生成17位的备用ID, 采用随机ID
     */
    public static String generateFallbackId() {

        StringBuilder builer = new StringBuilder();
        String randomId = DeviceIdHelper.generateRandomId();
        // Only when the hash gives nothing is a dashless UUID used instead.
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString().replace("-", "");
        }

        builer.append(randomId);

        // Pads with random hex to 17 characters; a normal 17-character random id gets zero
        // padding.
        builer.append(HexUtil.generateRandomHexId(17 - randomId.length()));

        return builer.toString();
    }

    /**
     * 获取硬件ID(Android_Id)
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getHardwareId() {

        // With customId set, idSource becomes 3 when a hardware id is found and 2 when falling
        // back to the stored id or placeholder.
        if (!TextUtils.isEmpty(ReaderConfig2.customId)) {
            String SerialNumber = DeviceInfo2.getAndroidId();
            if (TextUtils.isEmpty(SerialNumber)) {
                SerialNumber = DeviceInfo2.getSerialNumber();
            }

            if (!TextUtils.isEmpty(SerialNumber)) {
                ReaderConfig2.idSource = 3;
                String deviceId = SerialNumber;
                // Padded to 17 with random hex, e.g. a 16-character Android id gets one hex
                // character.
                deviceId += HexUtil.generateRandomHexId((17 - SerialNumber.length()));

                return deviceId;
            }

            ReaderConfig2.idSource = 2;

            String devId = PrefsStore.getDeviceId();
            if (!TextUtils.isEmpty(devId)) {
                return devId;
            }

            // Fixed 17-character placeholder that resolveRequestId recognises and maps to
            // deviceCode with applyDate 19700101.
            return "FABFABFABFABFABFA";

        } else {
            StringBuilder deviceIdentifier = new StringBuilder();

            // terminalType 1 uses the serial number; other types use the Android id.
            if (ReaderConfig2.terminalType == 1) {
                ReaderConfig2.idSource = 0;
                String idfv = DeviceInfo2.getSerialNumber();
                // Rejects empty or unknown serials by returning null: lower-case "unknown"
                // anywhere, or the whole value "UNKNOWN" in any case.
                if (!TextUtils.isEmpty(idfv) && !idfv.contains("unknown") && !idfv.toUpperCase().equals("UNKNOWN")) {
                    // Normalises to exactly 17: kept as is, cut to the last 17, or padded with
                    // random hex.
                    if (idfv.length() == 17) {
                        deviceIdentifier = new StringBuilder(idfv);
                    } else if (idfv.length() > 17) {
                        deviceIdentifier = new StringBuilder(idfv.substring(idfv.length() - 17));
                    } else if (idfv.length() < 17) {
                        deviceIdentifier.append(idfv);
                        deviceIdentifier.append(HexUtil.generateRandomHexId((17 - idfv.length())));
                    }

                } else {
                    return null;
                }
            } else {
                String ANDROID_Id = DeviceInfo2.getAndroidId();

                if (!TextUtils.isEmpty(ANDROID_Id)) {

                    ReaderConfig2.idSource = 0;
                    deviceIdentifier.append(ANDROID_Id);
                    // Android id keeps idSource 0 and is padded to 17 with random hex.
                    deviceIdentifier.append(HexUtil.generateRandomHexId((17 - ANDROID_Id.length())));
                } else {

                    // No Android id: idSource 1, then the stored id or the placeholder, both
                    // routed to the placeholder or decrypt path in resolveRequestId.
                    ReaderConfig2.idSource = 1;
                    String devId = PrefsStore.getDeviceId();
                    if (TextUtils.isEmpty(devId)) {
                        return "FABFABFABFABFABFA";
                    } else {
                        return devId;
                    }

                }
            }
            return deviceIdentifier.toString();

        }

    }

    public static String resolveRequestId() {
        String result = "";
        String reqid = "";

        // Everything before reqLength is kept as prefix and the rest is treated as the id; 5 is
        // added for the zero padding.
        int reqLength = ReaderConfig2.getPrefixLength();

        boolean isSplitAddDate = !ReaderConfig2.useGeneratedId && ReaderConfig2.splitAddDate;

        try {

            if (isSplitAddDate) {
                reqLength += 5;
            }

            EidLog.log("splitReqID   mimei  " + ReaderConfig2.deviceCode, EidLog.logLevel);

            // Must run before idSource is read below, since building the identifier sets it.
            reqid = DeviceIdHelper.getDeviceIdentifier(ReaderConfig2.context);

            EidLog.log("splitReqID   reqid  " + reqid, EidLog.logLevel);

            EidLog.log("splitReqID   mimei  " + ReaderConfig2.deviceCode, EidLog.logLevel);

            if (TextUtils.isEmpty(reqid)) {
                return null;
            }

            // Any idSource but 0 and 3 (the stored-id paths set 1 or 2) means the id is either the
            // placeholder or a value this code decrypts.
            if (ReaderConfig2.idSource != 0 && ReaderConfig2.idSource != 3) {

                if (reqid.contains("FABFABFABFABFABFA")) {
                    //特定id
                    ReaderConfig2.applyDate = "19700101";
                    ReaderConfig2.deviceCode = "FABFABFABFABFABFA";
                    if (!TextUtils.isEmpty(ReaderConfig2.customId)) {
                        StringBuilder finalCwcqpBuilder = new StringBuilder();
                        // customId longer than 17 is cut to its last 17; shorter is padded with
                        // random hex, e.g. "ABC" plus 14 hex characters.
                        if (ReaderConfig2.customId.length() > 17) {
                            return reqid.substring(0, reqLength) + finalCwcqpBuilder.append(ReaderConfig2.customId.substring(ReaderConfig2.customId.length() - 17));
                        } else {
                            finalCwcqpBuilder.append(ReaderConfig2.customId);
                            finalCwcqpBuilder.append(HexUtil.generateRandomHexId((17 - ReaderConfig2.customId.length())));
                            return reqid.substring(0, reqLength) + finalCwcqpBuilder;
                        }
                    }
                    return reqid;
                }

                EidLog.log("  splitReqID 解密前    " + reqid.substring(reqLength), EidLog.logLevel);
                // The tail after the prefix goes through the native SM4DecryptJNI call and back to
                // hex; any failure here is caught below and yields an empty string.
                String byte2Hex = HexUtil.bytesToHex(

                        EIDReadCardJNI.getInstance().SM4DecryptJNI(reqid.substring(reqLength), 1)
                );
                EidLog.log("  splitReqID 解密文件数据 1 " + byte2Hex, EidLog.logLevel);
                EidLog.log("  splitReqID 解密文件数据 2 " + byte2Hex.substring(0, byte2Hex.length() - 1), EidLog.logLevel);

                // First 17 hex characters become deviceCode, the rest except the last character
                // become applyDate; a result shorter than 17 throws and ends in the catch.
                ReaderConfig2.deviceCode = byte2Hex.substring(0, 17);
                ReaderConfig2.applyDate = byte2Hex.substring(17, byte2Hex.length() - 1);
                if (TextUtils.isEmpty(ReaderConfig2.customId)) {
                    return reqid.substring(0, reqLength) + ReaderConfig2.deviceCode;
                } else {

                    StringBuilder finalCwcqpBuilder = new StringBuilder();
                    if (ReaderConfig2.customId.length() > 17) {
                        return reqid.substring(0, reqLength) + finalCwcqpBuilder.append(ReaderConfig2.customId.substring(ReaderConfig2.customId.length() - 17));
                    } else {
                        finalCwcqpBuilder.append(ReaderConfig2.customId);
                        finalCwcqpBuilder.append(HexUtil.generateRandomHexId((17 - ReaderConfig2.customId.length())));
                        return reqid.substring(0, reqLength) + finalCwcqpBuilder;
                    }
                }

            } else {
                // No decryption here: the tail is used as deviceCode directly, with idSource 3
                // first replacing it by the normalised customId.
                ReaderConfig2.applyDate = "19700101";

                if (ReaderConfig2.idSource == 3) {
                    StringBuilder finalCwcqpBuilder = new StringBuilder();
                    if (ReaderConfig2.customId.length() > 17) {
                       result = reqid.substring(0, reqLength) + finalCwcqpBuilder.append(ReaderConfig2.customId.substring(ReaderConfig2.customId.length() - 17));
                    } else {
                        finalCwcqpBuilder.append(ReaderConfig2.customId);
                        finalCwcqpBuilder.append(HexUtil.generateRandomHexId((17 - ReaderConfig2.customId.length())));
                       result = reqid.substring(0, reqLength) + finalCwcqpBuilder;
                    }
                } else {
                    result = reqid;
                }

                ReaderConfig2.deviceCode = result.substring(reqLength);

                EidLog.log("ParamsManager mimei" + ReaderConfig2.deviceCode, EidLog.logLevel);
            }
        } catch (Exception e) {
            // Only logs; result is still "" unless the else branch already set it, so callers get
            // empty rather than null on failure.
            EidLog.logException(e);
        }

        return result;
    }

    /**
     * 获取本地保存的设备ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getFallbackHardwareId() {

        // Marks idSource 1 before returning, so resolveRequestId takes the placeholder or decrypt
        // path.
        ReaderConfig2.idSource = 1;

        String devId = PrefsStore.getDeviceId();
        if (TextUtils.isEmpty(devId)) {
            return "FABFABFABFABFABFA";
        }

        return devId;
    }

    /**
     * 获取 serialID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialId(Context mContext) {
        StringBuilder finalBuilder = new StringBuilder();
        String serialId = "";

        if (ReaderConfig2.terminalType == 1) {
            serialId = DeviceInfo2.getSerialNumber();
        } else {
            serialId = DeviceInfo2.getAndroidId();
        }

        // Unlike getHardwareId, "UNKNOWN" anywhere in any case is rejected here, and the result is
        // null.
        if (!TextUtils.isEmpty(serialId) && !serialId.contains("unknown") && !serialId.toUpperCase().contains("UNKNOWN")) {
            if (serialId.length() == 17) {
                finalBuilder = new StringBuilder(serialId);
            } else if (serialId.length() > 17) {
                finalBuilder = new StringBuilder(serialId.substring(serialId.length() - 17));
            } else if (serialId.length() < 17) {
                finalBuilder.append(serialId);
                finalBuilder.append(HexUtil.generateRandomHexId((17 - serialId.length())));
            }

            return finalBuilder.toString();
        } else {
            return null;
        }
    }
}
