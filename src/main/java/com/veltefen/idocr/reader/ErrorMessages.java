/*
 * Maps a numeric result code to a user-facing Chinese hint through one chain of exact equality
 * tests, returning at the first match. Several codes share one message, and any code not listed
 * gets a generic text that points the user to the error-code documentation. Only -93003 depends on
 * outside state: it reads ReaderState.showDeviceSupportHint at call time.
 */
package com.veltefen.idocr.reader;

public class ErrorMessages {
	public static String getErrorMessage(int resultcode) {
		String errorMessage = "";
		// -1 asks the user to hold the document still over the NFC area and read again.
		if (resultcode == -1) {
			errorMessage = "读卡时请勿移动，请将证件对准NFC区域重新读取";
			return errorMessage;
		} else if (resultcode == -13001) {
			errorMessage = "未获取到客户ID,请填写正确的Cid或Appid";
			return errorMessage;
		} else if (resultcode == -13002) {
			errorMessage = "未获取到设备标识,请检查App权限，确保有读取手机状态权限";
			return errorMessage;
		} else if (resultcode == -13003) {
			errorMessage = "获取到的客户ID无效，请填写正确的CID或APPID";
			return errorMessage;
		} else if (resultcode == -13004) {
			errorMessage = "获取设备标识无效，多次尝试无法使用建议联系客服人员";
			return errorMessage;
		} else if (resultcode == -13007) {
			errorMessage = "终端存储权限不足,请检查App权限";
			return errorMessage;
		} else if (resultcode == -13008 || resultcode == -13009) {
			errorMessage = "输入参数错误，请对照开发文档，检查所填写参数";
			return errorMessage;
		} else if (resultcode == -13010) {
			errorMessage = "解析域名异常，填写正确的域名并检查网络是否连接";
			return errorMessage;
		} else if (resultcode == -13011) {
			errorMessage = "重复次数无效，重复次数设置范围1-5次";
			return errorMessage;
		}

		else if (resultcode == -13012) {
			errorMessage = "读取错误，多次尝试无法使用建议联系客服人员";
			return errorMessage;
		} else if (resultcode == -13013) {
			// -13013 returns the same text as -13003.
			errorMessage = "获取到的客户ID无效，请填写正确的CID或APPID";
			return errorMessage;
		} else if (resultcode == -13014) {
			errorMessage = "设备未授权，请联系客服";
			return errorMessage;
		} else if (resultcode == -13015) {
			errorMessage = "APP未授权，请联系客服";
			return errorMessage;
		} else if (resultcode == -20001) {
			errorMessage = "网络连接异常，请确保网络连接正常，重新读卡";
			return errorMessage;
		} else if (resultcode == -20002) {
			errorMessage = "网络异常中断，请确保网络连接正常，重新读卡";
			return errorMessage;
		} else if (resultcode == -20003) {
			errorMessage = "连接时延服务超时，请确保网络正常连接，重新读卡";
			return errorMessage;
		} else if (resultcode == -20004) {
			errorMessage = "连接时延服务异常，请确保网络正常连接，重新读卡";
			return errorMessage;
		} else if (resultcode == -20005) {
			errorMessage = "连接后台服务超时，请确保网络正常连接，重新读卡";
			return errorMessage;
		} else if (resultcode == -22003) {
			errorMessage = "数据传输错误，请确保网络正常连接，重新读卡";
			return errorMessage;
		} else if (resultcode == -23001) {
			errorMessage = "请确认提供的应用服务端地址正确";
			return errorMessage;
		} else if (resultcode == -31001) {
			errorMessage = "实证服务未接收到数据，请确保网络正常连接，重新读卡";
			return errorMessage;
		} else if (resultcode == -31006) {
			errorMessage = "读取证件失败,请尝试重新读卡解决";
			return errorMessage;
		} else if (resultcode == -33001) {
			errorMessage = "电子证照外部认证失败，请尝试重新读卡解决";
			return errorMessage;
		} else if (resultcode == -33003 || resultcode == -33004) {
			errorMessage = "请尝试重新读卡解决";
			return errorMessage;
		} else if (resultcode == -35001) {
			errorMessage = "重复请求，请重新读卡";
			return errorMessage;
		} else if (resultcode == -35002) {
			errorMessage = "活体鉴权失败，对照开发文档，检查所填写参数";
			return errorMessage;
		} else if (resultcode == -35003) {
			errorMessage = "电子证件认证失败，请重试";
			return errorMessage;
		} else if (resultcode == -35004) {
			errorMessage = "终端标识重复。";
			return errorMessage;
		} else if (resultcode == -35005) {
			errorMessage = "未获得服务端数据，请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -35006) {
			errorMessage = "服务端数据不正确，请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -35007) {
			errorMessage = "后台指令执行失败，请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		}
		else if (resultcode == -35008) {
			errorMessage = "签名验证失败，请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		}
		else if (resultcode == -35009) {
			errorMessage = "未获取到P10数据，请联系我司重新提交P10文件";
			return errorMessage;
		}
		else if (resultcode == -36001) {
			errorMessage = "调试错误，请应用对照开发文档进行检查";
			return errorMessage;
		} else if (resultcode == -43003) {
			errorMessage = "未获取到电子证照个人信息，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -45001) {
			errorMessage = "请检查环境识别码是否正确";
			return errorMessage;
		} else if (resultcode == -45002) {
			errorMessage = "envIdCode环境码填写错误。请填写读卡配置对应的环境码或联系我司核实处理。";
			return errorMessage;
		} else if (resultcode == -45003) {
			errorMessage = "P10加密失败，可重新操作或联系我司核实处理。";
			return errorMessage;
		} else if (resultcode == -53001) {
			errorMessage = "旅行证件读取异常，请核对三要素是否正确";
			return errorMessage;
		} else if (resultcode == -53002) {
			errorMessage = "NFC读取异常，请重试";
			return errorMessage;
		} else if (resultcode == -53006 || resultcode == -53007 || resultcode == -53009 || resultcode == -53010
				|| resultcode == -53011 || resultcode == -53020 || resultcode == -53030 || resultcode == -53032
				|| resultcode == -53033) {
			errorMessage = "参考开发文档，正确使用sdk";
			return errorMessage;
		} else if (resultcode == -53031) {
			errorMessage = "蓝牙对象初始化异常，可重新调用初始化";
			return errorMessage;
		} else if (resultcode == -53034) {
			errorMessage = "错误的蓝牙读卡器，请确保读卡器支持sdk功能";
			return errorMessage;
		} else if (resultcode == -53035) {
			errorMessage = "检查电量是否充足，可重新读卡尝试";
			return errorMessage;
		} else if (resultcode == -53036) {
			errorMessage = "请连接蓝牙读卡器在进行读卡";
			return errorMessage;
		} else if (resultcode == -53037) {
			errorMessage = "不支持此设备，请使用实证服务提供的读卡器";
			return errorMessage;
		} else if (resultcode == -53038) {
			errorMessage = "检查设备是否已经被连接，重启设备后尝试";
			return errorMessage;
		} else if (resultcode == -54001 || resultcode == -54002 || resultcode == -54005 || resultcode == -54006) {
			errorMessage = "JNI环境异常，so文件异常,联系我司。";
			return errorMessage;
		} else if (resultcode == -54003) {
			errorMessage = "请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -54004) {
			errorMessage = "初始化网关失败。";
			return errorMessage;
		} else if (resultcode == -91001) {
			errorMessage = "读卡失败,请重试";
			return errorMessage;
		} else if (resultcode == -91005) {
			errorMessage = "请确保网络环境良好,可尝试切换网络或移动位置调整网络情况，重新读卡";
			return errorMessage;
		} else if (resultcode == -91006) {
			errorMessage = "服务繁忙，请稍后重试";
			return errorMessage;
		} else if (resultcode == -91007) {
			errorMessage = "请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -93001) {
			errorMessage = "读取超时，请确保网络环境正常或读取时请勿移动卡片";
			return errorMessage;
		} else if (resultcode == -93002) {
			errorMessage = "请使用正确的证件读取";
			return errorMessage;
		} else if (resultcode == -93003) {
			// The flag picks between two "document not found" texts: one suggests asking the
			// account manager whether the device software is supported, and the other asks the
			// user to place the document over the NFC area again.
			if (ReaderState.showDeviceSupportHint) {
				return "未寻到证件，如反复贴卡后一直寻不到证件，可联系客户经理确认设备软件是否支持";
			}
			return "未寻到证件，请将证件对准NFC区域，重新读卡";
		} else if (resultcode == -93004) {
			errorMessage = "回调函数数据错误，so文件异常,联系我司";
			return errorMessage;
		} else if (resultcode == -93005) {
			errorMessage = "请确保网络环境良好,可尝试切换网络或移动位置调整网络情况，重新读卡";
			return errorMessage;
		} else if (resultcode == -93006) {
			errorMessage = "读取数据异常，请重新读卡";
			return errorMessage;
		} else if (resultcode == -93007) {
			errorMessage = "读卡器不具备相应功能";
			return errorMessage;
		} else if (resultcode == -93008) {
			errorMessage = "此设备不支持当前功能，请咨询客服";
			return errorMessage;
		} else if (resultcode == -99001 || resultcode == -99002) {
			errorMessage = "请重试，如多次尝试无法使用请联系客服";
			return errorMessage;
		} else if (resultcode == -99008) {
			errorMessage = "服务未开通，请联系客服";
			return errorMessage;
		} else if (resultcode == -99009) {
			errorMessage = "设备未授权或已过期，请联系客服";
			return errorMessage;
		} else if (resultcode == -99011) {
			errorMessage = "读卡返信息未启用，请联系客服";
			return errorMessage;
		} else if (resultcode == -99012) {
			errorMessage = "读取失败，请重试";
			return errorMessage;
		} else if (resultcode == -95001) {
			errorMessage = "请求服务异常，建议重试。";
			return errorMessage;
		} else if (resultcode == -13005) {
			errorMessage = "不合法的请求类型";
			return errorMessage;
		} else if (resultcode == -99014) {
			errorMessage = "自定义SN未启用，请联系客服";
			return errorMessage;
		} else if (resultcode == -99013) {
			errorMessage = "读卡超过次数限制";
			return errorMessage;
		} else if (resultcode == -31003) {
			// -31003 returns the same text as -31006.
			errorMessage = "读取证件失败,请尝试重新读卡解决";
			return errorMessage;
		}

		// Any code not matched above, including 0 and positive values, reaches this line, so the
		// method never returns an empty string.
		errorMessage = "读卡失败，可根据错误码查看错误码文档查看具体错误信息。";
		return errorMessage;
	}
}
