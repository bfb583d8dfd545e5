/*
 * Builds hex-string request frames for a card reader session, sends them through CardTransport and
 * maps each reply to a numeric result code. One builder packages its frame for upload instead of
 * sending it. Every builder keeps the same field order and reads shared static state from
 * ReaderConfig2: key, transaction, terminal and sequence ids, card number, and the first/final/alt
 * flags. That state must be set before any call. handleBusinessData takes in the first business
 * reply, stores the device code and rewrites ReaderConfig2.reqId and tagAddress in place.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.TravelFirstBean;
import com.veltefen.jni.EIDReadCardJNI;

import java.io.UnsupportedEncodingException;

public class CardCommands {
	/**
	 * Lazy creation; the null check is repeated inside the lock so that two threads passing the
	 * first check still create only one object.
	 */
	public static CardCommands getInstance() {
		if (instance == null) {
			synchronized (CardCommands.class) {
				if (instance == null) {
					instance = new CardCommands();
				}
			}
		}
		return instance;
	}
	
	public static CardCommands instance;
	
	/**
	 * Swaps every "F" for "-" before parsing, so "F2001" becomes -2001; null, or text that is
	 * still non-numeric, gives -1.
	 */
	private static int parseErrorCode(String code) {
		if (code == null) {
			return -1;
		}
		try {
			return Integer.parseInt(code.replaceAll("F", "-"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	//首次业务数据初始化
	public int sendInitCommand(String appId, String serviceCode, String operateCode, long startTimeStamp) throws UnsupportedEncodingException {
		
		// Fields are appended in a fixed order and the joined string goes through HexUtil.fromHex
		// before sending, so the position of each field depends on the widths of all fields before
		// it.
		StringBuffer sb = new StringBuffer();
		sb.append("04");
		sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig2.encryptKey));
		sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");						//password待定
		// The three ids are joined before HexUtil.toHex, so this field's width follows their
		// combined length.
		sb.append(HexUtil.toHex(appId + serviceCode + operateCode));//业务ID
		sb.append(TimeUtils2.formatTime(startTimeStamp));		//业务开始时间
		sb.append("0");//是否首次发送数据
		sb.append("0");//是否最后一条APDU
		sb.append(ReaderConfig2.transactionId);//交易流水号
		sb.append("54");//apduid
		sb.append("0000");//apdu流水号
		sb.append(ReaderConfig2.terminalId);//终端ID
		sb.append(ReaderConfig2.sequenceNumber);	//终端通信流水号
		// The card number is appended as stored, whereas sendVerifyCommand and sendPagedCommand
		// pass it through HexUtil.toHex.
		if (TextUtils.isEmpty(ReaderConfig2.cardNumber)) {
			sb.append("46464646464646464646464646464646464646460");
		} else {
			sb.append(ReaderConfig2.cardNumber + "0");
		}
		sb.append(ReaderConfig2.buildTrailer());
		EidLog.log("     busydata     sb    " + sb.toString(), EidLog.debugLevel);
		String resultStr = CardTransport.getInstance().transmit(HexUtil.fromHex(sb.toString()));
		EidLog.log("     busydata     sb retu   " + resultStr, EidLog.debugLevel);
        // Any reply that begins with "000000" counts as success, whatever follows it.
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {
			// These two codes come back without a sign, so a minus is prepended to give -22003 or
			// -20002. Other failures depend on parseErrorCode's F-to-minus swap.
			if("22003".equals(resultStr) || "20002".equals(resultStr)){
				resultStr = "-" + resultStr;
			}
        	EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.debugLevel);
            // A null reply, or one that is not numeric after the swap, gives -1.
            return parseErrorCode(resultStr);
        }
	}
	
	
	/**
	 * 处理返回的第一条业务数据
	 *
	 * @param resultStr 业务返回数据
	 * @return 处理后的返回码
	 */
	public String handleBusinessData(String resultStr) {
		EidLog.log("业务数据返回"+ resultStr, EidLog.debugLevel);
		// Accepts a 38- or 40-character reply starting with "000000" or "F". The 40-character form
		// has two extra characters after the six-character header, so num shifts every later
		// offset by 2.
		if (!TextUtils.isEmpty(resultStr) && (resultStr.length() == 38 || resultStr.length() == 40) && (resultStr.startsWith("000000") || resultStr.startsWith("F"))) {
			int num = 0;
			if(resultStr.length() == 40) {
				num= 2;
			}
			EidLog.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + resultStr, EidLog.debugLevel);
			EidLog.log("    splitDIDFirstData 第一条业务数据返回处理  走did 截取  " + resultStr.substring(6 + num), EidLog.debugLevel);
			EidLog.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + resultStr.substring(6 + num, (21 + 10 + num)), EidLog.debugLevel);
			// Everything after the header goes through SM4DecryptJNI and HexUtil.fromHex. The
			// plain text is then re-encrypted in mode 3 with the same key for storage, and its
			// first 17 characters become mimeiCode.
			String unencrypted_mimei = HexUtil.fromHex(EIDReadCardJNI.getInstance().SM4DecryptJNI(resultStr.substring(6 + num), 0));
			EidLog.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密  " + unencrypted_mimei, EidLog.debugLevel);
			String device_get = EIDReadCardJNI.getInstance().encryptJNI(unencrypted_mimei,3,ReaderConfig2.encryptKey);
			EidLog.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密后  在SM4加密  " + device_get, EidLog.debugLevel);
			ReaderConfig2.mimeiCode = unencrypted_mimei.substring(0, 17);
			// The tag address is the pair at index 6–7, taken only in DID mode and only for
			// replies starting with "000000".
			if (ReaderConfig2.isDidMode && !TextUtils.isEmpty(resultStr) && resultStr.length() >= 8 && resultStr.startsWith("000000")) {
				ReaderConfig2.tagAddress = resultStr.substring(6, 8);
				EidLog.log("tag_address" + ReaderConfig2.tagAddress, EidLog.debugLevel);
			}
			EidLog.log("    splitDIDFirstData mimei  " + ReaderConfig2.mimeiCode, EidLog.debugLevel);
			EidLog.log("    splitDIDFirstData mreqid  " + ReaderConfig2.reqId, EidLog.debugLevel);
			EidLog.log("    splitDIDFirstData tag_address  " + ReaderConfig2.tagAddress, EidLog.debugLevel);
			// In DID mode with lengthTag 18, a 40-character reqId has its characters at index 18
			// and 19 overwritten by the tag address; any other reqId is left alone here.
			if(ReaderConfig2.isDidMode && ReaderConfig2.lengthTag == 18 && ReaderConfig2.reqId.length() == 40) {
				if (ReaderConfig2.isDidMode && !TextUtils.isEmpty(ReaderConfig2.tagAddress) && ReaderConfig2.reqId.length() == 40) {
					ReaderConfig2.reqId = ReaderConfig2.reqId.substring(0,18) + ReaderConfig2.tagAddress + ReaderConfig2.reqId.substring(20);
				}
			}
			EidLog.log("    splitDIDFirstData mreqid 11 " + ReaderConfig2.reqId, EidLog.debugLevel);
			// Unless useAltSuffix is set, the reqId tail from getReqOffset() (plus 5 in DID mode
			// with lengthTag 18) is swapped for mimeiCode. String.replace substitutes every
			// occurrence of that tail text.
			if (!ReaderConfig2.useAltSuffix) {
				if (ReaderConfig2.lengthTag == 18 && ReaderConfig2.isDidMode) {
					ReaderConfig2.reqId = ReaderConfig2.reqId.replace(ReaderConfig2.reqId.substring(ReaderConfig2.getReqOffset() + 5), ReaderConfig2.mimeiCode);
				} else {
					ReaderConfig2.reqId = ReaderConfig2.reqId.replace(ReaderConfig2.reqId.substring(ReaderConfig2.getReqOffset()), ReaderConfig2.mimeiCode);
				}
			}
			EidLog.log("    splitDIDFirstData mreqid  " + ReaderConfig2.reqId, EidLog.debugLevel);
			// A failure to store the device id is only logged, so the reply is still treated as
			// handled.
			try{
				PrefsStore.storeDeviceId(device_get);
			}catch (Exception e){
				EidLog.log("splitDIDFirstData Exception" + e.getMessage(), EidLog.debugLevel);
			}
			// The 40-character form returns its eight-character header, extra pair included; the
			// 38-character form reports plain "000000".
			return resultStr.length() == 40 ? resultStr.substring(0, 8) : "000000";
		} else {
			// An eight-character "000000" reply carries only the tag address, which is applied to
			// reqId as above. The reply itself is returned as the code.
			if(resultStr.startsWith("000000") && resultStr.length() == 8 && ReaderConfig2.isDidMode && ReaderConfig2.lengthTag == 18 && ReaderConfig2.reqId.length() == 40) {
				ReaderConfig2.tagAddress = resultStr.substring(6, 8);
				EidLog.log("tag_address" + ReaderConfig2.tagAddress, EidLog.debugLevel);
				if (ReaderConfig2.isDidMode && !TextUtils.isEmpty(ReaderConfig2.tagAddress) && ReaderConfig2.reqId.length() == 40) {
					ReaderConfig2.reqId = ReaderConfig2.reqId.substring(0,18) + ReaderConfig2.tagAddress + ReaderConfig2.reqId.substring(20);
				}
			}
			return resultStr;
		}
	}
	
	//验证
	public int sendVerifyCommand(String appId, String serviceCode, String operateCode, long startTimeStamp) throws UnsupportedEncodingException {
		// Same frame as sendInitCommand except apduid "22" and a last-APDU flag of "3" when
		// isFinal is set. The card number is hex-encoded with suffix "1" under useAltSuffix, or
		// "0" otherwise.
		StringBuffer sb = new StringBuffer();
		sb.append("04");
		sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig2.encryptKey));
		sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");//password待定
		sb.append(HexUtil.toHex(appId + serviceCode + operateCode));//业务ID
		sb.append(TimeUtils2.formatTime(startTimeStamp));//业务开始时间
		sb.append("0");//是否首次发送数据
		if (ReaderConfig2.isFinal) {
			sb.append("3");//是否最后一条APDU
		} else {
			sb.append("0");
		}
		sb.append(ReaderConfig2.transactionId);  //交易流水号
		sb.append("22");    //apduid
		sb.append("0000");  //apdu流水号
		sb.append(ReaderConfig2.terminalId);  //终端ID
		sb.append(ReaderConfig2.sequenceNumber);  //终端通信流水号
		EidLog.log("btSN" + ReaderConfig2.cardNumber, EidLog.debugLevel);
		if (TextUtils.isEmpty(ReaderConfig2.cardNumber)) {
			if (ReaderConfig2.useAltSuffix) {
				sb.append("46464646464646464646464646464646464646461");//填充项
			} else {
				sb.append("46464646464646464646464646464646464646460");//填充项
			}
		} else {
			if (ReaderConfig2.useAltSuffix) {
				sb.append(HexUtil.toHex(ReaderConfig2.cardNumber) + "1");//填充项
			} else {
				sb.append(HexUtil.toHex(ReaderConfig2.cardNumber) + "0");//填充项
			}
		}
		sb.append(ReaderConfig2.buildTrailer());
		EidLog.log("     busydata     sb    " + sb.toString(), EidLog.debugLevel);
		String resultStr = CardTransport.getInstance().transmit(HexUtil.fromHex(sb.toString()));
		EidLog.log("     busydata     sb retu   " + resultStr, EidLog.debugLevel);
		if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
			return 0;
		} else {
			if("22003".equals(resultStr) || "20002".equals(resultStr)){
				resultStr = "-" + resultStr;
			}
			EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.debugLevel);
			return parseErrorCode(resultStr);
		}
	}
	
	
	//分包,重试等
	public int sendPagedCommand(String appId, String serviceCode, String operateCode, long startTimeStamp, int dataIndex, String flag) throws UnsupportedEncodingException {
		// The APDU serial is dataIndex + 1 in lowercase hex, padded to two digits: 9 gives "0a"
		// and 15 gives "10". From 255 on it grows to three digits and widens the frame.
		String materialHex = Integer.toHexString(dataIndex+1);
		StringBuffer sb = new StringBuffer();
		sb.append("04");
		sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig2.encryptKey));
		// "FF" plus the caller's flag replaces the long fixed field used by the other builders.
		// The time comes from TimeUtils2.getNowTimestamp(), and an extra "90" follows the serial.
		sb.append("FF");
		sb.append(flag);  //apdu 包索引
		sb.append(HexUtil.toHex(appId + serviceCode + operateCode));  //业务ID
		sb.append(TimeUtils2.getNowTimestamp());  //业务开始时间
		sb.append("0");  //是否首次发送数据
		sb.append("0");  //是否最后一条APDU
		sb.append(ReaderConfig2.transactionId);  //交易流水号
		sb.append("11");  //apduid
		sb.append(materialHex.length() == 1 ? "0" + materialHex : materialHex);  //apdu流水号
		sb.append("90");
		sb.append(ReaderConfig2.terminalId);  //终端ID
		sb.append(ReaderConfig2.sequenceNumber);  //终端通信流水号
		if (TextUtils.isEmpty(ReaderConfig2.cardNumber)) {
			if (ReaderConfig2.useAltSuffix) {
				sb.append("46464646464646464646464646464646464646461");//填充项
			} else {
				sb.append("46464646464646464646464646464646464646460");//填充项
			}
		} else {
			if (ReaderConfig2.useAltSuffix) {
				sb.append(HexUtil.toHex(ReaderConfig2.cardNumber) + "1");//填充项
			} else {
				sb.append(HexUtil.toHex(ReaderConfig2.cardNumber) + "0");//填充项
			}
		}
		sb.append(ReaderConfig2.buildTrailer());
		EidLog.log("     busydata     sb    " + sb.toString(), EidLog.debugLevel);
		// Paged frames go through transmitChained; the reply is mapped to a code as in
		// sendInitCommand.
		String resultStr =  CardTransport.getInstance().transmitChained(HexUtil.fromHex(sb.toString()));
		EidLog.log("     busydata     sb retu   " + resultStr, EidLog.debugLevel);
        if (!TextUtils.isEmpty(resultStr) && resultStr.startsWith("000000")) {
            return 0;
        } else {
			if("22003".equals(resultStr) || "20002".equals(resultStr)){
				resultStr = "-" + resultStr;
			}
        	EidLog.log(" 错误码  resultStr  2 " + resultStr, EidLog.debugLevel);
            return parseErrorCode(resultStr);
        }
	}
	
	//行程码---首次业务数据
	public void sendTravelFirstData(String firstData, String dataLen, ResultCallback callback)
			throws UnsupportedEncodingException {
		// Builds a frame in the same layout but does not send it to the card. It is wrapped with
		// the current time in a TravelFirstBean and handed with callback to
		// TravelDataUploader.uploadFirstData, so results arrive through the callback.
		StringBuffer sb = new StringBuffer();
		sb.append("04");
		sb.append(EIDReadCardJNI.getInstance().encryptJNI("", 2, ReaderConfig2.encryptKey));
		sb.append("FF");
		sb.append(dataLen);  //apdu 包索引
		sb.append(HexUtil.toHex(firstData));  //前八项业务数据
		sb.append(TimeUtils2.formatTime(System.currentTimeMillis()));  //业务开始时间
		// Flag polarity differs from sendVerifyCommand: isFirst writes "0" and later packets "1",
		// while isFinal writes "0" and a non-final packet writes "1".
		if (ReaderConfig2.isFirst) {
			sb.append("0")  ;
		} else {
			sb.append("1")  ;
		}
		if (ReaderConfig2.isFinal) {
			sb.append("0");  //是否最后一条APDU
		} else {
			sb.append("1");
		}
		sb.append(ReaderConfig2.transactionId);  //交易流水号
		sb.append("11");  //apduid
		sb.append("00");  //apdu流水号
		sb.append("90");
		sb.append(ReaderConfig2.terminalId);  //终端ID
		sb.append(ReaderConfig2.sequenceNumber);  //终端通信流水号
		if (TextUtils.isEmpty(ReaderConfig2.cardNumber)){
			sb.append("46464646464646464646464646464646464646460");//填充项
		}else{
			sb.append(ReaderConfig2.cardNumber+"0");//填充项
		}

		sb.append(ReaderConfig2.buildTrailer());
		EidLog.log("     busydata     sb    " + sb.toString(), EidLog.debugLevel);
		TravelFirstBean bean = new TravelFirstBean();
		bean.setBiz_time(TimeUtils2.formatTime(System.currentTimeMillis()));
		bean.setFirst_data(sb.toString());
		TravelDataUploader.uploadFirstData(bean, callback);
	}
}
