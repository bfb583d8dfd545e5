/*
 * Wraps an FftClient card transport as a BaseChannel for the applet identified by BaseChannel.AID.
 * open asks FftClient for the channel types that reach that AID, picks OMA or UICC by policy, then
 * fetches and parses the FCI into the cached cardInfo. Once open, readCardInfo selects a file and
 * reads 64 bytes to fill the remaining fields, and sendApduAndGetResponse sends a command, then
 * keeps polling with buildPollingApdu until a status word ends the exchange. All card traffic goes
 * through sendApdu and transmitApdu, which need channelType set; release clears it. Failure paths
 * write text into the shared message field and successful calls reset it to empty, so getMessage
 * describes only the most recent call.
 */
package solsalia.channel;

import android.content.Context;

import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaLiaResultCode;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;

import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.UICCState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.solsalia.sdk.defines.SolsaLiaChannelSelectPolicy;

import app.model.Credentials;
import app.model.Payload;
import app.model.PrefixedString;

import transmit.TransmitResult;

import util.Base64Util;
import util.Logger2;

import base.BaseChannel;

import privitec.FftClient;

import param.ChannelListHolder;
import param.EidResponsePacket;

/**
 * Talks to the SolsaLia applet through FftClient. The channel counts as open only while channelType
 * is non-null. cardInfo caches what parseFci and readCardInfo have collected.
 */
public class SolsaliaChannel extends BaseChannel {

	/**
	 * Obtained once in the constructor; release and openChannel check it for null before use.
	 */
	private FftClient fft = null;
	
	private Context context;
	
	// 通道类型
	private ChannelType channelType;
	
	// 卡片信息
	private Credentials cardInfo;
	
	// 状态字 在sendApdu中使用
	private byte[] statusWord = new byte[2];
	
	// APDU缓冲区大小
	private long bufferSize = 4096;
	
	// 错误信息
	private String message;
	
	/**
	 * 构造函数
	 * 
	 */
	public SolsaliaChannel(Context context) {
		
		// The application context outlives any single Activity or Service, and it is also what
		// FftClient.getInstance receives below.
		this.context = context.getApplicationContext();
		
		fft = FftClient.getInstance(this.context);
		Logger2.log("FFT_SDK_VER = \"" + FftClient.getVersion() + "\"");
		
		cardInfo = new Credentials();
		
		// A null channelType is the closed state that isChannelOpen tests; only openChannel sets
		// it and only release clears it.
		channelType = null;
		
		message = "";
	}
	
	/**
	 * Exact, case-sensitive match against the token text that readCardInfo builds with bytesToHex.
	 * A null argument throws NullPointerException, because equals is called on it.
	 */
	public static boolean isSpecialCarrier(String carrierType) {
		boolean bRtn = false;
		if (carrierType.equals("0007")) {
			bRtn = true;
		}
		return bRtn;
	}
	
	/**
	 * 打开通道
	 * 
	 * @param chAlg [in] 通道选路策略
	 * @param eIDChannelList [out] 通道类型列表
	 * @return 失败返回错误码，成功返回RC_00
	 */
	@Override
	public long open(SolsaLiaChannelSelectPolicy chAlg, ChannelListHolder eIDChannelList) {

		long ret;
		
		// Checked first, so a null holder fails with RC_01 before anything on the device is
		// touched.
		if (null == eIDChannelList) {
			ret = SolsaLiaResultCode.RC_01.getIndex();
			setErrorMessageWithDetail(ret, "参数eIDChannelList为空");
			return ret;
		}
		
		// Reuses the caller's list after emptying it, or installs a new one, so openChannel can
		// call contains and add on eIDChannelList.channels without its own null check.
		List<TeIDChannel> chList = eIDChannelList.channels;
		if (chList != null) {
			chList.clear();
		} else {
			chList = new ArrayList<TeIDChannel>();
			eIDChannelList.channels = chList;
		}
		
		// 打开通道（包括初始化）
		ret = openChannel(chAlg, eIDChannelList);
		// On failure openChannel has already written message, so the code is passed on unchanged.
		if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
			return ret;
		}
		// 错误信息
		message = "";
		
