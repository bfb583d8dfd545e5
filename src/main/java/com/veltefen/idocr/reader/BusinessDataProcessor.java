/*
 * Turns the card reader's hex replies into shared reader state, and builds and sends hex "busy
 * data" frames to a server. handleReturnData and parseDidFirstData take a hex reply string that
 * starts with "000000" or "F". From it they read values, update ReaderState (tag_address, reqId,
 * mimei) and return an 8-character status or "000000". The four sendBusyData variants build one
 * frame from ReaderState fields plus their arguments. Three of them hex-encode the frame, send it
 * over NetworkChannel and map the reply to an int code. sendBusyDataAsync hands the frame to
 * DataUploader, and its result arrives through the callback.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.TravelFirstBean;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.UnsupportedEncodingException;

public class BusinessDataProcessor {

    /**
     * The one shared instance, created on the first getInstance call; the class has no instance
     * fields, so every method reads and writes shared state only through ReaderState.
     */
    public static BusinessDataProcessor processInstance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static BusinessDataProcessor getInstance(){
        if(processInstance == null){
            synchronized (BusinessDataProcessor.class){
                if(processInstance == null){
                    processInstance = new BusinessDataProcessor();
                }
            }
        }
        return processInstance;
    }


    /**
     * 处理返回 剥去头部、截取末尾
     */
    public String handleReturnData(String resultStr) {
        Logger2.log("业务数据返回" + resultStr, Logger2.logLevel);

        // Only replies that start with "000000" or "F" are parsed; anything else, including null
        // or empty, is returned unchanged by the final else.
        if (!TextUtils.isEmpty(resultStr) && (resultStr.startsWith("000000") || resultStr.startsWith("F"))) {
            if (ReaderState.isSpecialType) {
                String data;
                if (ReaderState.cardType == 18 && ReaderState.tagEnabled == true) {
                    // Both branches drop the same six leading status characters, so the rest of
                    // the parse sees the same data in either case.
                    data = resultStr.substring(6);
                } else {
                    data = resultStr.substring(6);
                }
                Logger2.log("业务数据健康码类型data " + data, Logger2.logLevel);

                Logger2.log("业务数据健康码类型data " + data.substring(0, 2), Logger2.logLevel);
                // The first two hex characters are read as a number and then removed; they are not
                // used as a length to skip content.
                int index_healthType = Integer.parseInt(data.substring(0, 2), 16);//返回的健康码类型长度（十进制）
                Logger2.log("业务数据健康码类型长度data " + index_healthType, Logger2.logLevel);

                data = data.substring(2, data.length());//剩余数据
                Logger2.log("业务数据data " + data, Logger2.logLevel);

                Logger2.log("业务数据data " + data.substring(0, 2), Logger2.logLevel);
                // Each field after this is two hex digits giving the content length in hex
                // characters, then the content. For example "04" gives 4 + 2 = 6, so the content
                // is characters 2 to 6, four hex characters or two bytes.
                int index_AuthCode = Integer.parseInt(data.substring(0, 2), 16);
                index_AuthCode += 2;
                Logger2.log("业务数据10进制授权码data " + data.substring(2, index_AuthCode), Logger2.logLevel);

                // A length byte larger than the remaining data makes substring throw here, and
                // this part is outside the try below, so the exception reaches the caller.
                String authCode = data.substring(2, index_AuthCode);
                // 每段数据：两位十六进制长度 + 内容
                String provinceData = data.substring(index_AuthCode, data.length());
                Logger2.log("业务数据16进制省份data " + provinceData, Logger2.logLevel);

                // Each segment is the remainder after the previous field. The province, city,
                // district and address lengths get +2 so they mark where the next segment starts.
                int index_ProvCode = Integer.parseInt(provinceData.substring(0, 2), 16);
                Logger2.log("业务数据10进制省份data " + index_ProvCode, Logger2.logLevel);
                index_ProvCode += 2;

                String cityData = provinceData.substring(index_ProvCode, provinceData.length());
                Logger2.log("业务数据16进制城市data " + cityData, Logger2.logLevel);

                int index_CityCode = Integer.parseInt(cityData.substring(0, 2), 16);
                Logger2.log("业务数据10进制城市data " + index_CityCode, Logger2.logLevel);
                index_CityCode += 2;

                String districtData = cityData.substring(index_CityCode, cityData.length());
                Logger2.log("业务数据16进制县data " + districtData, Logger2.logLevel);
                int index_DistrictCode = Integer.parseInt(districtData.substring(0, 2), 16);
                Logger2.log("业务数据10进制县data " + index_DistrictCode, Logger2.logLevel);
                index_DistrictCode += 2;

                String addressData = districtData.substring(index_DistrictCode, districtData.length());
                Logger2.log("业务数据16进制地址data " + addressData, Logger2.logLevel);
                int index_AddressCode = Integer.parseInt(addressData.substring(0, 2), 16);
                Logger2.log("业务数据10进制地址data " + index_AddressCode, Logger2.logLevel);
                index_AddressCode += 2;

                String modelData = addressData.substring(index_AddressCode, addressData.length());
                Logger2.log("业务数据16进制型号data " + modelData, Logger2.logLevel);
                // The model length gets no +2 here, so the decode below adds the 2 itself; the
                // model is the last field read.
                int index_ModelCode = Integer.parseInt(modelData.substring(0, 2), 16);
                Logger2.log("业务数据10进制设备data " + index_ModelCode, Logger2.logLevel);

                // Exceptions from decoding or the tag update are caught and ignored, so the status
                // value below is still returned.
                try {
                    Logger2.log("业务数据16进制转String_健康码类型 " + index_healthType, Logger2.logLevel);
                    Logger2.log("业务数据16进制转String_授权码 " + HexUtil.hexDecode(authCode), Logger2.logLevel);
                    String authCodeStr = HexUtil.hexDecode(authCode);//授权码
                    Logger2.log("业务数据16进制转String_省份 " + HexUtil.hexDecode(provinceData.substring(2, index_ProvCode)), Logger2.logLevel);
                    String ProvCodeStr = HexUtil.hexDecode(provinceData.substring(2, index_ProvCode));//省份
                    Logger2.log("业务数据16进制转String_城市 " + HexUtil.hexDecode(cityData.substring(2, index_CityCode)), Logger2.logLevel);
                    String CityCodeStr = HexUtil.hexDecode(cityData.substring(2, index_CityCode));//城市
                    Logger2.log("业务数据16进制转String_县 " + HexUtil.hexDecode(districtData.substring(2, index_DistrictCode)), Logger2.logLevel);
                    String DistrictCodeStr = HexUtil.hexDecode(districtData.substring(2, index_DistrictCode));//县
                    Logger2.log("业务数据16进制转String_地址 " + HexUtil.hexDecode(addressData.substring(2, index_AddressCode)), Logger2.logLevel);
                    String AddressCodeStr = HexUtil.hexDecode(addressData.substring(2, index_AddressCode));//地址
                    Logger2.log("业务数据16进制转String_设备型号 " + HexUtil.hexDecode(modelData.substring(2, index_ModelCode + 2)), Logger2.logLevel);
                    String ModelCodeStr = HexUtil.hexDecode(modelData.substring(2, index_ModelCode + 2));

                    // The tag splice runs only when tags are enabled, the card type is 18 and
                    // reqId is exactly 40 characters long.
                    if (ReaderState.tagEnabled && ReaderState.cardType == 18 && ReaderState.reqId.length() == 40) {
                        if (ReaderState.tagEnabled && !TextUtils.isEmpty(resultStr) && resultStr.length() >= 8) {
                            if (resultStr.startsWith("000000")) {
                                // Characters 6 to 8, the first byte after the six-character
                                // status, become the tag address; a reply that starts with "F"
                                // leaves the previous tag_address in place.
                                ReaderState.tag_address = resultStr.substring(6, 8);
                                Logger2.log("tag_address" + ReaderState.tag_address, Logger2.logLevel);
                            }
                        }
                        if (ReaderState.tagEnabled && !TextUtils.isEmpty(ReaderState.tag_address)) {
                            if (ReaderState.reqId.length() == 40) {
                                // Keeps reqId characters 0 to 17, writes the two tag characters at
                                // positions 18 and 19, then keeps the rest, so the length stays
                                // 40.
                                ReaderState.reqId = ReaderState.reqId.substring(0, 18) + ReaderState.tag_address + (ReaderState.reqId).substring(20);
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }
            // A 40-character reply returns its first eight characters, for example "00000001" for
            // a reply that starts with "0000000112…"; any other length returns "000000".
            if (resultStr.length() == 40) {
                return resultStr.substring(0, 8);
            } else {
                return "000000";
            }
        } else {
            return resultStr;
        }

    }

    public String parseDidFirstData(String firstData) {
        Logger2.log("业务数据返回" + firstData, Logger2.logLevel);

        // Only 38- or 40-character replies with a valid prefix are treated as a device-id reply.
        // Other replies fall to the else branch, which may only update the tag.
        if (!TextUtils.isEmpty(firstData) && (firstData.length() == 38 || firstData.length() == 40) && (firstData.startsWith("000000") || firstData.startsWith("F"))) {
            int index = 0;
            // The 40-character form has two extra characters after the six-character status.
            // Skipping them leaves the same 32 hex characters in both forms: 16 bytes, one SM4
            // block.
            if (firstData.length() == 40) {
                index = 2;
            }
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + firstData, Logger2.logLevel);
            // The payload starts at index + 6, characters 6 or 8 onward. The third log needs at
            // least index + 31 characters, which both accepted lengths provide.
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did 截取  " + firstData.substring(index + 6), Logger2.logLevel);
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + firstData.substring(index + 6, index + 6 + 25), Logger2.logLevel);
            //解密
            String decrypt_DataDID = HexUtil.hexEncode(EIDReadCardJNI.getInstance().SM4DecryptJNI(firstData.substring(index + 6), 0));
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密  " + decrypt_DataDID, Logger2.logLevel);
            //重新加密
            String encrypt_DataDID = EIDReadCardJNI.getInstance().encryptJNI(decrypt_DataDID, 3, ReaderState.encryptKey);
            // The payload is decrypted with the JNI SM4 routine in mode 0 and hex-encoded. It is
            // then encrypted again with encryptJNI mode 3 under ReaderState.encryptKey. Only this
            // encrypted form is saved below.
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密后  在SM4加密  " + encrypt_DataDID, Logger2.logLevel);

            // mimei is the first 17 hex characters of the decrypted payload; it is used in the
            // reqId replacement below.
            ReaderState.mimei = decrypt_DataDID.substring(0, 17);

            // When the reply starts with "000000", characters 6 to 8 become the tag address. For a
            // 38-character reply those are the first two payload characters.
            if (ReaderState.tagEnabled && !TextUtils.isEmpty(firstData) && firstData.length() >= 8) {
                if (firstData.startsWith("000000")) {
                    ReaderState.tag_address = firstData.substring(6, 8);
                    Logger2.log("tag_address" + ReaderState.tag_address, Logger2.logLevel);
                }
            }

            Logger2.log("    splitDIDFirstData mimei  " + ReaderState.mimei, Logger2.logLevel);
            Logger2.log("    splitDIDFirstData mreqid  " + ReaderState.reqId, Logger2.logLevel);
            Logger2.log("    splitDIDFirstData tag_address  " + ReaderState.tag_address, Logger2.logLevel);

            // Same 40-character splice as in handleReturnData: reqId positions 18 and 19 become
            // tag_address.
            if (ReaderState.tagEnabled && ReaderState.cardType == 18 && ReaderState.reqId.length() == 40) {
                if (ReaderState.tagEnabled && !TextUtils.isEmpty(ReaderState.tag_address)) {
                    if (ReaderState.reqId.length() == 40) {
                        ReaderState.reqId = ReaderState.reqId.substring(0, 18) + ReaderState.tag_address + (ReaderState.reqId).substring(20);
                    }
                }
            }
            Logger2.log("    splitDIDFirstData mreqid 11 " + ReaderState.reqId, Logger2.logLevel);

            // Unless replacement is disabled, String.replace swaps every occurrence of the reqId
            // tail for mimei. The tail starts at getPrefixLength() plus 5 for tagged type-18
            // cards, or at getPrefixLength() otherwise. The tail always occurs at the end, so the
            // end of reqId becomes the 17-character mimei.
            if (!ReaderState.replaceDisabled) {
                if (ReaderState.cardType == 18 && ReaderState.tagEnabled) {
                    ReaderState.reqId = ReaderState.reqId.replace(ReaderState.reqId.substring(ReaderState.getPrefixLength() + 5), ReaderState.mimei);
                } else {
                    ReaderState.reqId = ReaderState.reqId.replace(ReaderState.reqId.substring(ReaderState.getPrefixLength() + 0), ReaderState.mimei);
                }
            }
            Logger2.log("    splitDIDFirstData mreqid  " + ReaderState.reqId, Logger2.logLevel);

            try {
                // A failure to store the device id is only logged; reqId and mimei are already
                // updated, and the status is still returned.
                DeviceIdStore.saveDeviceId(encrypt_DataDID);
            } catch (Exception e) {
                Logger2.log("splitDIDFirstData Exception" + e.getMessage(), Logger2.logLevel);
            }
            if (firstData.length() == 40) {
                return firstData.substring(0, 8);
            } else {
                return "000000";
            }
        } else {
            //tag更新index
            if (firstData != null && firstData.startsWith("000000")) {
                // A bare 8-character "000000xx" reply only updates the tag: xx becomes tag_address
                // and is spliced into reqId under the same card-type and length rules as above.
                if (firstData.length() == 8) {
                    if (ReaderState.tagEnabled && ReaderState.cardType == 18 && ReaderState.reqId.length() == 40) {
                        ReaderState.tag_address = firstData.substring(6, 8);
                        Logger2.log("tag_address" + ReaderState.tag_address, Logger2.logLevel);
                        if (ReaderState.tagEnabled && !TextUtils.isEmpty(ReaderState.tag_address)) {
                            if (ReaderState.reqId.length() == 40) {
                                ReaderState.reqId = ReaderState.reqId.substring(0, 18) + ReaderState.tag_address + (ReaderState.reqId).substring(20);
                            }
                        }
                    }
                }
            }
        }
        // The non-device-id path always hands back its input unchanged, including null.
        return firstData;

    }

    /**
     * 发送忙数据数据
     */
    public int sendBusyData(String reqIdPrefix, String serial, String deviceId, long currentTimeMillis) throws UnsupportedEncodingException {
        // The frame is built as hex text in a fixed field order; it is hex-encoded once more when
        // it is sent.
        StringBuffer sb = new StringBuffer();
        sb.append("04");            //包头
        // The second field is whatever encryptJNI returns for an empty input in mode 2 under the
        // current encryptKey.
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderState.encryptKey));
        sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        // reqId is sent as the hex text of prefix, serial and device id joined in that order.
        sb.append(HexUtil.hexEncodeText(reqIdPrefix + serial + deviceId));// reqid
        sb.append(TimeFormatter.format(currentTimeMillis));//交易时间
        sb.append("0");
        // Flag digit: "1" when signing for the special type, "3" when signing otherwise, "0"
        // without signing.
        if (ReaderState.signFlag) {
            if (ReaderState.isSpecialType) {
                sb.append("1");
            } else {
                sb.append("3");
            }
        } else {
            sb.append("0");
        }

        sb.append(ReaderState.sessionCode);//会话编码
        // Frame type code: "72" for the special type, "22" otherwise.
        if (ReaderState.isSpecialType) {
            sb.append("72");
        } else {
            sb.append("22");
        }
        sb.append("0000");
        sb.append(ReaderState.terminalCode);//设备编码
        sb.append(ReaderState.deviceCode);//设备型号
        Logger2.log("btSN" + ReaderState.snNumber, Logger2.logLevel);
        // Without a serial number a fixed filler takes its place. Otherwise the serial is sent as
        // hex text. In both cases a trailing digit is "1" when replaceDisabled is set and "0"
        // otherwise.
        if (TextUtils.isEmpty(ReaderState.snNumber)) {
            if (ReaderState.replaceDisabled) {
                sb.append("46464646464646464646464646464646464646461");
            } else {
                sb.append("46464646464646464646464646464646464646460");
            }
        } else {
            if (ReaderState.replaceDisabled) {
                sb.append(HexUtil.hexEncodeText(ReaderState.snNumber) + "1");
            } else {
                sb.append(HexUtil.hexEncodeText(ReaderState.snNumber) + "0");
            }

        }
        sb.append(ReaderState.getSuffix());

        Logger2.log("     busydata     sb    " + sb.toString(), Logger2.logLevel);
        // send is given the hex encoding of the whole hex-text frame, so each character of sb
        // becomes two hex digits on the wire.
        String resultStr = NetworkChannel.getInstance().send(HexUtil.hexEncode(sb.toString()));
        Logger2.log("     busydata     sb retu   " + resultStr, Logger2.logLevel);
        // A reply starting with "000000" is success and gives 0. Any other reply goes through the
        // error-code mapping.
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {

            // "22003" and "20002" become negative. Other codes have each 'F' replaced by '-', so
            // "F1001" gives -1001. A null reply gives -1; a reply that is not numeric throws here.
            if (resultStr == null) {
                return -1;
            }
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }
            Logger2.log(" 错误码  resultStr  2 " + resultStr, Logger2.logLevel);
            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    }

    /**
     * 发送忙数据数据 简易版
     */
    public int sendBusyDataSimple(String reqIdPrefix, String serial, String deviceId, long currentTimeMillis) throws UnsupportedEncodingException {
        // Same layout as sendBusyData but with fixed values: both flag digits are "0" and the type
        // code is "54".
        StringBuffer sb = new StringBuffer();
        sb.append("04");            //包头
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderState.encryptKey));
        sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        sb.append(HexUtil.hexEncodeText(reqIdPrefix + serial + deviceId));// reqid
        sb.append(TimeFormatter.format(currentTimeMillis));//交易时间
        sb.append("0");
        sb.append("0");
        sb.append(ReaderState.sessionCode);//会话编码
        sb.append("54");
        sb.append("0000");
        sb.append(ReaderState.terminalCode);//设备编码
        sb.append(ReaderState.deviceCode);//设备型号
        if (TextUtils.isEmpty(ReaderState.snNumber)) {
            sb.append("46464646464646464646464646464646464646460");
        } else {
            // Unlike sendBusyData, the serial number is appended as it is, without hex encoding.
            // The trailing digit is always "0", whatever replaceDisabled says.
            sb.append(ReaderState.snNumber + "0");
        }
        sb.append(ReaderState.getSuffix());

        Logger2.log("     busydata     sb    " + sb.toString(), Logger2.logLevel);
        String resultStr = NetworkChannel.getInstance().send(HexUtil.hexEncode(sb.toString()));
        Logger2.log("     busydata     sb retu   " + resultStr, Logger2.logLevel);
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {

            if (resultStr == null) {
                return -1;
            }
            // Error mapping as in sendBusyData: "20002" gives -20002, "F1001" gives -1001 and a
            // null reply gives -1.
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }
            Logger2.log(" 错误码  resultStr  2 " + resultStr, Logger2.logLevel);
            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    }

    /**
     * 发送忙数据数据 包含TerminalSn
     */
    public int sendBusyDataWithIndex(String reqIdPrefix, String serial, String deviceId, long currentTimeMillis, int indexTag, String terminalSn) throws UnsupportedEncodingException {
        // The index sent is indexTag + 1 in lowercase hex, padded to two characters. indexTag 9
        // gives "a", sent as "0a"; indexTag 15 gives "10". Values of 255 or more give three or
        // more characters, which are sent unpadded.
        String indexHex = Integer.toHexString(indexTag + 1);
        StringBuffer sb = new StringBuffer();
        sb.append("04");            //包头
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderState.encryptKey));
        // Here the "FF" marker is followed by the caller's terminalSn, appended as it is, in place
        // of the fixed run of F characters.
        sb.append("FF");
        sb.append(terminalSn);  // terminalSn
        sb.append(HexUtil.hexEncodeText(reqIdPrefix + serial + deviceId)); // reqid
        // The transaction time comes from TimeFormatter.formatNow() at build time, not from the
        // currentTimeMillis argument.
        sb.append(TimeFormatter.formatNow());
        sb.append("0");
        sb.append("0");
        sb.append(ReaderState.sessionCode);//会话编码
        // Type code "11", then the padded index, then "90" before the terminal and device codes.
        sb.append("11");
        sb.append(indexHex.length() == 1 ? "0" + indexHex : indexHex);
        sb.append("9" + "0");
        sb.append(ReaderState.terminalCode);//设备编码
        sb.append(ReaderState.deviceCode);//设备型号
        if (TextUtils.isEmpty(ReaderState.snNumber)) {
            if (ReaderState.replaceDisabled) {
                sb.append("46464646464646464646464646464646464646461");
            } else {
                sb.append("46464646464646464646464646464646464646460");
            }
        } else {
            if (ReaderState.replaceDisabled) {
                sb.append(HexUtil.hexEncodeText(ReaderState.snNumber) + "1");
            } else {
                sb.append(HexUtil.hexEncodeText(ReaderState.snNumber) + "0");
            }

        }
        sb.append(ReaderState.getSuffix());

        Logger2.log("     busydata     sb    " + sb.toString(), Logger2.logLevel);
        // This variant goes out through NetworkChannel.sendWithIndex; the reply is mapped to a
        // code the same way as in the other send methods.
        String resultStr = NetworkChannel.getInstance().sendWithIndex(HexUtil.hexEncode(sb.toString()));
        Logger2.log("     busydata     sb retu   " + resultStr, Logger2.logLevel);
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {

            if (resultStr == null) {
                return -1;
            }
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }
            Logger2.log(" 错误码  resultStr  2 " + resultStr, Logger2.logLevel);
            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    }

    /**
     * 发送忙数据数据
     */
    public void sendBusyDataAsync(String reqIdPrefix, String serial, String deviceId, long currentTimeMillis, int indexTag, String terminalSn, ResultCallback resultCallback) throws UnsupportedEncodingException {
        Logger2.log(" businessData_reqid:" + serial, Logger2.logLevel);
        // The index is derived and padded the same way as in sendBusyDataWithIndex.
        String indexHex = Integer.toHexString(indexTag + 1);
        StringBuffer sb = new StringBuffer();
        sb.append("04");
        sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderState.encryptKey));
        sb.append("FF");
        sb.append(terminalSn);  // terminalSn
        sb.append(HexUtil.hexEncodeText(reqIdPrefix + serial + deviceId)); // reqid
        sb.append(TimeFormatter.format(currentTimeMillis));
        // The first flag digit is "0" when altFlag is set and "1" otherwise. The second is "0"
        // when signFlag is set and "1" otherwise, the reverse of the sign digit in sendBusyData.
        if (ReaderState.altFlag) {
            sb.append("0");
        } else {
            sb.append("1");
        }

        if (ReaderState.signFlag) {
            sb.append("0");
        } else {
            sb.append("1");
        }

        sb.append(ReaderState.sessionCode);//会话编码
        sb.append("11");
        sb.append(indexHex.length() == 1 ? "0" + indexHex : indexHex);
        sb.append("9" + "0");
        sb.append(ReaderState.terminalCode);//设备编码
        sb.append(ReaderState.deviceCode);//设备型号
        if (TextUtils.isEmpty(ReaderState.snNumber)) {
            sb.append("46464646464646464646464646464646464646460");
        } else {
            // As in sendBusyDataSimple, the serial is appended as it is with a fixed "0" flag
            // digit.
            sb.append(ReaderState.snNumber + "0");
        }
        sb.append(ReaderState.getSuffix());

        Logger2.log("     busydata     sb    " + sb.toString(), Logger2.logLevel);
        // Nothing is sent directly. The frame is wrapped in a TravelFirstBean whose biz_time is
        // the time at upload, not currentTimeMillis.
        TravelFirstBean travelFirstBean = new TravelFirstBean();
        travelFirstBean.setBiz_time(TimeFormatter.format(System.currentTimeMillis()));
        // first_data holds the hex-text frame as built, without the extra hex encoding the other
        // variants apply before sending.
        travelFirstBean.setFirst_data(sb.toString());
        // The server result reaches the caller only through resultCallback, which is handed on to
        // DataUploader as it is; this method returns as soon as the upload is handed off.
        DataUploader.uploadFirstData(travelFirstBean, resultCallback);
    }

}
