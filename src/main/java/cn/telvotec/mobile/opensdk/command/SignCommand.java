/*
 * Builds and parses signing command packets. On the build side, chained append calls collect bytes
 * in a list, and build() turns that list into a Base64 string. The list is never cleared, so each
 * build() returns everything appended so far. On the parse side, parseSignCmd decodes a Base64
 * packet with a version-1, type-byte and 32-byte-session-id header. It stores the session id plus
 * either the text to sign or the hex command in fields, and leaves a failure reason in path.
 */
package cn.telvotec.mobile.opensdk.command;

import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;

import java.util.ArrayList;

public class SignCommand {
	private String path = "";
	//会话标识
	private String relationId = "";
	//待签名原文
	private String dataToSign = "";
	//签名指令包
	private String signCmd = "";
	
	/**
	 * Bytes collected by the append methods, in call order; build() reads them.
	 */
	private ArrayList<Byte> bytes;
	
	public SignCommand() {
		bytes = new ArrayList<Byte>();
	}
	
	/**
	 * Keeps only element 0 of ByteUtil.intToBytes(v), so exactly one byte is appended per call.
	 */
	public SignCommand appendByte(int v) {
		byte b = ByteUtil.intToBytes(v)[0];
		bytes.add(b);
		return this;
	}
	
	/**
	 * Appends the marker value 1 the same way appendByte(1) would.
	 */
	public SignCommand appendMarker() {
		int v = 1;
		byte b = ByteUtil.intToBytes(v)[0];
		bytes.add(b);
		return this;
	}
	
	/**
	 * Null or empty text is written as one 0 byte. Otherwise it is written as a tag byte 4, then
	 * the length as encoded by ByteUtil.lengthToBytes, then the string's bytes. A reader can tell
	 * an absent string from a present one by that first byte.
	 */
	public SignCommand appendString(String s) {
		if (!TextUtils.isEmpty(s)) {
			byte[] ba = ByteUtil.stringToBytes(s);
			assert(ba != null);
			{
				int v = 4;
				byte b = ByteUtil.intToBytes(v)[0];
				bytes.add(b);
			}
			{
				int length = ba.length;
				byte[] lengthBa = ByteUtil.lengthToBytes(length);
				for (byte b : lengthBa) {
					bytes.add(b);
				}
			}
			for (byte b : ba) {
				bytes.add(b);
			}
		} else {
			bytes.add((byte)0);
		}
		return this;
	}
	
	public String getPath() {
		return path;
	}
	
	private void setPath(String path) {
		this.path = path;
	}
	
	public String getRelationId() {
		return relationId;
	}
	
	public String getDataToSign() {
		return dataToSign;
	}

	public String getSignCmd() {
		return signCmd;
	}

	/**
	 * 手机号字段为11位数字，且第一位为1
	 */
	public static boolean isPhoneNumber(String phone) {
		return ByteUtil.isNotEmpty(phone) 
				&& 11 == phone.length()
				&& ByteUtil.isDigits(phone) 
				&& phone.startsWith("1");
	}
	
	/**
	 * Appends the bytes as given, with no tag or length prefix.
	 */
	public SignCommand appendBytes(byte[] ba) {
		ArrayList<Byte> list = ByteUtil.toByteList(ba);
		bytes.addAll(list);
		return this;
	}
	
	/**
	 * Hex-decodes the input and appends it untagged, with the same effect as appendHex.
	 */
	public SignCommand appendEncoded(String encoded) {
		{
			byte[] ba = ByteUtil.hexToBytes(encoded);
			assert(ba != null);
			ArrayList<Byte> list = new ArrayList<Byte>();
			for (byte b : ba) {
				list.add(b);
			}
			bytes.addAll(list);
		}
		return this;
	}
	
	public SignCommand appendHex(String hex) {
		{
			byte[] ba = ByteUtil.hexToBytes(hex);
			assert(ba != null);
			ArrayList<Byte> list = new ArrayList<Byte>();
			for (byte b : ba) {
				list.add(b);
			}
			bytes.addAll(list);
		}
		return this;
	}
	
	/**
	 * Writes the fields in a fixed order. nOption is parsed as a decimal integer, so non-numeric
	 * text throws NumberFormatException. When nOption is null no byte is written at all, unlike
	 * the other fields, which write a 0 byte when empty.
	 */
	public SignCommand appendFields(String nOption,
			String userId,
			String signServer,
			String userPassword,
			String toSignText) {
		{
			if (null != nOption) {
				int v = Integer.parseInt(nOption, 10);
				byte b = ByteUtil.intToBytes(v)[0];
				bytes.add(b);
			}
		}
		{
			if (!TextUtils.isEmpty(userId)) {
				// userId, signServer and userPassword are hex-decoded and prefixed by a single
				// length byte, so only the low 8 bits of the length survive: 300 decoded bytes
				// give a length byte of 44.
				byte[] ba = ByteUtil.hexToBytes(userId);
				assert(ba != null);
				{
					int v = ba.length;
					byte b = (byte)v;
					bytes.add(b);
				}
				ArrayList<Byte> list = new ArrayList<Byte>();
				for (byte b : ba) {
					list.add(b);
				}
				bytes.addAll(list);
			} else {
				bytes.add((byte)0);
			}
		}
		{
			if (!TextUtils.isEmpty(signServer)) {
				byte[] ba = ByteUtil.hexToBytes(signServer);
				assert(ba != null);
				{
					int v = ba.length;
					byte b = (byte)v;
					bytes.add(b);
				}
				for (byte b : ba) {
					bytes.add(b);
				}
			} else {
				bytes.add((byte)0);
			}
		}
		{
			if (!TextUtils.isEmpty(userPassword)) {
				byte[] ba = ByteUtil.hexToBytes(userPassword);
				assert(ba != null);
				{
					int v = ba.length;
					byte b = (byte)v;
					bytes.add(b);
				}
				for (byte b : ba) {
					bytes.add(b);
				}
			} else {
				bytes.add((byte)0);
			}
		}
		{
			// The text to sign uses the same tagged layout as appendString.
			if (!TextUtils.isEmpty(toSignText)) {
				byte[] ba = ByteUtil.stringToBytes(toSignText);
				assert(ba != null);
				{
					int v = 4;
					byte b = ByteUtil.intToBytes(v)[0];
					bytes.add(b);
				}
				{
					int length = ba.length;
					byte[] lengthBa = ByteUtil.lengthToBytes(length);
					for (byte b : lengthBa) {
						bytes.add(b);
					}
				}
				for (byte b : ba) {
					bytes.add(b);
				}
			} else {
				bytes.add((byte)0);
			}
		}
		return this;
	}
	