		return SolsaLiaResultCode.RC_00.getIndex();
	}

	/**
	 * 获取卡片信息
	 * 
	 * @param cardInfo [out] 卡片信息
	 * @return 失败返回错误码，成功返回RC_00
	 */
	@Override
	public long readCardInfo(Credentials cardInfo) {
		
		long ret;
		
		// Closed-channel check comes before the argument check, so a closed channel yields RC_08
		// even when cardInfo is null.
		if (!isChannelOpen()) {
			ret = SolsaLiaResultCode.RC_08.getIndex();
			setErrorMessageWithDetail(ret, "通道未打开或已关闭");
			return ret;
		}
		
		if (null == cardInfo) {
			ret = SolsaLiaResultCode.RC_01.getIndex();
			setErrorMessageWithDetail(ret, "参数info为空");
			return ret;
		}
		
		// Fast path with no card traffic. Field assignment copies references, so the caller ends
		// up sharing objects such as code with the cache.
		if (this.cardInfo.isComplete()) {
			cardInfo.key = this.cardInfo.key;
			cardInfo.secret = this.cardInfo.secret;
			cardInfo.token = this.cardInfo.token;
			cardInfo.code = this.cardInfo.code;
			cardInfo.region = this.cardInfo.region;
			cardInfo.note = this.cardInfo.note;
			cardInfo.label = this.cardInfo.label;
			
			// 错误信息
			message = "";
			
			return SolsaLiaResultCode.RC_00.getIndex();
		}
		// The caller's object is cleared before any APDU is sent, so a failure leaves it without
		// values from an earlier call.
		cardInfo.clear();
		
		// Collects the payload bytes of every READ BINARY reply, in order, for the fixed-offset
		// parsing further down.
		ArrayList<Byte> statuswords = new ArrayList<Byte>();
		Payload respPayload = new Payload();
		Payload respStatusWord = new Payload();
		Apdu apdu = null;
		
		// ========== 选择文件 BEGIN ==========
		ArrayList<Byte>  list = Base64Util.intToByteList(1024 * 16, 2);
		// 1024 * 16 = 16384 is converted to a two-byte list and handed to apdu.a together with
		// this one-byte identifier 0x02.
		ArrayList<Byte>  fileId = new ArrayList<Byte>();
		fileId.add((byte)0x02);
		apdu = new Apdu(bufferSize, Apdu.CardType.EID_SMART_CARD);
		// CLA 00 with INS A4 is the ISO 7816 SELECT command.
		apdu.a((byte)0x00, (byte)0xA4, (byte)0x00, (byte)0x00, 
				fileId, list);		
		// ==========  选择文件 END  ==========
		
		// ========== 执行指令 BEGIN ==========
		ret = sendApdu(apdu.g(), respPayload, respStatusWord);
		if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
			return ret;
		}
		// 获取状态字
		// 若状态字不是0x9000，则表明执行不成功。
		long ulRetCode = Base64Util.bytesToInt(respStatusWord.bytes);
		if (ulRetCode != 0x9000L) {
			setCosError(ulRetCode);
			return SolsaLiaResultCode.RC_04.getIndex();
		}
		// ========== 执行指令 END ==========
		
		// ========== 读二进制文件 BEGIN ==========
		// 标记 发送APDU过程中是否出错
		boolean bRespError = false;
		// 标记 是否获取到完整的文件（量）
		boolean bHasAll = true;
		// 本次读取的文件位置
		int  nCurRead = 0;
		// 剩余要读取的字节数
		int nRemain = 16 * 4;
		// Reads in chunks of at most 0xF0 (240) bytes. With 64 bytes to read there is one pass:
		// offset 0 gives P1 0x00 and P2 0x00, and the length byte is 0x40.
		while (nRemain > 0) {
			// 读取文件起始地址（低）
			byte RdAddressL = (byte) (nCurRead & 0x00FF);
			// 读取文件起始地址（高）
			byte RdAddressH = (byte) ((nCurRead & 0xFF00) >> 8);
			// 单次读取的字节数
			byte OneReadSize = (nRemain > 0xF0 ? (byte)0xF0 : (byte)nRemain);
			// 变短数组长度
			byte[] theAlteredSize = new byte[1];
			theAlteredSize[0] = OneReadSize;
			Apdu apduReadBinary = new Apdu(bufferSize, Apdu.CardType.EID_SMART_CARD);
			// INS B0 is ISO 7816 READ BINARY, with the high byte of the offset in P1 and the low
			// byte in P2.
			apduReadBinary.b(
					(byte)0x00, (byte)0xB0,
					RdAddressH, RdAddressL, 
					theAlteredSize);
			// 执行指令
			ret = sendApdu(apduReadBinary.g(), respPayload, respStatusWord);
			// A transport failure sets bRespError so its own code is returned. A bad status word
			// only clears bHasAll, which leads to RC_04 at the end.
			if (SolsaLiaResultCode.RC_00.getIndex() == ret) {
				// 获取状态字
				ulRetCode = Base64Util.bytesToInt(respStatusWord.bytes);
				if (ulRetCode != 0x9000L) {
					setCosError(ulRetCode);
					bHasAll = false;
					break;
				}
			} else {
				bHasAll = false;
				bRespError = true;
				break;
			}
			if (null != respPayload.bytes) {
				for (int i = 0; i < respPayload.bytes.length; ++i) { 
					statuswords.add(respPayload.bytes[i]);
				}
				
				// 获取要从文件中读取的起始字节位置和剩余要读取的字节数
				nCurRead = nCurRead + (0xFF & OneReadSize);
				// The offset advances by the requested size, not by the length actually returned.
				// The mask turns a signed byte such as (byte)0xF0 = -16 back into 240.
				nRemain = nRemain - (0xFF & OneReadSize);
			}
		}
		// ========== 读二进制文件 END ==========
		
		if (bRespError) {
			// sendApdu has already set message for this code.
			return ret;
		}
		
		// Parsing needs at least 21 bytes (offsets up to 20). The 64-byte read covers that, but
		// only when every chunk came back 0x9000.
		if (bHasAll) {
			// ========== 解析卡片信息 BEGIN ==========
			byte[] tempResp = Base64Util.listToBytes(statuswords);
			
			// 密钥索引号
			byte[] tempByte2 = new byte[2];
			// Bytes 6 and 7 form the number that becomes key, written as decimal text by
			// Integer.toString with radix 10.
			System.arraycopy(tempResp, 6, tempByte2, 0, tempByte2.length);
			int nKeyIndex = Base64Util.bytesToInt(tempByte2);
			this.cardInfo.key = Integer.toString(nKeyIndex, 10);
			
			// 密钥密码
			byte[] tempByte8 = new byte[8];
			// Bytes 8 to 15 go through bytesToString into secret.
			System.arraycopy(tempResp, 8, tempByte8, 0, tempByte8.length);
			this.cardInfo.secret = Base64Util.bytesToString(tempByte8);
			
			// 运营商
			byte[] tempByte9 = new byte[2];
			// Bytes 19 and 20 become hex text in token; isSpecialCarrier compares this value
			// against "0007".
			System.arraycopy(tempResp, 19, tempByte9, 0, tempByte9.length);
			this.cardInfo.token = Base64Util.bytesToHex(tempByte9);
			// ========== 解析卡片信息 END ==========
			
			cardInfo.key = this.cardInfo.key;
			cardInfo.secret = this.cardInfo.secret;
			cardInfo.token = this.cardInfo.token;
			cardInfo.code = this.cardInfo.code;
			cardInfo.region = this.cardInfo.region;
			cardInfo.note = this.cardInfo.note;
			cardInfo.label = this.cardInfo.label;
			
			// 错误信息
			message = "";
			
			return SolsaLiaResultCode.RC_00.getIndex();
		}
		
		// Reached only after a non-9000 status word ended the loop; setCosError has already
		// written message.
		return SolsaLiaResultCode.RC_04.getIndex();
	}

	/**
	 * 发送APDU获得响应
	 * 
	 * @param send [in] 发送给SIMeID的Apdu
	 * @param recv [out] SIMeID返回的Apdu
	 * @return 失败返回错误码，成功返回RC_00
	 */
	@Override
	public long sendApduAndGetResponse(byte[] send, EidResponsePacket recv) {
		
		long ret;
		
		// The same argument check as sendApdu; it is repeated here so that bad input fails before
		// readCardInfo is called.
		if (null == send || 0 == send.length
				|| null == recv) {
			ret = SolsaLiaResultCode.RC_01.getIndex();
			setErrorMessage(ret);
			return ret;
		}

		// readCardInfo runs on every call (served from the cache once complete) to get token,
		// which decides how status words are handled below.
		Credentials info = new Credentials();
		// 获取SIMeID卡信息
		ret = readCardInfo(info);
		if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
			return ret;
		}
		String carrierType = info.token;
		Logger2.log("sendApduAndGetResponse - carrierType = \"" + info.token + "\"");
		
		Payload respPayload = new Payload();
		Payload respStatusWord = new Payload();
		// 发送APDU获得响应
		Logger2.log("sendApduAndGetResponse - cmd = \"" + Base64Util.bytesToHex(send) + "\"");
		// Only the status word of this first reply is examined; its payload is not returned to the
		// caller.
		ret = sendApdu(send, respPayload, respStatusWord);
		if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
			return ret;
		}
		// 获取状态字
		long ulRetCode = Base64Util.bytesToInt(respStatusWord.bytes);
		Logger2.log("sendApduAndGetResponse - ulRetCode = " + Long.toHexString(ulRetCode));
		// 对于SH电信特殊处理
		if (isSpecialCarrier(carrierType)) {
			// For the special carrier, 0x9503 on the first reply ends the call with RC_09.
			if (ulRetCode == 0x9503L) {
				setCosError(ulRetCode);
				return SolsaLiaResultCode.RC_09.getIndex();
			}
		}
		StringBuilder stringBuilder = new StringBuilder();
		// 删除字符串全部内容
		stringBuilder.delete(0, stringBuilder.length());
		// The length byte for the first poll is 0; a 61XX reply replaces it with XX.
		byte lc = 0;
		// There is no iteration limit. The loop ends only through a break or a return.
		while (true) {
			// 从SIMeID卡读APDU数据。
			Apdu apduReadBinary = buildPollingApdu(lc);
			// Fresh Payload objects for each poll, so a part's data never carries over into the
			// next part.
			Payload respPayloadPart = new Payload();
			Payload respStatusWordPart = new Payload();
			// 发送APDU获得响应
			ret = sendApdu(apduReadBinary.g(), respPayloadPart, respStatusWordPart);
			if (SolsaLiaResultCode.RC_00.getIndex() == ret) {
				
				// 获取状态字
				ulRetCode = Base64Util.bytesToInt(respStatusWordPart.bytes);
	        	Logger2.log("sendApduAndGetResponse - ulRetCode = " + Long.toHexString(ulRetCode));

	        	// Special-carrier rules: 9501 waits 1 s and polls again; 61XX sets lc and polls
	        	// again; 9000 appends the part; 9502 ends with the collected text; any other word
	        	// gives RC_04.
	        	if (isSpecialCarrier(carrierType)) {
		        	if (ulRetCode == 0x9501L) {
		        		Logger2.log("sendApduAndGetResponse - FOUND 9501!");
		        		Logger2.log("sendApduAndGetResponse - STK start to dealwith and polling again!");
		        		// An interrupted sleep restores the thread's interrupt flag and ends the
		        		// call with RC_02. The same pattern appears in each wait below.
		        		try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Logger2.log(e.toString());
							Thread.currentThread().interrupt();
							ret = SolsaLiaResultCode.RC_02.getIndex();
							setErrorMessageWithDetail(ret, e.toString());
							return ret;
						}
		        		continue;
		        	} else if ((ulRetCode & (long)0xFF00) == 0x6100L) {
		        		Logger2.log("sendApduAndGetResponse - FOUND 61XX and ulRetCode = " + Long.toHexString(ulRetCode));
		        		// The low byte becomes the next poll's length, e.g. 0x6120 gives lc 0x20.
		        		lc = (byte)(ulRetCode & (long)0x00FF);
		        		Logger2.log("sendApduAndGetResponse - LC updated! and LC = " + lc);
		        		Logger2.log("sendApduAndGetResponse - STK data comes and polling again!");
		        		try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Logger2.log(e.toString());
							Thread.currentThread().interrupt();
							ret = SolsaLiaResultCode.RC_02.getIndex();
							setErrorMessageWithDetail(ret, e.toString());
							return ret;
						}
		        		continue;
		        	} else if(ulRetCode == 0x9000L){
		        		// Each part is appended as hex text; the full response is the
		        		// concatenation of all parts in arrival order.
		        		final String strData = Base64Util.bytesToHex(respPayloadPart.bytes);
		        		Logger2.log("sendApduAndGetResponse - resp [part data] = \"" + strData + "\"");
		        		stringBuilder.append(strData);
		        		// After the 1 s pause the loop polls again without a continue, until a
		        		// 9502 closes the sequence.
		        		try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Logger2.log(e.toString());
							Thread.currentThread().interrupt();
							ret = SolsaLiaResultCode.RC_02.getIndex();
							setErrorMessageWithDetail(ret, e.toString());
							return ret;
						}
		        	} else if (ulRetCode == 0x9502L) {
		    			Logger2.log("sendApduAndGetResponse - FOUND 9502!");	
		    			Logger2.log("sendApduAndGetResponse - polling completed");
		    			recv.response = stringBuilder.toString();
		    			Logger2.log("sendApduAndGetResponse - resp = \"" + recv.response + "\"");
		    			// Ending with nothing collected counts as failure, RC_0A, and the 9502
		    			// word is recorded as the COS error.
		    			if (null != recv.response
		    					&& !recv.response.equals("")) {
		    				ret = SolsaLiaResultCode.RC_00.getIndex();
		    				break;
		    			} else {
		    				setCosError(ulRetCode);
		    				ret = SolsaLiaResultCode.RC_0A.getIndex();
							break;
		    			}
		    		} else {
		    			setCosError(ulRetCode);
		    			ret = SolsaLiaResultCode.RC_04.getIndex();
		    			break;
		    		}
				} else {
		    		// Other carriers: 9501 or 9502 means wait 3 s and poll again; a single 9000
		    		// reply with data is the whole response; 9000 without data gives RC_0A.
		    		if (ulRetCode == 0x9501L || ulRetCode == 0x9502L) {
		    			Logger2.log("sendApduAndGetResponse - STK handling and will polling again!");
		    			try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							Logger2.log(e.toString());
							Thread.currentThread().interrupt();
							ret = SolsaLiaResultCode.RC_02.getIndex();
							setErrorMessageWithDetail(ret, e.toString());
							return ret;
						}
		        		continue;
		        	} else if(ulRetCode == 0x9000L){
		        		if (null != respPayloadPart.bytes
		        				&& 0 < respPayloadPart.bytes.length) {
			    			recv.response = Base64Util.bytesToHex(respPayloadPart.bytes);
			    			Logger2.log("sendApduAndGetResponse - recv = \"" + recv.response + "\"");
		    				ret = SolsaLiaResultCode.RC_00.getIndex();
			    			break;
			    		} else {
			    			setCosError(ulRetCode);
			    			ret = SolsaLiaResultCode.RC_0A.getIndex();
			    			break;
			    		}
		    		} else {
		    			setCosError(ulRetCode);
		    			ret = SolsaLiaResultCode.RC_04.getIndex();
		    			break;
		    		}
				}
				
			} else {
				// The transport failure code from sendApdu is returned, along with the message it
				// set.
				Logger2.log("sendApduAndGetResponse - ret = " + ret);
				break;
			}
		}
		
		if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
			return ret;
		}
		
		// 错误信息
		message = "";
		
		return SolsaLiaResultCode.RC_00.getIndex();
	}
	
	/**
	 * The five bytes 00 CF 00 00 lc are passed to apdu.e. On the first poll lc is 0; afterwards it
	 * is the XX from a 61XX reply.
	 */
	public final Apdu buildPollingApdu(byte lc) {
		Apdu apdu = new Apdu(bufferSize, Apdu.CardType.EID_SMART_CARD);
		ArrayList<Byte> body = new ArrayList<Byte>();
		body.add((byte) 0x00);
		body.add((byte) 0xCF);
		body.add((byte) 0x00);
		body.add((byte) 0x00);
		body.add(lc);
		apdu.e(body);
		return apdu;
	}

	/**
	 * Empty after any successful call; otherwise it holds the text from the last failure.
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
	/**
	 * 释放通道
	 * 
	 */
	@Override
	public void release() {
		// Without a client nothing is closed, and channelType keeps its value.
		if (null == fft) {
			Logger2.log("releaseChannel failed since FFT == null");
			return;
		}
		
		Logger2.log("FFT.closeChannel BEGIN");
		// closeChannel is called before releaseChannel, and both run whichever channel type was in
		// use.
		fft.closeChannel();
		Logger2.log("FFT.closeChannel END");
		
		Logger2.log("FFT.releaseChannel BEGIN");
		fft.releaseChannel();
		Logger2.log("FFT.releaseChannel END");
		
		// Marks the channel closed, so sendApdu and readCardInfo return RC_08 until open succeeds
		// again.
		channelType = null;
		
		// Clears the cache so the next session's readCardInfo reads the card again instead of
		// returning old values.
		if (null != cardInfo) {
			cardInfo.clear();
		}
	}
	
	/**
     * 发送APDU
     * 
     * @param send [in] 发送给SIMeID的Apdu
     * @param recvResp [out] SIMeID返回的数据
     * @param recvStatusWord [out] SIMeID返回的状态字
     * @return 失败返回错误码，成功返回RC_00
     */
    public long sendApdu(byte[] send, Payload recvResp, Payload recvStatusWord) {
    	
    	long ret;

    	// Every card command from this class passes this gate, so nothing is transmitted before
    	// openChannel has chosen a type.
    	if (!isChannelOpen()) {
			ret = SolsaLiaResultCode.RC_08.getIndex();
			setErrorMessage(ret);
			return ret;
		}
    	
        if (null == send
        		|| 0 == send.length
        		|| null == recvResp
        		|| null == recvStatusWord) {
        	ret = SolsaLiaResultCode.RC_01.getIndex();
        	setErrorMessage(ret);
            return ret;
        }
        
        // 清空状态字
        Arrays.fill(statusWord, (byte) 0);
        
        // The statusWord field is zeroed before each exchange, then handed out through
        // recvStatusWord. Callers get the shared array and must read it before the next sendApdu
        // overwrites it.
        try {	        
	        Logger2.log("----------------------------");
	        Logger2.log("sendApdu - cmd = \"" + Base64Util.bytesToHex(send) + "\"");
	        // A null return means transmitApdu has already set an RC_08 message; it is replaced
	        // here by an RC_03 message.
	        byte[] respFuture = transmitApdu(send);
	        if (null == respFuture) {
	        	ret = SolsaLiaResultCode.RC_03.getIndex();
	        	setErrorMessageWithDetail(ret, "resp = null");
	        	return ret;
	        }
	        
	        // 正常响应长度至少两个字节，最后两个字节是状态字
	        if (2 > respFuture.length) {
	        	// Every reply must contain at least the two status bytes.
	        	ret = SolsaLiaResultCode.RC_03.getIndex();
	        	setErrorMessageWithDetail(ret, "resp少于2个字节");
	        	return ret;
	        }
	        
	        // 控制流程（由响应的长度决定是否使用数据）
	        statusWord[0] = respFuture[respFuture.length - 2]; 
	        // The last two bytes are the status word, e.g. a reply AA BB CC 90 00 gives payload AA
	        // BB CC and status 90 00.
	        statusWord[1] = respFuture[respFuture.length - 1];
	        recvStatusWord.bytes = statusWord;
	        Logger2.log("sendApdu - sw = \"" + Base64Util.bytesToHex(recvStatusWord.bytes) + "\"");
	        // recvResp.bytes is written only when data is present; with a bare status word the
	        // caller's previous value stays.
	        if (2 < respFuture.length) {
	        	recvResp.bytes = Arrays.copyOf(respFuture, respFuture.length - 2);
	        	Logger2.log("sendApdu - recv = \"" + Base64Util.bytesToHex(recvResp.bytes) + "\"");
	        }
	        Logger2.log("----------------------------");
            
            ret = SolsaLiaResultCode.RC_00.getIndex();
        } catch (Exception e) {
        	// Any exception from the transport or the hex conversion becomes RC_02, with the
        	// exception text as detail.
        	Logger2.log("sendApdu - 向SIMeID透传异常: " + e.toString());
        	ret = SolsaLiaResultCode.RC_02.getIndex();
    		setErrorMessageWithDetail(ret, e.toString());
    		return ret;
        }
		
    	// 错误信息
		message = "";
		
        return ret;
    }
    
	/**
	 * Long.toHexString gives lowercase text without leading zeros, e.g. 0x6A82 becomes "COS
	 * 错误（6a82）".
	 */
	public final String setCosError(long code) {
		return (message = "COS " + "错误（" + Long.toHexString(code) + "）");
	}
	
	public final String setErrorMessage(long ret) {
		return setErrorMessageWithDetail(ret, "");
	}
	
	/**
	 * The meaning text of the result code, with the detail in parentheses when the detail is
	 * non-empty. A null detail throws NullPointerException.
	 */
	public final String setErrorMessageWithDetail(long ret, String detail) {
		String strRet = SolsaLiaResultCode.getEnum(ret).getMeaning();
		if (detail.equals("")) {
			message = strRet;
		} else {
			message = strRet + "(" + detail + ")";
		}
		return message;
	}

	public final byte[] transmitApdu(byte[] cmd) {
		byte[] respFuture = null;
		// Uses whichever channel type openChannel selected. Both failure paths below report the
		// code RC_08.
		TransmitResult result = fft.transmit(channelType, cmd);
		if (null == result) {
			setErrorMessageWithDetail(SolsaLiaResultCode.RC_08.getIndex(), fft.getLastError());
			return null;
		}
		// An unsuccessful result is described as result(description) in the message.
		if (!result.isSuccess()) {
			String strFftErrMsg = result.getResult() + "(" + result.getDescription() + ")";
			setErrorMessageWithDetail(SolsaLiaResultCode.RC_08.getIndex(), strFftErrMsg);
			return null;
		}
		// On success the result text is hex, decoded into raw bytes that include the trailing
		// status word.
		respFuture = Base64Util.hexToBytes(result.getResult());
		return respFuture;
	}

	/**
	 * 解析FCI
	 * 
	 * @return 失败返回错误码，成功返回RC_00
	 */
	public final long parseFci(String strFci) {
		// Works on hex text, not bytes: each tag value is skipped over together with one length
		// byte (two characters), then a fixed number of characters is taken regardless of that
		// length.
		long ret;

		Logger2.log("parseFCI - strFCI = \"" + strFci + "\"");
		
		// tag_6F
		final String strTag_77 = "6F";
		// Everything up to and including the first "6F" is cut off, so later searches start after
		// it.
		int nIndex6F = strFci.indexOf(strTag_77);
		if (-1 == nIndex6F) {
			Logger2.log("parseFCI - NOT find \"" + strTag_77 + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_77 + "\"");
			return ret;
		}
		// e.g. "6F1A84..." becomes "1A84...", and the AID search then finds "84" at index 2.
		int nIndexAfter6F = strTag_77.length() + nIndex6F;
		strFci = strFci.substring(nIndexAfter6F);
	
		// tag_AID
		final String strTag_AID = "84";
		// The AID is taken as 16 hex characters (8 bytes) after the tag and length, e.g. "8408"
		// followed by the AID digits.
		int nIndexAID = strFci.indexOf(strTag_AID);
		if (-1 == nIndexAID) {
			Logger2.log("parseFCI - NOT find \"" + strTag_AID + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_AID + "\"");
			return ret;
		}
		// 跳过标签和长度域
		int nIndexAfterAID = strTag_AID.length() + 2 + nIndexAID;
		
		// 取出 AID（16个十六进制字符）
		final String strTagAID = strFci.substring(nIndexAfterAID, nIndexAfterAID + 16);
		final String strCSCAID = Base64Util.bytesToHex(BaseChannel.AID);
		// Compared ignoring case, because hex text may come in either case.
		if (!strTagAID.equalsIgnoreCase(strCSCAID)) {
			Logger2.log("parseFCI - AID [" + strTagAID + "] NOT matched");
			ret = SolsaLiaResultCode.RC_06.getIndex();
			setErrorMessageWithDetail(ret, "AID [" + strTagAID + "] NOT matched");
			return ret;
		}
		
	
		// tag_FCI
		final String strTag_FCI = "73";
		// Searched in the text that follows "6F"; the string is then cut to begin at "73", and the
		// four remaining tags are searched from there.
		int nIndex73 = strFci.indexOf(strTag_FCI);
		if (-1 == nIndex73) {
			Logger2.log("parseFCI - NOT find \"" + strTag_FCI + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_FCI + "\"");
			return ret;
		}
		strFci = strFci.substring(nIndex73);
		
		// tag_APPV
		final String strTag_APPV = "92";
		int nIndex92 = strFci.indexOf(strTag_APPV);
		if (-1 == nIndex92) {
			Logger2.log("parseFCI - NOT find \"" + strTag_APPV + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_APPV + "\"");
			return ret;
		}
		// Each of the four values is 4 hex characters, e.g. "9202ABCD" gives "ABCD".
		int nIndexAfter92 = strTag_APPV.length() + 2 + nIndex92;
		// code is wrapped in PrefixedString; label, region and note stay plain strings.
		cardInfo.code = new PrefixedString(strFci.substring(nIndexAfter92, nIndexAfter92 + 4));
		
		// tag_API
		final String strTag_API = "91";
		int nIndex91 = strFci.indexOf(strTag_API);
		if (-1 == nIndex91) {
			Logger2.log("parseFCI - NOT find \"" + strTag_API + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_API + "\"");
			return ret;
		}
		int nIndexAfter91 = strTag_API.length() + 2 + nIndex91;
		cardInfo.label = strFci.substring(nIndexAfter91, nIndexAfter91 + 4);
		
		// tag_PROV
		final String strTag_PROV = "94";
		int nIndex94 = strFci.indexOf(strTag_PROV);
		if (-1 == nIndex94) {
			Logger2.log("parseFCI - NOT find \"" + strTag_PROV + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_PROV + "\"");
			return ret;
		}
		int nIndexAfter94 = strTag_PROV.length() + 2 + nIndex94;
		cardInfo.region = strFci.substring(nIndexAfter94, nIndexAfter94 + 4);
		
		// tag_PAPS
		final String strTag_PAPS = "95";
		int nIndex95 = strFci.indexOf(strTag_PAPS);
		if (-1 == nIndex95) {
			Logger2.log("parseFCI - NOT find \"" + strTag_PAPS + "\"");
			ret = SolsaLiaResultCode.RC_05.getIndex();
			setErrorMessageWithDetail(ret, "NOT find \"" + strTag_PAPS + "\"");
			return ret;
		}
		int nIndexAfter95 = strTag_PAPS.length() + 2 + nIndex95;
		cardInfo.note = strFci.substring(nIndexAfter95, nIndexAfter95 + 4);
		
		// 错误信息
		message = "";
		
		return SolsaLiaResultCode.RC_00.getIndex();
	}
	
	/**
	 * 打开通道
	 * 
	 * @return 失败返回错误码，成功返回RC_00
	 */
	public final long openChannel(SolsaLiaChannelSelectPolicy channelAlogrithm, ChannelListHolder eIDChannelList) {
		// The result is either a set channelType with its entry added to eIDChannelList.channels,
		// or an error code with message set.
		long ret;
		final String strRtn = "openChannel - ";
		
		// No FftClient means RC_02, with a literal message instead of a result-code meaning.
		if (null == fft) {
			ret = SolsaLiaResultCode.RC_02.getIndex();
			message = "FFT == null";
			return ret;
		}
		
		// Channel types that FftClient reports as reaching the AID in hex form.
		ArrayList<ChannelType> channelList = null;
		String AID = null;
		
		AID = Base64Util.bytesToHex(BaseChannel.AID);
		Logger2.log(strRtn + "AID = \"" + AID + "\"");
		
		// 获取可用通道列表
		channelList = fft.getChannelList(AID);

		// A null list from FftClient returns RC_02, with FftClient's own last error as the
		// message.
		if (null == channelList) {
			Logger2.log(strRtn + "channel list = null");
			ret = SolsaLiaResultCode.RC_02.getIndex();
			message = fft.getLastError();
			return ret;
		}
		
		// Only OMA and UICC entries are recognised; other types in the list are ignored.
		boolean bHasOma = false;
		boolean bHasUicc = false;
		for (ChannelType channelType : channelList) {
			if (channelType.equals(ChannelType.CHANNEL_OMA)) {
				Logger2.log("openChannel OMA only");
				bHasOma = true;
			}
			if (channelType.equals(ChannelType.CHANNEL_UICC)) {
				Logger2.log("openChannel UICC only");
				bHasUicc = true;
			}
		}
		
		// 选择用哪个通道
		if (null == channelAlogrithm) {
			// A null policy and CH_AUTO choose the same way: OMA when it is listed, otherwise UICC
			// when it is listed.
			Logger2.log("openChannel policy = null");
			if (bHasOma && bHasUicc) {
				channelType = ChannelType.CHANNEL_OMA;
				// The contains check keeps the caller's list free of duplicates. channels is
				// non-null here because open installed it.
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_OMA)) {
					eIDChannelList.channels.add(TeIDChannel.CH_OMA);
				}
			} else if (bHasOma) {
				channelType = ChannelType.CHANNEL_OMA;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_OMA)) {
					eIDChannelList.channels.add(TeIDChannel.CH_OMA);
				}
			} else if (bHasUicc) {
				channelType = ChannelType.CHANNEL_UICC;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_UICC)) {
					eIDChannelList.channels.add(TeIDChannel.CH_UICC);
				}
			}
		} else if (channelAlogrithm == SolsaLiaChannelSelectPolicy.CH_AUTO) {
			Logger2.log("openChannel policy = SolsaLiaChannelSelectPolicy.CH_AUTO");
			if (bHasOma && bHasUicc) {
				Logger2.log("openChannel OMA & UICC and OMA selected");
				channelType = ChannelType.CHANNEL_OMA;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_OMA)) {
					eIDChannelList.channels.add(TeIDChannel.CH_OMA);
				}
			} else if (bHasOma) {
				channelType = ChannelType.CHANNEL_OMA;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_OMA)) {
					eIDChannelList.channels.add(TeIDChannel.CH_OMA);
				}
			} else if (bHasUicc) {
				channelType = ChannelType.CHANNEL_UICC;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_UICC)) {
					eIDChannelList.channels.add(TeIDChannel.CH_UICC);
				}
			}
		} else if (channelAlogrithm == SolsaLiaChannelSelectPolicy.CH_OMA) {
			// CH_OMA selects only when OMA is listed; otherwise no branch sets a type.
			if (bHasOma) {
				Logger2.log("openChannel policy = SolsaLiaChannelSelectPolicy.CH_OMA");
				channelType = ChannelType.CHANNEL_OMA;
				if (!eIDChannelList.channels.contains(TeIDChannel.CH_OMA)) {
					eIDChannelList.channels.add(TeIDChannel.CH_OMA);
				}
			}
		} else if (channelAlogrithm == SolsaLiaChannelSelectPolicy.CH_UICC) {
			// CH_UICC: when UICC is not listed, the UICC state decides between RC_0B and RC_0C.
			// Any other state still falls through and selects UICC.
			UICCState UIccState = null;
			Logger2.log("openChannel policy = SolsaLiaChannelSelectPolicy.CH_UICC");
			if (!bHasUicc) {
				UIccState = fft.getUiccState();
				if (UICCState.UICC_NOT_SUPPORT == UIccState) {
					ret = SolsaLiaResultCode.RC_0B.getIndex();
					message = fft.getLastError();
					return ret;
				} else if (UICCState.UICC_SUPPORT == UIccState) {
					ret = SolsaLiaResultCode.RC_0C.getIndex();
					message = fft.getLastError();
					return ret;
				}
			}
			// Reached when UICC is listed or the state is neither of the two checked values.
			channelType = ChannelType.CHANNEL_UICC;
			if (!eIDChannelList.channels.contains(TeIDChannel.CH_UICC)) {
				eIDChannelList.channels.add(TeIDChannel.CH_UICC);
			}
		}
		
		Logger2.log("openChannel curChannel = " + channelType);
		
		// Nothing matched the policy, so the result is RC_07 and no FCI is fetched.
		if (null == channelType) {
			ret = SolsaLiaResultCode.RC_07.getIndex();
			setErrorMessage(ret);
			return ret;
		}
					
		// 获取FCI
		byte[] fci = fft.getFci(channelType);
		// channelType is already set at this point, so a failure here still leaves isChannelOpen
		// true.
		if (null == fci) {
			ret = SolsaLiaResultCode.RC_02.getIndex();
			message = fft.getLastError();
			return ret;
		}
		String strFci = Base64Util.bytesToHex(fci);
		Logger2.log(strRtn + "fci = \"" + strFci + "\"");
		
		// 解析FCI
		ret = parseFci(strFci);
		// parseFci fills code, label, region and note in cardInfo, which readCardInfo later copies
		// out.
		if (SolsaLiaResultCode.RC_00.getIndex() != ret) {
			return ret;
		}
		
		// 错误信息
		message = "";
		
		return SolsaLiaResultCode.RC_00.getIndex();
	}
	
	/**
	 * The only open/closed test in the class; sendApdu and readCardInfo rely on it.
	 */
	public final boolean isChannelOpen() {
		return (null != channelType);
	}
}
