/*
 * Holds the shared APDU logic for an eID smart card: subclasses supply the card-specific commands
 * (selectFile, sign, verify and the like), while this class reads the card's application info,
 * reads binary data and drives on-card hashing. Every command is built with Apdu around cardHandle
 * and sent through cardReader.sendApdu. The transport result code is checked first, then the
 * status word; anything but 9000 is returned OR-ed into 0xE0100000. Hashing is three stages
 * sharing INS 0xC4: startHash announces the algorithm and total length, updateHash streams blocks
 * of at most 64 bytes, and finishHash sends the rest, with its final block returning the digest.
 * The fields range, maxLength and maxOffset hold the limits tested by checkRange, checkLength and
 * checkOffset.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal.c;

import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.EndianType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.ExportPublicKeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.SignKeyInfo;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.SymmetricAlg;
import cn.telvotec.mobile.opensdk.defines.ApduResponse;
import cn.telvotec.mobile.opensdk.defines.AppManager;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.CardVersion;
import cn.telvotec.mobile.opensdk.defines.CipherState;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.KeyInfo;
import cn.telvotec.mobile.opensdk.defines.PageNum;
import cn.telvotec.mobile.opensdk.defines.ReaderConfig2;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseCardCommands {

    /**
     * Bounds read by checkRange; a value passes only if range.min <= value <= range.max, inclusive
     * at both ends.
     */
    public ReaderConfig2 range = new ReaderConfig2();
    /**
     * Upper limit for checkLength; while it stays at the default 0, any positive length is
     * rejected.
     */
    public long maxLength = 0L;
    /**
     * Upper limit for checkOffset; while it stays at the default 0, any positive offset is
     * rejected.
     */
    public long maxOffset = 0L;
    public int sdkState = 0;
    /**
     * Passed into every Apdu built in this class; the class itself never changes it.
     */
    public long cardHandle = 0L;
    public int cardType = 0;
    public CardReader cardReader = null;
    public KeyInfo callback = null;

    public BaseCardCommands(CardReader cardReader) {

        this.cardReader = cardReader;
    }

    public abstract long getCardInfo(CardInfo cardInfo);
    public abstract long setConfig(ReaderConfig2 readerConfig);
    public abstract long setNotify(boolean isEnable);
    public abstract long selectFile(int fileID);
    public abstract long verify(AsymmetricAlg asymAlgId,int keyIndex,ArrayList<Byte> signature,ArrayList<Byte> tbs);
    public abstract long checkSignature(AsymmetricAlg asymAlgId,int keyIndex,ArrayList<Byte> tbs,ArrayList<Byte> signature);
    public abstract long verifyPin(RoleType type, String pin, PinResult pinResult);
    public abstract long changePin(RoleType type, String oldPin, String newPin, PinResult pinResult);
    public abstract long setEnabled(boolean isEnable);
    public abstract long reset();
    public abstract long readFileInfo(int fileID,ArrayList<Byte> data);
    public abstract long readData(int fileID,int offset,int len,ArrayList<Byte> data);
    public abstract long symmetricCrypt(ArrayList<Byte> plain, SymmetricAlg symmetricAlg, int iv, EndianType endian,CipherState cipherState,AsymmetricAlg rsaId);
    public abstract long sign(AsymmetricAlg asymAlgId,int keyIndex,SignKeyInfo keyInfo,
                              int containerIndex,AsymmetricAlg rsaAlg,ExportPublicKeyType keyType,
                              HashAlg hashAlg,ArrayList<Byte> tbs);

    public CardReader getCardReader() {

        return cardReader;
    }

    public void setCallback(KeyInfo callback) {

        this.callback = callback;
    }

    /**
     * Returns 0 when alg lies within the inclusive range, else 0xE010001D; with min 1 and max 3, a
     * value of 3 passes and 4 fails.
     */
    public long checkRange(long alg) {

        if(alg < range.min || alg > range.max) {

            return 0xE010001DL;
        }

        return 0L;
    }

    /**
     * Selects an application by name, then hands the response body to parseResponse to fill
     * keyInfo. A transport failure is returned unchanged and leaves keyInfo untouched. A status
     * word such as 6A82 comes back as 0xE0106A82, again without touching keyInfo.
     */
    public long getCardInfoData(cn.telvotec.mobile.opensdk.defines.KeyInfo keyInfo) {

        long resultCode;
        Apdu command = new Apdu(this.cardHandle);
        byte[] nullData = ByteUtil.stringToBytes("");

        ArrayList<Byte> lc = new ArrayList<>();
        // The Lc byte is the data length cast to a byte, so it holds only for data up to 255
        // bytes.
        lc.add((byte)nullData.length);
        // SELECT by name
        command.setCommand((byte)0x00, (byte)0xA4, (byte)0x04, (byte)0x00, lc, ByteUtil.toByteList(nullData));

        ApduResponse response = new ApduResponse();
        ApduResponse resp_sw = new ApduResponse();
        resultCode = this.cardReader.sendApdu(command.toBytes(), response, resp_sw);
        if (0L != resultCode) {

            return resultCode;
        }

        int resultSW = ByteUtil.bytesToInt(resp_sw.data);
        if(0x9000 != resultSW) {

            // status words other than 9000 are reported with the APDU error flag
            return 0xE0100000L | resultSW;
        }

        return this.parseResponse(response.data, keyInfo);
    }


    /**
     * Only the upper bound is checked: a negative length passes, and a length equal to maxLength
     * is accepted.
     */
    public long checkLength(long len) {

        if(len > this.maxLength) {

            return 0xE010001EL;
        }

        return 0L;
    }

    /**
     * Forwards to initHash, which opens an on-card hash by sending the algorithm and the total
     * length dataLen; the block commands from updateHash and finishHash follow it.
     */
    public long startHash(HashAlg hashAlg, int dataLen) {

        return this.initHash(hashAlg, dataLen);
    }

    /**
     * Feeds data to the card without asking for a digest. Null or empty input returns 0xE0100005
     * before anything is sent. Input of up to 64 bytes goes out in one hashChunk; longer input is
     * split into blocks. The first failing block's code is returned, and blocks sent before it
     * have already been hashed on the card.
     */
    public long updateHash(HashAlg hashAlg, byte[] data) {

        if(null == data || 0 == data.length) {

            return 0xE0100005L;
        }

        if (data.length <= 64) {

            return this.hashChunk(hashAlg, data);
        } else {

            // the card accepts at most 64 bytes per command
            int maxBytes = 64;
            int leftBytes = data.length;
            while(leftBytes > 0) {

                int bytesNeedToSend;
                // For 150 bytes the loop sends 64, 64 and then 22 bytes.
                if (maxBytes < leftBytes) bytesNeedToSend = maxBytes;
                else bytesNeedToSend = leftBytes;

                byte[] hashData = new byte[bytesNeedToSend];
                Arrays.fill(hashData, (byte) 0);
                // The source offset is data.length - leftBytes, so the 150-byte case copies from
                // 0, 64 and 128.
                System.arraycopy(data, data.length - leftBytes, hashData, 0, hashData.length);

                long resultCode = hashChunk(hashAlg, hashData);
                if (0L != resultCode) {

                    return resultCode;
                }

                leftBytes = leftBytes - bytesNeedToSend;
            }

            return 0L;
        }
    }

    /**
     * Sends the final hash block and copies any digest the card returns into resp.data. P2 carries
     * the algorithm: SHA1 is 0x01, SHA256 is 0x02 and SM3 is 0x03. Any other algorithm returns
     * 0xE0100007 before sending. The data field is tag 0xC1, a one-byte length and the data, so it
     * relies on blocks small enough for that byte.
     */
    private long hashChunkWithResult(HashAlg hashAlg, byte[] data, ApduResponse resp) {

        int bHashAlg;
        switch(hashAlg) {

            case TEID_ALG_SHA1:
                bHashAlg = 0x01;
                break;

            case TEID_ALG_SHA256:
                bHashAlg = 0x02;
                break;

            case TEID_ALG_SM3:
                bHashAlg = 0x03;
                break;

            default:
                return 0xE0100007L;
        }

        ArrayList<Byte> lc = new ArrayList<>();

        byte cByte = (byte) (data.length + 2);
        byte bType = (byte) (0xC1 & 0xFF);
        byte bLength = (byte) (data.length);
        lc.add(bType);
        lc.add(bLength);
        lc.addAll(ByteUtil.toByteList(data));

        // Unlike hashChunk, this block carries an Le of zero, so the card can return the digest in
        // its response.
        Byte le = (byte) 0x00;

        byte[] nullData = {};

        ApduResponse response = new ApduResponse();
        ApduResponse resp_sw = new ApduResponse();
        Apdu command = new Apdu(this.cardHandle, Apdu.CardType.EID_SMART_CARD);
        // P1 = 0x03: last block, the card returns the digest
        command.setCommand((byte) 0x80, (byte) 0xC4, (byte) 0x03, (byte)bHashAlg, nullData, lc, le);
        long resultCode = this.cardReader.sendApdu(command.toBytes(), response, resp_sw);
        if (0L != resultCode) {

            return resultCode;
        }

        int resultSW = ByteUtil.bytesToInt(resp_sw.data);
        if(0x9000 != resultSW) {

            return 0xE0100000L | resultSW;
        }

        // An empty response leaves resp untouched. Otherwise the digest is copied to the start of
        // resp.data, which is allocated at the response's length only when it is null.
        if (null != response.data && 0 < response.data.length) {

            if(null == resp.data) {

                resp.data = new byte[response.data.length];
            }

            System.arraycopy(response.data, 0, resp.data, 0, response.data.length);
        }

        return 0L;
    }

    /**
     * Sends the remaining data and returns the card's digest in resp. Both data and resp.data must
     * be non-empty, else 0xE0100005 is returned, so the caller supplies a preallocated buffer.
     * Input over 64 bytes is split as in updateHash, with every block but the last sent through
     * hashChunk.
     */
    public long finishHash(HashAlg hashAlg, byte[] data, ApduResponse resp) {

        if(null == data || 0 == data.length) {

            return 0xE0100005L;
        }

        if(null == resp || null == resp.data || 0 == resp.data.length) {

            return 0xE0100005L;
        }

        if (data.length <= 64) {

            return this.hashChunkWithResult(hashAlg, data, resp);
        } else {

            int maxBytes = 64;
            int leftBytes = data.length;
            while(leftBytes > 0) {

                int bytesNeedToSend;
                if (maxBytes < leftBytes) bytesNeedToSend = maxBytes;
                else bytesNeedToSend = leftBytes;

                byte[] hashData = new byte[bytesNeedToSend];
                Arrays.fill(hashData, (byte) 0);
                System.arraycopy(data, data.length - leftBytes, hashData, 0, hashData.length);

                long resultCode;
                // only the final block asks the card for the digest
                if (maxBytes < leftBytes) {

                    resultCode = this.hashChunk(hashAlg, hashData);
                } else {

                    resultCode = this.hashChunkWithResult(hashAlg, hashData, resp);
                }

                if (0L != resultCode) {

                    return resultCode;
                }

                leftBytes = leftBytes - bytesNeedToSend;
            }

            return 0L;
        }
    }

    /**
     * Walks the response as a string, finding each marker in turn and slicing fixed-width fields
     * after it into keyInfo. A missing marker, a mismatched directory name or an invalid card
     * version resets keyInfo but still returns 0. The method never returns anything but 0, so
     * callers see failure only through keyInfo's reset state.
     */
    public long parseResponse(byte[] data, KeyInfo keyInfo) {

        if(null == data || 0 == data.length) {

            keyInfo.reset();

            return 0L;
        }

        String strHexResp = ByteUtil.bytesToString(data);
        int nIndex = strHexResp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }
        // step past the matched marker
        nIndex = nIndex + 2;
        // Later searches run on this tail, so each marker is looked for only after the previous
        // one.
        String strHexRespTemp = strHexResp.substring(nIndex);

        int nIndexName = strHexRespTemp.indexOf("");
        if (-1 == nIndexName) {
            keyInfo.reset();
            return 0L;
        }
        // The name is the 16 characters that start 4 after its marker.
        String strDirName = strHexRespTemp.substring(nIndexName + 4,
                nIndexName + 4 + 16);
        // the directory name must match the expected application
        if (!strDirName.equals("")) {
            keyInfo.reset();
            return 0L;
        }

        // Cuts past the name so the next search begins after it.
        strHexRespTemp = strHexRespTemp.substring(nIndexName + 4 + 16);
        nIndex = strHexRespTemp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }
        strHexRespTemp = strHexRespTemp.substring(nIndex);

        // each value starts 4 characters after its marker
        nIndex = strHexRespTemp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }

        String strCardVersion = strHexRespTemp.substring(nIndex + 4, nIndex + 4 + 4);
        // The version is stored before it is checked, and reset is called when it is invalid.
        CardVersion dCardVersion = new CardVersion(strCardVersion);

        keyInfo.cardVersion = dCardVersion;
        if (!dCardVersion.isValid()) {
            keyInfo.reset();
            return 0L;
        }

        nIndex = strHexRespTemp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }
        String strAppmanager = strHexRespTemp.substring(nIndex + 4, nIndex + 4 + 2);
        AppManager bAppManager = new AppManager(strAppmanager);

        keyInfo.appManager = bAppManager;

        strHexRespTemp = strHexRespTemp.substring(nIndex + 4 + 2);
        nIndex = strHexRespTemp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }

        keyInfo.asymmetric = strHexRespTemp.substring(nIndex + 4, nIndex + 4 + 4);

        // The next search starts 8 characters past the field's start, skipping 4 characters beyond
        // the 4 taken as asymmetric.
        String strTmp = strHexRespTemp.substring(nIndex + 4 + 8);

        nIndex = strTmp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }

        // The symmetric, plaintextOnce and pageNum fields are 2 characters each, and after each
        // one the string is cut past it, so the markers are searched in order.
        String strSymmetric = strTmp.substring(nIndex + 4, nIndex + 4 + 2);

        keyInfo.symmetric = strSymmetric;

        strTmp = strTmp.substring(nIndex + 4 + 2);
        nIndex = strTmp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }
        String strOnce = strTmp.substring(nIndex + 4, nIndex + 4 + 2);

        keyInfo.plaintextOnce = strOnce;

        strTmp = strTmp.substring(nIndex + 4 + 2);

        nIndex = strTmp.indexOf("");
        if (-1 == nIndex) {
            keyInfo.reset();
            return 0L;
        }

        String strPageNum = strTmp.substring(nIndex + 4, nIndex + 4 + 2);

        PageNum eNum = new PageNum(strPageNum);

        // pageNum is the last field; reaching it means every field set above came from the
        // response.
        keyInfo.pageNum = eNum;

        return 0L;
    }

    /**
     * Returns 0xE010000D only when offset exceeds maxOffset; an offset equal to maxOffset passes.
     */
    public long checkOffset(long offset) {

        if(offset > this.maxOffset) {

            return 0xE010000DL;
        }

        return 0L;
    }

    /**
     * Reads from a file on the card. A null cardReader returns 0xE0130019, then the bound check
     * and selectFile must succeed before READ BINARY is sent. Returned bytes are appended to
     * outData, so entries already in it stay in front. A response with no data still returns 0.
     */
    public long readBinary(int fileID, int offset, int length, ArrayList<Byte> outData) {

        if(null == this.cardReader) {

            return 0xE0130019L;
        }

        long resultCode = this.checkLength(offset);
        if (0L != resultCode) {

            return resultCode;
        }

        resultCode = this.selectFile(fileID);
        if (0L != resultCode) {

            return resultCode;
        }

        byte[] nullData = new byte[1];
        nullData[0] = 0;
        Apdu command = new Apdu(this.cardHandle, Apdu.CardType.EID_SMART_CARD);
        // The offset is split into P1 (high byte) and P2 (low byte); 0x0123 gives P1 0x01 and P2
        // 0x23, and bits above 16 are dropped.
        command.setCommand((byte) 0x00, (byte) 0xB0, (byte)((offset & 0xFF00) >> 8), (byte)(offset & 0x00FF), nullData);

        ApduResponse response = new ApduResponse();
        ApduResponse resp_sw = new ApduResponse();
        resultCode = this.cardReader.sendApdu(command.toBytes(), response, resp_sw);
        if (0L != resultCode) {

            return resultCode;
        }

        int resultSW = ByteUtil.bytesToInt(resp_sw.data);
        if(0x9000 != resultSW) {

            return 0xE0100000L | resultSW;
        }

        if(null != response.data) {

            for(int i = 0; i < response.data.length; i++) {

                outData.add(response.data[i]);
            }
        }

        return 0L;
    }

    /**
     * Opens the on-card hash with P1 0x40 and the algorithm code in P2, mapped as in the block
     * commands. The data field is tag 0xC0, length 2, then dataLen as two bytes, so the total
     * length must fit in 16 bits. Only the transport code and status word are checked; no response
     * data is read.
     */
    private long initHash(HashAlg hashAlg, int dataLen) {

        int bHashAlg;
        switch(hashAlg) {

            case TEID_ALG_SHA1:
                bHashAlg = 0x01;
                break;

            case TEID_ALG_SHA256:
                bHashAlg = 0x02;
                break;

            case TEID_ALG_SM3:
                bHashAlg = 0x03;
                break;

            default:
                return 0xE0100007L;
        }

        ArrayList<Byte> lc = new ArrayList<>();

        byte bType = (byte) (0xC0 & 0xFF);
        byte bLength = (byte) 0x02;
        lc.add(bType);
        lc.add(bLength);
        // total data length as two bytes
        lc.addAll(ByteUtil.intToByteList(dataLen,2));

        byte[] nullData = {};

        ApduResponse response = new ApduResponse();
        ApduResponse resp_sw = new ApduResponse();
        Apdu command = new Apdu(this.cardHandle,Apdu.CardType.EID_SMART_CARD);
        command.setCommand((byte) 0x80, (byte) 0xC4, (byte) 0x40, (byte) bHashAlg, nullData, lc);
        long resultCode = this.cardReader.sendApdu(command.toBytes(), response, resp_sw);
        if (0L != resultCode) {

            return resultCode;
        }

        int resultSW = ByteUtil.bytesToInt(resp_sw.data);
        if(0x9000 != resultSW) {

            return 0xE0100000L | resultSW;
        }

        return 0L;
    }

    /**
     * Sends one intermediate block with no Le and discards any response data; only the transport
     * code and status word are checked. The data field has the same tag 0xC1 layout as
     * hashChunkWithResult.
     */
    private long hashChunk(HashAlg hashAlg, byte[] data) {

        int bHashAlg;
        switch(hashAlg) {

            case TEID_ALG_SHA1:
                bHashAlg = 0x01;
                break;

            case TEID_ALG_SHA256:
                bHashAlg = 0x02;
                break;

            case TEID_ALG_SM3:
                bHashAlg = 0x03;
                break;

            default:
                return 0xE0100007L;
        }

        ArrayList<Byte> lc = new ArrayList<>();

        byte cByte = (byte) (data.length + 2);
        byte bType = (byte) (0xC1 & 0xFF);
        byte bLength = (byte) (data.length);
        lc.add(bType);
        lc.add(bLength);
        lc.addAll(ByteUtil.toByteList(data));

        byte[] nullData = {};

        ApduResponse response = new ApduResponse();
        ApduResponse resp_sw = new ApduResponse();
        Apdu command = new Apdu(this.cardHandle, Apdu.CardType.EID_SMART_CARD);
        // P1 = 0x02: intermediate block
        command.setCommand((byte) 0x80, (byte) 0xC4, (byte) 0x02, (byte) bHashAlg, nullData, lc);
        long resultCode = this.cardReader.sendApdu(command.toBytes(), response, resp_sw);
        if (0L != resultCode) {

            return resultCode;
        }

        int resultSW = ByteUtil.bytesToInt(resp_sw.data);
        if(0x9000 != resultSW) {

            return 0xE0100000L | resultSW;
        }

        return 0L;
    }

}