	/**
	 * Leaves the list intact, so appends after this call extend the next build.
	 */
	public String build() {
		byte[] ba =  ByteUtil.toByteArray(bytes);
		Logger2.log("build - strSUM = \"" + ByteUtil.bytesToHex(ba) + "\"");
		return ByteUtil.encodeBase64(ba);
	}

	/**
	 * 只兼容版本1
	 */
	public boolean parseSignCmd(int chatType, String signCmd) {
		// Runs the same header checks and body layout as parseEIdCmd. Any failure returns false
		// with the reason in path, and success clears path.
		final String METHOD_NAME = "parseSignCmd";
		Logger2.log(METHOD_NAME + " - chatType = " + chatType);
		Logger2.log(METHOD_NAME + " - signCmd = " + signCmd);
		{
			if (255 == chatType) {
				Logger2.log(METHOD_NAME + " - chatType无效");
				joinPath("chatType无效", "");
				return false;
			}
		}
		{
			boolean isEmpty = TextUtils.isEmpty(signCmd);
			if (isEmpty) {
				Logger2.log(METHOD_NAME + " - signCmd为空");
				joinPath("signCmd为空", "");
				return false;
			}
		}
		// Null from decodeBase64 is taken as a decode failure.
		byte[] cmdBA = ByteUtil.decodeBase64(signCmd);
		if (null == cmdBA) {
			Logger2.log("parsesignCmd - " + "对signCmd进行base64解码失败");
			joinPath("对signCmd进行base64解码失败", "");
			return false;
		}
		{
			//loginfo
			String strCMD = ByteUtil.bytesToHex(cmdBA);
			Logger2.log(METHOD_NAME + " - strCMD = " + strCMD);
		}
		// 34 bytes is version plus chat type plus the 32-byte session id, the header that is read
		// below without further bounds checks.
		int cmdLen = cmdBA.length;
		{
			//34=1+1+32
			if (cmdLen < 34) {
				Logger2.log(METHOD_NAME + " - cmdLen = " + cmdLen);
				joinPath("signCmd的长度不够", "");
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
					joinPath("signCmd的版本不支持", "");
					return false;
				}
			}
		}
		{
			byte b = cmdBA[startIndex++];
			int chatTypeFromSignCmd = ByteUtil.toUnsigned(b);
			Logger2.log(METHOD_NAME + " - chatTypeFromSignCmd = " + chatTypeFromSignCmd);
			if (!isSupportedChatType(chatTypeFromSignCmd)) {
				joinPath("signCmd的通信类型不支持", "");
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
		// Switches on the caller's chatType. Case 1 reads the text to sign and cases 3 to 5 read
		// the command packet. Any other value, including 2, returns true after the header.
		switch (chatType) {
		case 1: {
			//待签原文
			{
				if (startIndex >= cmdLen) {
					joinPath("待签原文长度值的字节数无效", "");
					return false;
				}
				// Example: with cmdLen 40, reading the count byte at index 34 leaves startIndex at
				// 35, so the count may be at most 5; with a count of 2, the decoded length may be
				// at most 40 - 35 - 2 = 3.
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
		case 5:
		{
			{
				if (startIndex >= cmdLen) {
					joinPath("签名指令包长度值的字节数无效", "");
					return false;
				}
				// Same bounds rules as the text branch; the packet bytes are stored as hex in
				// signCmd.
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
					this.signCmd = ByteUtil.bytesToHex(data);
					Logger2.log(METHOD_NAME + " - signCmd = " + this.signCmd);
				}
			}
		}
		break;
		default: {
			//其余通信类型不解析后续内容
			break;
		}
		} //end of switch
		this.setPath("");
		return true;
	}
	
	/**
	 * An empty newPath clears path. Otherwise newPath is stored, with oldPath and a slash in front
	 * when oldPath is non-empty; callers here always pass an empty oldPath.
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
	 * Accepts 1 to 4 for the type byte inside the packet. The switch above instead uses the
	 * caller's value, where 5 also has a branch.
	 */
	public static boolean isSupportedChatType(int chatType) {
		return 1 == chatType
				|| 2 == chatType
				|| 3 == chatType
				|| 4 == chatType;
	}
}
