/*
 * Gathers device and network details (carrier, connection type, OS release, model and brand) and
 * joins them with request, timing and shared ReaderState values into one report string of
 * single-quoted key/value pairs. buildReportJson is the entry point: it calls each getter in turn,
 * plus trimRequestId, and reads ReaderState fields at call time, so those fields must be set
 * before the report is built. Every method is static and keeps no state of its own.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veltefen.idocr.sdk.VelteFenSESDK;

/**
 * 收集设备与App环境信息
 */
public class DeviceInfo3 {

	// 获得手机运营商
	public static String getCarrierName(Context context) {
		// If there is no TelephonyManager, the code stays null and the method returns null rather
		// than a label.
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		String mccMnc = null;
		if (mTelephonyManager != null) {
			mccMnc = mTelephonyManager.getSimOperator();
		}

		if (mccMnc != null) {
			// Only four fixed SIM operator codes map to three names, with two codes sharing the
			// first name. Any other non-null code, including an empty string, yields the generic
			// "other" label.
			if (mccMnc.equals("46000") || mccMnc.equals("46002")) {
				return "中国移动";
			} else if (mccMnc.equals("46001")) {
				return "中国联通";
			} else if (mccMnc.equals("46003")) {
				return "中国电信";
			} else {
				return "其他";
			}
		} else {
			return null;
		}
	}

	// 获得当前网络类型
	@SuppressLint("MissingPermission")
	public static String getNetworkType(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = null;
		if (mConnectivityManager != null) {
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		}
		// With no service, no active network, or a network that is not connected, control falls
		// through to the empty string at the end.
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			// Type 1 is reported as WIFI, and type 0 is classified by its mobile subtype. Any
			// other type returns the empty string.
			if (mNetworkInfo.getType() == 1) {
				return "WIFI";
			} else if (mNetworkInfo.getType() == 0) {
				String st = mNetworkInfo.getSubtypeName();
				int subType = mNetworkInfo.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE
						|| subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| subType == TelephonyManager.NETWORK_TYPE_IDEN) {
					return "2G";
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_HSUPA || subType == TelephonyManager.NETWORK_TYPE_HSPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B || subType == TelephonyManager.NETWORK_TYPE_EHRPD
						|| subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
					return "3G";
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					return "4G";
				} else {
					// Subtypes outside the listed constants fall back to the subtype name: three
					// name spellings count as 3G in any letter case, and any other name is
					// returned unchanged.
					if (st.equalsIgnoreCase("TD-SCDMA") || st.equalsIgnoreCase("WCDMA")
							|| st.equalsIgnoreCase("CDMA2000")) {
						return "3G";
					} else {
						return st;
					}
				}
			}
		}
		return "";
	}

	// 获得手机系统版本
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 获得手机型号
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	// 获得品牌
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	// 截取请求ID的后段，出错时返回空串
	public static String trimRequestId(String reqId, int readMode) {
		// Starting empty means any exception below still yields an empty string after it is
		// logged.
		String returnvalue = "";
		try {
			// The id is cut in up to three steps: drop the first getReqIdOffset() characters, drop
			// five more when hasReqIdPrefix is set, then drop a trailing "fa" only in read mode 0.
			// Example: offset 2, prefix set, mode 0, id "ab12345xyzfa" gives "12345xyzfa", then
			// "xyzfa", then "xyz".
			int index = ReaderState.getReqIdOffset();
			returnvalue = reqId.substring(index);
			if (ReaderState.hasReqIdPrefix) {
				returnvalue = returnvalue.substring(5);
			}
			if (returnvalue.endsWith("fa") && readMode == 0) {
				returnvalue = returnvalue.substring(0, returnvalue.length() - 2);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}

		return returnvalue;
	}

	public static String buildReportJson(Context context, String cid, String reqId, long time, int result,
			long rCardTimeLong, String documentType, int readMode) {
		// Field order is fixed. tld carries the trimmed id and reqId the raw one, and time and
		// rCardTimeLong go into separate fields.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("carrierOperator:'" + getCarrierName(context) + "'");
		sb.append(",netWorkType:'" + getNetworkType(context) + "'");
		sb.append(",sysVersion:'" + getSystemVersion() + "'");
		sb.append(",tProduct:'" + getBrand() + "'");
		sb.append(",cIdInfo:'" + cid + "'");
		sb.append(",tNum:'" + getPhoneModel() + "'");
		sb.append(",sysInfo:'Android'");
		sb.append(",tld:'" + trimRequestId(reqId, readMode) + "'");
		sb.append(",reqId:'" + reqId + "'");
		sb.append(",documentType:'" + documentType + "'");
		sb.append(",sdkVersion:'" + VelteFenSESDK.getSDKVersion() + "'");
		sb.append(",rCardTime:'" + time + "'");
		sb.append(",rCardState:'" + result + "'");
		sb.append(",package:'" + ReaderState.getPackageName() + "'");
		sb.append(",business_id:'" + ReaderState.businessId + "'");
		sb.append(",r_delay:'" + ReaderState.readDelay + "'");
		// sodfile is added only for documentType "1" with a non-null ReaderState.sodFile.
		// documentType must not be null, or equals throws.
		if (documentType.equals("1")) {
			if(ReaderState.sodFile != null){
				sb.append(",sodfile:'" + ReaderState.sodFile.toString()  + "'");
			}
			
		}
		// readseq takes ReaderState.readSeq only for document type "0" and is written as 1 for
		// every other type.
		if (documentType.equalsIgnoreCase("0")) {
			sb.append(",readseq:'" + ReaderState.readSeq + "'");
		} else {
			sb.append(",readseq:'" + 1 + "'");
		}
		// The boolean flag is written as sdkType 1 or 0.
		if (ReaderState.sdkTypeFlag) {
			sb.append(",sdkType:'" + 1 + "'");
		} else {
			sb.append(",sdkType:'" + 0 + "'");
		}
		sb.append(",rCardTimeLong:'" + rCardTimeLong + "'");
		sb.append("}");
		return sb.toString();
	}

}
