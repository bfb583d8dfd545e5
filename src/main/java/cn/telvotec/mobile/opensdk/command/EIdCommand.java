/*
 * Parses a Base64 eID command into its parts. After decoding, the command has a fixed header: a
 * version byte that must be 1, a chat-type byte and a 32-byte session id. Then, depending on the
 * caller's chat type, one length-prefixed body follows. parseEIdCmd fills relationId and eidCmd as
 * it goes. On any rejection it stores a reason in path through joinPath and returns false; on
 * success path is reset to empty. Fields filled before a failure keep their values, so a failed
 * call can leave relationId set.
 */
package cn.telvotec.mobile.opensdk.command;

import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;

import java.util.ArrayList;

public class EIdCommand {
	/**
	 * Holds the reason for the last failed parse, or empty after a successful one; read through
	 * getPath.
	 */
	private String path = "";
	//会话标识
	private String relationId = "";
	//待签名原文
	private String dataToSign = "";
	//认证指令包
	private String eidCmd = "";
	
	public EIdCommand() {
		new ArrayList<Byte>();
	}
	
	/**
	 * Returns true only if every check passes. The chatType argument picks which body is parsed,
	 * while the type byte inside the command is checked separately by isSupportedChatType; the two
	 * values are not compared.
	 */
	public boolean parseEIdCmd(int chatType, String eidCmd) {
		final String METHOD_NAME = "parseeIDCmd";
		Logger2.log(METHOD_NAME + " - chatType = " + chatType);
		Logger2.log(METHOD_NAME + " - eidCmd = " + eidCmd);
		{
			if (255 == chatType) {
				Logger2.log(METHOD_NAME + " - chatType无效");
				joinPath("chatType无效", "");
				return false;
			}
		}
		{
			boolean isEmpty = TextUtils.isEmpty(eidCmd);
			if (isEmpty) {
				Logger2.log(METHOD_NAME + " - eIDCmd为空");
				joinPath("eIDCmd为空", "");
				return false;
			}
		}
		// A null result is treated as a Base64 decode failure.
		byte[] cmdBA = ByteUtil.decodeBase64(eidCmd);
		if (null == cmdBA) {
			Logger2.log(METHOD_NAME + " - " + "对eIDCmd进行base64解码失败");
			joinPath("对eIDCmd进行base64解码失败", "");
			return false;
		}
		{
			//loginfo
			String strCMD = ByteUtil.bytesToHex(cmdBA);
			Logger2.log(METHOD_NAME + " - strCMD = " + strCMD);
		}
		// The 34-byte minimum covers version, chat type and session id, so the fixed-offset reads
		// below stay inside the array.
		int cmdLen = cmdBA.length;
		{
			//34=1+1+32
			if (cmdLen < 34) {
				Logger2.log(METHOD_NAME + " - cmdLen = " + cmdLen);
				joinPath("eIDCmd的长度不够", "");
				return false;
			}
		}
		int startIndex = 0;
		{
			byte b = cmdBA[startIndex++];
			int ver = ByteUtil.toUnsigned(b);
			Logger2.log(METHOD_NAME + " - ver = " + ver);
			{
				//1:0x01
				if (1 != ver) {
					joinPath("eIDCmd的版本不支持", "");
					return false;
				}
			}
		}
		{
			byte b = cmdBA[startIndex++];
			int chatTypeFromeIDCmd = ByteUtil.toUnsigned(b);
			Logger2.log(METHOD_NAME + " - chatTypeFromeIDCmd = " + chatTypeFromeIDCmd);
			if (!isSupportedChatType(chatTypeFromeIDCmd)) {
				joinPath("eIDCmd的通信类型不支持", "");
				return false;
			}
		}
		{
			//会话标识
			byte[] relationBA = new byte[32];
			System.arraycopy(cmdBA,  startIndex,  relationBA,  0,  32);
			relationId = ByteUtil.bytesToString(relationBA);
			Logger2.log(METHOD_NAME + " - relationId = " + relationId);
			startIndex += 32;
		}
		// Branches on the caller's chatType; any value other than 1, 3 or 4 stops after the header
		// and still returns true.
		switch (chatType) {
		case 1: {
			//待签原文
			{
				if (startIndex >= cmdLen) {
					joinPath("待签原文长度值的字节数无效", "");
					return false;
				}
				// The body has a count byte, then that many length bytes, then the data. Example:
				// cmdLen 40 and the count byte at index 34 leave startIndex at 35, so the count
				// may be at most 5; with a count of 1, the decoded length may be at most 40 - 35 -
				// 1 = 4.
				int byteCountOfLength = ByteUtil.toUnsigned(cmdBA[startIndex++]);
				if (byteCountOfLength <= 0 || byteCountOfLength > cmdLen - startIndex) {
					joinPath("待签原文长度值的字节数无效", "");
					return false;
				}
				byte[] ba = new byte[byteCountOfLength];
				System.arraycopy(cmdBA, startIndex, ba, 0, byteCountOfLength);
				int D2SLen = ByteUtil.bytesToInt(ba);
				Logger2.log(METHOD_NAME + " - D2SLen = " + D2SLen);
				if (D2SLen <= 0 || D2SLen > cmdLen - startIndex - byteCountOfLength) {
					joinPath("待签原文长度值无效", "");
					return false;
				}
				startIndex += byteCountOfLength;
				{
					byte[] data = new byte[D2SLen];
					System.arraycopy(cmdBA, startIndex, data, 0, D2SLen);
					dataToSign = ByteUtil.bytesToString(data);
					Logger2.log(METHOD_NAME + " - dataToSign = " + dataToSign);
				}
			}
		}
		break;
		case 3: 
		case 4: 
		{
			{
				if (startIndex >= cmdLen) {
					joinPath("签名指令包长度值的字节数无效", "");
					return false;
				}
				// Same length-prefixed layout as the case 1 body, but the data is kept as a hex
				// string in the eidCmd field, not in the parameter of the same name.
				int byteCountOfLength = ByteUtil.toUnsigned(cmdBA[startIndex++]);
				if (byteCountOfLength <= 0 || byteCountOfLength > cmdLen - startIndex) {
					joinPath("签名指令包长度值的字节数无效", "");
					return false;
				}
				byte[] ba = new byte[byteCountOfLength];
				System.arraycopy(cmdBA, startIndex, ba, 0, byteCountOfLength);
				int apduLen = ByteUtil.bytesToInt(ba);
				Logger2.log(METHOD_NAME + " - apduLen = " + apduLen);
				if (apduLen <= 0 || apduLen > cmdLen - startIndex - byteCountOfLength) {
					joinPath("签名指令包长度值无效", "");
					return false;
				}
				startIndex += byteCountOfLength;
				{
					byte[] data = new byte[apduLen];
					System.arraycopy(cmdBA, startIndex, data, 0, apduLen);
					this.eidCmd = ByteUtil.bytesToHex(data);
					Logger2.log(METHOD_NAME + " - eIDCmd = " + this.eidCmd);
				}
			}
		}
		break;
		default: {
			//其余通信类型不解析后续内容
			break;
		}
		}
		// Clears any reason left by an earlier failed call.
		this.setPath("");
		return true;
	}
	
	public String getRelationId() {
		return relationId;
	}
	
	public String getEidCmd() {
		return this.eidCmd;
	}
	
	public String getPath() {
		return path;
	}
	
	private void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * An empty newPath clears path. Otherwise newPath is stored, prefixed by oldPath and a slash
	 * when oldPath is non-empty. Every caller here passes an empty oldPath, so path ends up as
	 * just the message.
	 */
	private String joinPath(String newPath, String oldPath) {
		if (TextUtils.isEmpty(newPath)) {
			this.path = "";
		} else {
			if (TextUtils.isEmpty(oldPath)) {
				this.path = newPath;
			} else {
				this.path = oldPath + "/" + newPath;
			}
		}
		return path;
	}
	
	/**
	 * Used on the type byte read from the command, not on the caller's argument.
	 */
	public static boolean isSupportedChatType(int chatType) {
		return 1 == chatType
			|| 3 == chatType
			|| 4 == chatType;
	}
}
