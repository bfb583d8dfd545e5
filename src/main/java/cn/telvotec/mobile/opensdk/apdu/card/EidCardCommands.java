/*
 * Drives an EID smart card through a CardReader by building APDUs, sending each with sendApdu and
 * turning the two-byte status word into a result. Status 0x9000 gives 0, a transport error is
 * returned as is, and any other status word is returned OR'd into 0xE0100000. Card selection goes
 * through probeCard, selectFileById and selectFileByName, and readBinary selects the file it reads
 * on every call. PIN verification and change can first fetch a card challenge with getChallenge
 * and, when the callback's secure mode is on, protect the PIN with a key derived from a PIN.
 * Signing, key import, public key export and symmetric encryption each choose header bytes and TLV
 * bodies from the algorithm enums passed in.
 */
package cn.telvotec.mobile.opensdk.apdu.card;

import cn.telvotec.mobile.opensdk.core.stdeid.internal.c.BaseCardCommands;
import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.stdeid.common.ByteXor;
import cn.telvotec.mobile.opensdk.core.stdeid.common.Padding;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.BlockCipher;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.CipherUtils;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.HashDigest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.KeyDerivation;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.MacCalculator;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.EndianType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.ExportPublicKeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyInfo;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.SymmetricAlg;
import cn.telvotec.mobile.opensdk.defines.ApduResponse;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.CipherState;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.ReaderConfig2;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Card command set whose fixed limits are set in the constructor; every APDU it builds is tagged
 * with cardHandle and the EID_SMART_CARD card type.
 */
public class EidCardCommands extends BaseCardCommands {

    public EidCardCommands(CardReader cardReader) {
        super(cardReader);
        // PIN length bounds in characters, 4 to 12; getPinLengthRange reports these same two
        // values to callers.
        range.minLen = 4;
        range.maxLen = 12;
        maxLength = 32767;
        maxOffset = 65535;
        // sdkState is passed as the second argument of ByteUtil.intToBytes for every length field,
        // the same argument that is 2 when a two-byte fid or key id is encoded.
        sdkState = 1;
        // cardHandle is given to every Apdu object built in this class.
        cardHandle = 4096;
        // readBinary uses cardType as the largest chunk it requests per read command, 0xF0 = 240
        // bytes.
        cardType = 0xF0;
    }

    @Override
    public long getPinLengthRange(ReaderConfig2 range) {
        range.maxLen = this.range.maxLen;
        range.minLen = this.range.minLen;
        return 0;
    }

    @Override
    public long open() {
        return probeCard(true);
    }

    @Override
    public long open(boolean needSelectFile) {
        return probeCard(needSelectFile);
    }

    /**
     * 安全模块校验pin码
     *
     * @param roleType  pinType
     * @param pin       入参pin密文或者明文
     * @param pinResult 校验后的返回值
     * @return 错误码
     */
    @Override
    public long verifyPin(RoleType roleType, String pin, PinResult pinResult){
        // The reader is checked before the arguments, so a null reader returns 0xE0130019 even
        // when other inputs are also null.
        if (cardReader == null) {
            return 0xE0130019L;
        }
        if(roleType == null || pin == null){
            return 0xE0130005L;
        }
        // The length is counted in characters of the PIN string, before any conversion to bytes.
        long retVal = checkRange(pin.length());
        if (retVal != 0) {
            return retVal;
        }
        // The result is reset first, so on success the caller sees isLock false and retryNum 0; it
        // is changed again only on a failing status word.
        if (pinResult != null) {
            pinResult.isLock = false;
            pinResult.retryNum = 0;
        }
        String pinStr = pin;
        byte[] pinEnc;
        if(pinStr.length() % 2 == 1){
            pinStr = pinStr + "";
        }
        // pinBinding keeps the unencrypted PIN bytes; they are the body when secure mode is off
        // and are reused for the 0x6A86 fallback command below.
        byte[] pinBinding = ByteUtil.hexToBytes(pinStr);
        byte[] pinTopad = pinBinding;
        {
            int algType = 0;

            // In secure mode P1 becomes 1 and the body is a card challenge encrypted under a key
            // derived from the PIN, not the PIN bytes themselves.
            if (callback.secureMode.isEnabled()) {

                algType = 1;
                // Cipher suite "00": the PIN bytes are hashed with HashDigest, the first 16 digest
                // bytes are padded, and an 8-byte challenge from getChallenge is passed with them
                // to CipherUtils.encrypt.
                if (callback.cipherSuite.getCode().equals("00")) {

                    HashDigest hashDigest = new HashDigest();
                    hashDigest.reset();

                    hashDigest.update(ByteUtil.hexToBytes(pinStr));
                    byte[] hashData = hashDigest.digest();

                    byte[] hashData16 = new byte[16];
                    // Only the first 16 digest bytes are kept; arraycopy throws if the digest is
                    // shorter than 16 bytes.
                    System.arraycopy(hashData, 0, hashData16, 0, 16);

                    ArrayList<Byte> randomBytes = new ArrayList<>();
                    // A failing challenge request returns its error code before any verify command
                    // is sent.
                    retVal = getChallenge(8, randomBytes);
                    if (retVal != 0) {
                        return retVal;
                    }

                    byte[] randomPin = ByteUtil.toByteArray(randomBytes);
                    byte[] randomPinTmp = Padding.pad(hashData16);
                    try {
                        pinEnc = CipherUtils.encrypt(randomPin, randomPinTmp);
                    } catch (Exception e) {
                        Logger2.i("encryptBytes: " + e.getMessage());
                        pinEnc = null;
                    }
                } else if (callback.cipherSuite.getCode().equals("01")) {
                    KeyDerivation keyDerivationObj = new KeyDerivation();
                    keyDerivationObj.init();

                    keyDerivationObj.update(ByteUtil.hexToBytes(pinStr));
                    byte[] hashData32 = new byte[32];
                    keyDerivationObj.doFinal(hashData32);

                    byte[] hashData16 = new byte[16];
                    System.arraycopy(hashData32, 0, hashData16, 0, 16);

                    ArrayList<Byte> randomBytes = new ArrayList<>();
                    retVal = getChallenge(16, randomBytes);
                    if (retVal != 0) {
                        return retVal;
                    }

                    byte[] randomPin = ByteUtil.toByteArray(randomBytes);
                    BlockCipher blockCipher = BlockCipher.getInstance();
                    blockCipher.setKey(hashData16);
                    pinEnc = blockCipher.encrypt(randomPin);
                } else {
                    pinEnc = null;
                }
            } else {
                // Secure mode off: the unencrypted PIN bytes are the body and P1 stays 0.
                pinEnc = pinTopad;
            }


            byte[] dataIn = {};

            Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
            // Header 00 20 P1 00 with P1 = algType; the empty dataIn is passed before the PIN
            // data.
            apdu.setCommand((byte) 0x00, (byte) 0x20, (byte) algType, (byte) 0x00, dataIn, pinEnc);
            ApduResponse cmdResp = new ApduResponse();
            ApduResponse sw = new ApduResponse();
            retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
            if (0 != retVal) {
                return retVal;
            }

            // The status word is read as an int; anything other than 0x9000 goes to the fallback
            // and error mapping below.
            int sw1sw2 = ByteUtil.bytesToInt(sw.data);
            if(sw1sw2 != 0x9000) {
                // Status 0x6A86 causes one resend with P1 0, P2 0x81 and the unencrypted PIN
                // bytes, whatever secure mode chose; the resend's status word replaces the first
                // one.
                if ((sw1sw2 & 0xFFFF) == 0x6A86) {
                    //判断是否为明文格式
                    apdu.setCommand((byte) 0x00, (byte) 0x20, (byte) 0x00, (byte) 0x81, dataIn, pinBinding);
                    retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
                    if (0 != retVal) {
                        return retVal;
                    }
                    sw1sw2 = ByteUtil.bytesToInt(sw.data);
                }
                if ((sw1sw2 & 0xFFFF) != 0x9000) {
                    if(pinResult != null) {
                        // 0x6983 or 0x6984 marks the PIN locked. A 0x63Cx status puts the low
                        // nibble in retryNum: 0x63C2 gives retryNum 2 and isLock false, 0x63C0
                        // gives retryNum 0 and isLock true. Other statuses leave the reset values.
                        if ((sw1sw2 & 0xFFFF) == 0x6983 || (sw1sw2 & 0xFFFF) == 0x6984) {
                            pinResult.isLock = true;
                        } else if((sw1sw2 & 0xFFF0) == 0x63C0) {
                            pinResult.retryNum = sw1sw2 & 0x000F;

                            if(pinResult.retryNum == 0){
                                pinResult.isLock = true;
                            }
                            else {
                                pinResult.isLock = false;
                            }
                        }
                    }
                    // The failing status word is OR'd into 0xE0100000, so 0x63C2 returns
                    // 0xE01063C2.
                    return 0xE0100000L | sw1sw2;
                }
            }
        }
        return 0;
    }

    /**
     * 对选定的密钥算法的内容进行签名
     *
     * @param algType              签名算法类型
     * @param fid                  密钥索引
     * @param digestValue          原文HASH信息
     * @param digaturePlainTextObj 签名结果
     * @return 错误码
     */
    @Override
    public long sign(AsymmetricAlg algType, int fid, ArrayList<Byte> digestValue, ArrayList<Byte> digaturePlainTextObj) {
        if (cardReader == null) {
            return 0xE0130019L;
        }

        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        // fid is validated by checkOffset before any bytes are built; a nonzero result is returned
        // unchanged.
        long retVal = checkOffset(fid);
        if (retVal != 0) {
            return retVal;
        }
        ArrayList<Byte> tlvList = new ArrayList<>();
        boolean innerModPad = true;
        // argument holds CLA, INS, P1 and P2, filled per algorithm by the switch below.
        byte[] argument = new byte[]{0x00, 0x00, 0x00, 0x00};
        switch (algType) {
            case TEID_ALG_RSA1024:
                // Each RSA case requires input of exactly the modulus length, 1024/8 = 128, 1280/8
                // = 160 or 2048/8 = 256 bytes, and SM2 requires 96 bytes; any other size returns
                // 0xE0100006 without contacting the card.
                if (digestValue.size() != 128) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x46;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x00;
                // For fid 0x0102 the prefix is C0 02 01 02, then C1 81 80 announcing 128 data
                // bytes; with the digest the body is 7 + 128 = 135 bytes.
                tlvList.add((byte) 0xc0);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((fid & 0xff00) >> 8));
                tlvList.add((byte) (fid & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x81);
                tlvList.add((byte) 0x80);
                break;

            case TEID_ALG_RSA1280:
                if (digestValue.size() != 160) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x46;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x01;
                tlvList.add((byte) 0xc0);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((fid & 0xff00) >> 8));
                tlvList.add((byte) (fid & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x81);
                // Length 0xA0 = 160, matching the size check of this case.
                tlvList.add((byte) 0xA0);
                break;

            case TEID_ALG_RSA2048:
                if (digestValue.size() != 256) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x46;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x02;
                tlvList.add((byte) 0xc0);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((fid & 0xff00) >> 8));
                tlvList.add((byte) (fid & 0xff));
                tlvList.add((byte) 0xc1);
                // A two-byte length 01 00 = 256 follows C1 82, so this prefix is 8 bytes and the
                // body 264.
                tlvList.add((byte) 0x82);
                tlvList.add((byte) 0x01);
                tlvList.add((byte) 0x00);
                break;

            case TEID_ALG_SM2:
                if (digestValue.size() != 96) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x4C;
                argument[2] = (byte) 0x00;
                argument[3] = (byte) 0x00;
                tlvList.add((byte) 0xc0);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((fid & 0xff00) >> 8));
                tlvList.add((byte) (fid & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x82);
                // Length 00 60 = 96 for SM2, so this prefix is 8 bytes and the body 104.
                tlvList.add((byte) 0x00);
                tlvList.add((byte) 0x60);
                // SM2 is the only case whose command is built without the trailing 0 byte passed
                // to setCommand.
                innerModPad = false;
                break;

            default:
                // Algorithms other than the four handled here return 0xE0100007.
                return 0xE0100007L;
        }

        // The digest is appended after the prefix, so the length passed to setCommand covers both
        // prefix and digest.
        tlvList.addAll(digestValue);

        if (innerModPad) {
            apdu.setCommand(argument, ByteUtil.intToBytes(tlvList.size(), sdkState), tlvList, (byte) 0);
        } else {
            apdu.setCommand(argument, ByteUtil.intToBytes(tlvList.size(), sdkState), tlvList);
        }

        ApduResponse response = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        retVal = cardReader.sendApdu(apdu.toBytes(), response, sw);
        if (0 != retVal) {
            return retVal;
        }

        int sw1sw2 = ByteUtil.bytesToInt(sw.data);
        if (sw1sw2 != 0x9000) {
            return 0xE0100000L | sw1sw2;
        }

        // Signature bytes are appended to digaturePlainTextObj; the list is not cleared first, so
        // existing entries stay in front.
        if (response.data != null) {
            for (int i = 0; i < response.data.length; i++) {
                digaturePlainTextObj.add(response.data[i]);
            }
        }

        return 0;
    }

    /**
     * 更改选定的密码口令
     *
     * @param roleType        口令类型
     * @param oldPin          原口令
     * @param newPin          新口令
     * @param modPasswdResult 返回值
     * @return 错误码
     */
    @Override
    public long changePin(RoleType roleType, String oldPin, String newPin, PinResult modPasswdResult){
        if (cardReader == null) {
            return 0xE0130019L;
        }
        if(roleType == null || oldPin == null || newPin == null){
            return 0xE0130005L;
        }

        // Both PINs are length-checked in characters, the old one first, so when both are out of
        // range the old PIN's error is returned.
        long retVal = checkRange(oldPin.length());
        if (retVal != 0) {
            return retVal;
        }

        retVal = checkRange(newPin.length());
        if (retVal != 0) {
            return retVal;
        }

        // Reset so that success reports isLock false and retryNum 0; only a failing status word
        // changes these again.
        if (null != modPasswdResult) {
            modPasswdResult.isLock = false;
            modPasswdResult.retryNum = 0;
        }

        String oldPinStr = oldPin;
        String newPinStr = newPin;

        if(oldPinStr.length() % 2 == 1){
            oldPinStr = oldPinStr + "";
        }

        if(newPinStr.length() % 2 == 1){
            newPinStr = newPinStr + "";
        }

        // These unencrypted PIN bytes are placed in the body only in plain mode.
        byte[] oldPinBinding = ByteUtil.hexToBytes(oldPinStr);
        byte[] newPinBinding = ByteUtil.hexToBytes(newPinStr);

        byte[] newPinEnc = null;
        byte[] dataIn;

        byte algType = 0;

        ArrayList<Byte> tlvListData = new ArrayList<>();

        // Secure mode uses CLA 0x84 and a body of encrypted new PIN plus MAC; plain mode uses CLA
        // 0x80 and sends old PIN, 0xFF and new PIN.
        if (callback.secureMode.isEnabled()) {

            Logger2.i("2.0");
            // Suite "00": the old PIN's HashDigest digest, cut to 16 bytes, keys both the DESede
            // ECB encryption of the padded new PIN and the MAC.
            if (callback.cipherSuite.getCode().equals("00")) {
                Logger2.i("");
                Logger2.i("");

                HashDigest hashDigest = new HashDigest();
                hashDigest.reset();
                hashDigest.update(ByteUtil.hexToBytes(oldPinStr));
                byte[] hashData = hashDigest.digest();
                Logger2.i("pinOld");
                Logger2.i("hashData");
                byte[] hashData16 = new byte[16];

                System.arraycopy(hashData, 0, hashData16, 0, 16);
                Logger2.i("hashData16");
                Logger2.i("对新密码加密 ECB");
                try {
                    Logger2.i("pinNew");
                    // The new PIN is padded to 8-byte blocks because DESede with NoPadding only
                    // accepts whole 8-byte blocks.
                    byte[] pinNewPadding = Padding.pad(ByteUtil.hexToBytes(String.format("", newPinStr.length() / 2) + newPinStr), 8, false);
                    Logger2.i("pinNew padding");
                    newPinEnc = CipherUtils.encrypt(hashData16, pinNewPadding, "DESede", "/ECB/NoPadding");
                    Logger2.i("after 3DES, pinNewEncrypted", newPinEnc);
                } catch (Exception e) {
                    Logger2.i("encryptBytes: " + e.getMessage());
                }

                dataIn = new byte[]{};

                Logger2.i("" + (newPinEnc.length + 4));
                ArrayList<Byte> dataInBinary = new ArrayList<>();
                // The MAC input starts with 84 5E 01 00, the same four header bytes sent by
                // setCommand below, followed by the encrypted new PIN.
                dataInBinary.add((byte) 0x84);
                dataInBinary.add((byte) 0x5e);
                dataInBinary.add((byte) 0x01);
                dataInBinary.add((byte) 0x00);
                //添加密码到dataInBinary中
                dataInBinary.addAll(ByteUtil.toByteList(dataIn));
                dataInBinary.addAll(ByteUtil.toByteList(newPinEnc));

                Logger2.i("");
                ArrayList<Byte> randomBytes = new ArrayList<>();
                // The 8-byte challenge is fetched after encryption and only feeds the MAC; a
                // failure returns before any change command is sent.
                retVal = getChallenge(8, randomBytes);
                if (retVal != 0) {
                    return retVal;
                }
                Logger2.i("", ByteUtil.toByteArray(randomBytes));

                Logger2.i("命令报文数据", ByteUtil.toByteArray(dataInBinary));

                Logger2.i("hashData16");
                // The MAC input is padded to 8-byte blocks with the true flag, unlike the false
                // flag used for the new PIN itself.
                byte[] dataInPadding = Padding.pad(ByteUtil.toByteArray(dataInBinary), 8, true);

                ArrayList<Byte> mac = new ArrayList<>();
                // MacCalculator receives the challenge, the padded input and the 16-byte key and
                // appends the MAC to mac.
                MacCalculator.calculate(ByteUtil.toByteArray(randomBytes), dataInPadding, hashData16, mac);
                Logger2.i("mac", ByteUtil.toByteArray(mac));

                // Body: encrypted new PIN then MAC; the old PIN bytes never enter the body in this
                // mode.
                tlvListData.addAll(ByteUtil.toByteList(newPinEnc));
                tlvListData.addAll(mac);

            } else if (callback.cipherSuite.getCode().equals("01")) {
                Logger2.i("");

                Logger2.i("pinOld= ");

                KeyDerivation keyDerivationObj = new KeyDerivation();
                keyDerivationObj.init();

                keyDerivationObj.update(ByteUtil.hexToBytes(oldPinStr));

                byte[] hashData32 = new byte[32];
                keyDerivationObj.doFinal(hashData32);

                byte[] hashData16 = new byte[16];
                System.arraycopy(hashData32, 0, hashData16, 0, 16);

                BlockCipher blockCipher = BlockCipher.getInstance();
                Logger2.i("SM4 ECB -> key");
                blockCipher.setKey(hashData16);

                Logger2.i("pinNew = ");
                byte[] pinNewPadding = Padding.pad(ByteUtil.hexToBytes(String.format("", newPinStr.length() / 2) + newPinStr), 16, false);
                Logger2.i("SM4 ECB -> new PIN after PADDING");
                byte[] pinNewEncrypted = blockCipher.encrypt(pinNewPadding);
                Logger2.i("SM4 ECB -> new PIN after ENCRYPTED", pinNewEncrypted);
                dataIn = new byte[]{};
                Logger2.i("" + (pinNewEncrypted.length + 4));
                ArrayList<Byte> dataInBinary = new ArrayList<>();
                dataInBinary.add((byte) 0x84);
                dataInBinary.add((byte) 0x5e);
                dataInBinary.add((byte) 0x01);
                dataInBinary.add((byte) 0x00);
                //添加密码到dataInBinary中
                dataInBinary.addAll(ByteUtil.toByteList(dataIn));
                dataInBinary.addAll(ByteUtil.toByteList(pinNewEncrypted));

                ArrayList<Byte> randomBytes = new ArrayList<>();
                // The 16-byte challenge becomes the CBC initial value of the MAC computation
                // below.
                retVal = getChallenge(16, randomBytes);
                if (retVal != 0) {
                    return retVal;
                }
                byte[] randomPin = ByteUtil.toByteArray(randomBytes);
                Logger2.i("SM4->MAC key");
                // The same 16-byte key is set again before the CBC pass.
                blockCipher.setKey(hashData16);
                byte[] macInput = ByteUtil.toByteArray(dataInBinary);
                Logger2.i("SM4->MAC dataIn", macInput);
                byte[] dataInPadding = Padding.pad(macInput, 16, true);
                Logger2.i("", randomPin);
                Logger2.i("SM4->MAC dataIn after PADDING", dataInPadding);
                // encryptCbc runs over the header plus the encrypted new PIN; when padding brings
                // 4 + 16 = 20 bytes to 32, output bytes 16 to 31, copied next, are the last CBC
                // block.
                byte[] encrypted = blockCipher.encryptCbc(randomPin, dataInPadding);
                Logger2.i("SM4->MAC macOut", encrypted);
                byte[] encrypted16 = new byte[16];
                System.arraycopy(encrypted, 16, encrypted16, 0, 16);
                Logger2.i("SM4->MAC macOut last 16", encrypted16);
                byte[] encrypted16Part1 = new byte[4];
                System.arraycopy(encrypted16, 0, encrypted16Part1, 0, 4);
                byte[] encrypted16Part2 = new byte[4];
                System.arraycopy(encrypted16, 4, encrypted16Part2, 0, 4);
                // The 16-byte block is folded to a 4-byte MAC by XORing its four words: bytes 0-3,
                // 4-7, 8-11 and 12-15.
                byte[] macOut12 = ByteXor.xor(encrypted16Part1, encrypted16Part2);
                Logger2.i("macOut12", macOut12);
                byte[] encrypted16Part3 = new byte[4];
                System.arraycopy(encrypted16, 8, encrypted16Part3, 0, 4);
                byte[] macOut123 = ByteXor.xor(macOut12, encrypted16Part3);
                Logger2.i("macOut123", macOut123);
                byte[] encrypted16Part4 = new byte[4];
                System.arraycopy(encrypted16, 12, encrypted16Part4, 0, 4);
                byte[] macOut1234 = ByteXor.xor(macOut123, encrypted16Part4);
                Logger2.i("macOut1234", macOut1234);
                // Body: encrypted new PIN followed by the 4-byte MAC.
                tlvListData.addAll(ByteUtil.toByteList(pinNewEncrypted));
                tlvListData.addAll(ByteUtil.toByteList(macOut1234));
            } else {
                // Any other suite code leaves dataIn null and the body empty while CLA is still
                // set to 0x84.
                dataIn = null;
            }
            algType = (byte) 0x84;
        } else {
            algType = (byte) 0x80;
            dataIn = new byte[]{};

            // Plain body: old PIN bytes, a single 0xFF separator, then new PIN bytes.
            tlvListData.addAll(ByteUtil.toByteList(oldPinBinding));
            tlvListData.add((byte) 0xFF);
            tlvListData.addAll(ByteUtil.toByteList(newPinBinding));
        }

        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        // algType is the CLA byte here, unlike verifyPin where it is P1; INS 5E, P1 01, P2 00.
        apdu.setCommand(algType, (byte) 0x5e, (byte) 0x01, (byte) 0x00, dataIn, tlvListData);
        ApduResponse cmdResp = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        Logger2.i("cmd", apdu.toBytes());
        retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
        if (0 != retVal) {
            return retVal;
        }
        int swVal = ByteUtil.bytesToInt(sw.data);
        if (swVal != 0x9000) {
            // Status 0x6A86 triggers one resend with CLA 0x80 and P2 0x81 but the same dataIn and
            // body, so in secure mode the encrypted PIN and MAC are resent unchanged.
            if ((swVal & 0xFFFF) == 0x6A86) {
                //判断是否为明文格式
                apdu.setCommand((byte) 0x80, (byte) 0x5e, (byte) 0x01, (byte) 0x81, dataIn, tlvListData);
                retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
                if (0 != retVal) {
                    return retVal;
                }
                swVal = ByteUtil.bytesToInt(sw.data);
            }
            if ((swVal & 0xFFFF) != 0x9000) {

                if(modPasswdResult != null) {
                    // Same mapping as verifyPin: 0x6983 or 0x6984 sets isLock, 0x63Cx stores x in
                    // retryNum and locks only when x is 0.
                    if ((swVal & 0xFFFF) == 0x6983 || (swVal & 0xFFFF) == 0x6984) {
                        modPasswdResult.isLock = true;
                    } else if((swVal & 0xFFF0) == 0x63C0) {
                        modPasswdResult.retryNum = swVal & 0x000F;

                        if(modPasswdResult.retryNum == 0){
                            modPasswdResult.isLock = true;
                        }
                        else {
                            modPasswdResult.isLock = false;
                        }
                    }
                }
                return 0xE0100000L | swVal;
            }
        }
        return 0;
    }

    /**
     * 读二进制
     *
     * @param fid    fid
     * @param offset offset
     * @param len    len
     * @param out    返回值
     * @return 错误码
     */
    @Override
    public long readBinary(int fid, int offset, int len, ArrayList<Byte> out) {
        if (cardReader == null) {
            return 0xE0130019L;
        }

        // offset is passed to checkLength before the file is selected; a nonzero result aborts the
        // read.
        long retVal = checkLength(offset);
        if (retVal != 0) {
            return retVal;
        }

        // The file is selected on every call, so the read targets fid whatever was selected
        // before.
        retVal = selectFileById(fid);
        if (retVal != 0) {
            return retVal;
        }

        // len 0 hands the whole read to readFullBinary instead of the chunk loop.
        if (0 == len) {
            return readFullBinary(fid, offset, 0, out);
        }
        // Reads in chunks of at most cardType (240) bytes as 00 B0 commands with the offset split
        // big-endian into P1 and P2; for len 300 from offset 0 that is 240 bytes at P1 00 P2 00,
        // then 60 bytes at P1 00 P2 F0.
        while (len > 0) {
            int offsetHigh = (offset & 0xFF00) >> 8;
            int offsetLow = offset & 0x00FF;
            // packetLen is a byte, so 240 is stored as -16; the & 0xFF below turns it back into
            // 240 when len and offset advance.
            byte packetLen = (byte) (cardType < len ? cardType : len);

            // The single data byte passed to setCommand is the requested chunk length.
            byte[] data = {
                    packetLen
            };
            Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
            apdu.setCommand((byte) 0x00, (byte) 0xB0, (byte) offsetHigh, (byte) offsetLow, data);
            ApduResponse cmdResp = new ApduResponse();
            ApduResponse sw = new ApduResponse();
            retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
            if (0 != retVal) {
                return retVal;
            }

            int swVal = ByteUtil.bytesToInt(sw.data);
            if (swVal != 0x9000) {
                // A failing chunk returns its status, and bytes from earlier chunks stay in out.
                return 0xE0100000L | swVal;
            }

            // len and offset advance by the requested count, not by the number of bytes the card
            // returned.
            if (cmdResp.data != null) {
                for (int i = 0; i < cmdResp.data.length; i++) {
                    out.add(cmdResp.data[i]);
                }

                len -= (packetLen & 0xFF);
                offset += (packetLen & 0xFF);
            }
        }

        return 0;
    }

    /**
     * 选择应用目录、DF或者子文件
     *
     * @param selectMode 选择模式
     * @param fid        fid
     * @param fileName   file Name
     * @return 错误码
     */
    private long selectFile(byte selectMode, int fid, ArrayList<Byte> fileName) {
        if (cardReader == null) {
            return 0xE0130019L;
        }

        ArrayList<Byte> tlvList = new ArrayList<>();
        // p3 is the Lc byte: 2 for a fid, otherwise the length of the name bytes.
        byte p3 = 2;
        ArrayList<Byte> data = null;
        switch (selectMode) {
            // Mode 0x04 selects by the caller's name bytes, mode 0x00 by a two-byte fid; any other
            // mode returns 0xE0100005.
            case 0x04:
                p3 = (byte) fileName.size();
                data = new ArrayList<>(fileName);
                break;
            case 0x00:
                data = ByteUtil.intToBytes(fid, 2);
                break;
            default:
                return 0xE0100005L;
        }

        // Command 00 A4 mode 00, followed by p3 from tlvList and then the fid or name bytes.
        tlvList.add(p3);
        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        apdu.setCommand((byte) 0x00, (byte) 0xA4, selectMode, (byte) 0x00, tlvList, data);
        ApduResponse cmdResp = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        long retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
        if (0 != retVal) {
            return retVal;
        }

        int swVal = ByteUtil.bytesToInt(sw.data);
        if (swVal != 0x9000) {
            return 0xE0100000L | swVal;
        }

        return 0;
    }

    /**
     * 选择DF或者子文件
     *
     * @param fid fid
     * @return 错误码
     */
    @Override
    public long selectFileById(int fid) {
        // Delegates with mode 0x00, so the fid is encoded as two bytes and the empty list is
        // ignored.
        return selectFile((byte) 0x00, fid, new ArrayList<Byte>());
    }

    /**
     * 选择应用目录
     *
     * @param appAid appAid
     * @return 错误码
     */
    public long selectFileByName(ArrayList<Byte> appAid) {
        // Delegates with mode 0x04; the fid argument 0 is ignored in that mode.
        return selectFile((byte) 0x04, 0, appAid);
    }

    /**
     * 读取卡片信息
     *
     * @param cardInfo cardInfo
     * @return 错误码
     */
    @Override
    public long readCardInfo(CardInfo cardInfo) {
        // Reads 0x40 = 64 bytes from fid 0x4000 at offset 0 and slices fixed fields from them; the
        // copies below need at least 27 returned bytes or arraycopy throws.
        ArrayList<Byte> infoBytes = new ArrayList<>();
        long retVal = readBinary(0x4000, 0, 0x40, infoBytes);
        if (0 != retVal) {
            return retVal;
        }
        byte[] infoBytesArray = ByteUtil.toByteArray(infoBytes);
        byte[] infoBytesTmp = new byte[1];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 16, infoBytesTmp, 0, 1);
        // Single-byte fields are cast from byte to short, so values 0x80 to 0xFF become negative,
        // 0x80 giving -128.
        cardInfo.byte16 = (short) infoBytesTmp[0];

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 19, infoBytesTmp, 0, 2);
        // The two-byte fields at 19, 21 and 17 are byte-reversed before conversion, while those at
        // 0, 2, 4 and 24 are converted in read order.
        cardInfo.word19 = ByteUtil.bytesToWord(ByteUtil.toByteArray(ByteUtil.reverseBytes(infoBytesTmp, 2)));

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 21, infoBytesTmp, 0, 2);
        cardInfo.word21 = ByteUtil.bytesToWord(ByteUtil.toByteArray(ByteUtil.reverseBytes(infoBytesTmp, 2)));

        infoBytesTmp = new byte[1];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 23, infoBytesTmp, 0, 1);
        cardInfo.byte23 = (short) infoBytesTmp[0];

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 17, infoBytesTmp, 0, 2);
        cardInfo.word17 = ByteUtil.bytesToWord(ByteUtil.toByteArray(ByteUtil.reverseBytes(infoBytesTmp, 2)));

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 0, infoBytesTmp, 0, 2);
        cardInfo.word0 = ByteUtil.bytesToInt(infoBytesTmp);

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 2, infoBytesTmp, 0, 2);
        cardInfo.word2 = ByteUtil.bytesToInt(infoBytesTmp);

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 4, infoBytesTmp, 0, 2);
        cardInfo.word4 = ByteUtil.bytesToInt(infoBytesTmp);

        infoBytesTmp = new byte[2];
        Arrays.fill(infoBytesTmp, (byte) 0);
        System.arraycopy(infoBytesArray, 24, infoBytesTmp, 0, 2);
        cardInfo.word24 = ByteUtil.bytesToWord(infoBytesTmp);

        // byte26 is read straight from the array and follows the same sign rule as the other
        // single-byte fields.
        cardInfo.byte26 = (short)infoBytesArray[26];

        // cardInfo.bytes6 and bytes8 must already hold at least 2 and 8 bytes; they receive raw
        // bytes 6-7 and 8-15.
        System.arraycopy(infoBytesArray, 6, cardInfo.bytes6, 0, 2);
        System.arraycopy(infoBytesArray, 8, cardInfo.bytes8, 0, 8);

        // Returns 0 whenever the read succeeds; the field values are not checked further.
        return 0;
    }

    /**
     * 探测卡片
     *
     * @return 错误码
     */
    @Override
    public long probeCard(boolean isSjt) {
        boolean needSelect;
        // With isSjt false, fid 0x4000 is selected first; success sets needSelect, skips the block
        // below and returns 0. With isSjt true this select is never attempted.
        if (!isSjt && (selectFileById(0x4000) == 0)) {
            needSelect = true;
        } else {
            needSelect = false;
        }

        // Reached when isSjt is true or the fid select failed: the application is selected by
        // name, and if that fails it is tried once more and that second error is returned.
        if (!needSelect || isSjt) {
            byte[] appAid = ByteUtil.hexToBytes("");
            ArrayList<Byte> appAidTmp = ByteUtil.toByteList(appAid);
            if (selectFileByName(appAidTmp) == 0) {
                needSelect = true;
            } else {
                needSelect = false;
            }
            if (!needSelect) {
                long retVal = selectFileByName(appAidTmp);
                if (retVal != 0) {
                    return retVal;
                }
            }
        }
        return 0;
    }

    @Override
    public long getChallenge(int randomLen, ArrayList<Byte> randomNumber) {
        if (cardReader == null) {
            return 0xE0130019L;
        }

        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        // Raw command 00 84 00 00 Le with Le the low 8 bits of randomLen, so 8 gives 00 84 00 00
        // 08.
        byte[] cmd = new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x00};
        cmd[4] = (byte) randomLen;
        apdu.setRaw(cmd);
        ApduResponse cmdResp = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        long retVal = cardReader.sendApdu(apdu.toBytes(), cmdResp, sw);
        if (0 != retVal) {
            return retVal;
        }

        int swVal = ByteUtil.bytesToInt(sw.data);
        if (swVal != 0x9000) {
            return 0xE0100000L | swVal;
        }

        // Returned bytes are appended to randomNumber rather than replacing its contents;
        // verifyPin and changePin pass fresh empty lists.
        for (int i = 0; i < cmdResp.data.length; i++) {
            randomNumber.add(cmdResp.data[i]);
        }
        return 0;
    }

    /**
     * 对称密钥生成
     *
     * @param keyAlg    密钥算法
     * @param asymKeyId 加密密钥索引号
     * @param keyBuf    Key数据
     * @param keyOut    生成的密钥
     * @return 错误码
     */
    @Override
    public long importKey(AsymmetricAlg keyAlg, int asymKeyId, ArrayList<Byte> keyBuf, ArrayList<Byte> keyOut) {
        if (cardReader == null) {
            return 0xE0130019L;
        }
        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        // The key id is validated by checkOffset before any bytes are built; a nonzero result is
        // returned unchanged.
        long retVal = checkOffset(asymKeyId);
        if (retVal != 0) {
            return retVal;
        }
        ArrayList<Byte> tlvList = new ArrayList<>();

        byte[] argument = new byte[]{0x00, 0x00, 0x00, 0x00};
        // Follows the same pattern as sign with INS 48 for RSA and 4E for SM2 and tag C2 before
        // the key id; keyBuf must match each algorithm's fixed size, 32 bytes for SM2, or
        // 0xE0100006 is returned.
        switch (keyAlg) {
            case TEID_ALG_RSA1024:
                if (keyBuf.size() != 128) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x48;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x00;
                // For RSA1024 the prefix is C2 02 id-high id-low C1 81 80, so the body is 7 + 128
                // = 135 bytes.
                tlvList.add((byte) 0xc2);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((asymKeyId & 0xff00) >> 8));
                tlvList.add((byte) (asymKeyId & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x81);
                tlvList.add((byte) 0x80);
                break;

            case TEID_ALG_RSA1280:
                if (keyBuf.size() != 160) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x48;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x01;
                tlvList.add((byte) 0xc2);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((asymKeyId & 0xff00) >> 8));
                tlvList.add((byte) (asymKeyId & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x81);
                tlvList.add((byte) 0xA0);
                break;

            case TEID_ALG_RSA2048:
                if (keyBuf.size() != 256) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x48;
                argument[2] = (byte) 0x40;
                argument[3] = (byte) 0x02;
                tlvList.add((byte) 0xc2);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((asymKeyId & 0xff00) >> 8));
                tlvList.add((byte) (asymKeyId & 0xff));
                // The RSA2048 prefix is C1 81 followed by 01 00, eight prefix bytes before the 256
                // key bytes.
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x81);
                tlvList.add((byte) 0x01);
                tlvList.add((byte) 0x00);
                break;

            case TEID_ALG_SM2:
                if (keyBuf.size() != 32) {
                    return 0xE0100006L;
                }

                argument[0] = (byte) 0x80;
                argument[1] = (byte) 0x4E;
                argument[2] = (byte) 0x00;
                argument[3] = (byte) 0x00;
                tlvList.add((byte) 0xc2);
                tlvList.add((byte) 0x02);
                tlvList.add((byte) ((asymKeyId & 0xff00) >> 8));
                tlvList.add((byte) (asymKeyId & 0xff));
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) 0x82);
                tlvList.add((byte) 0x00);
                // Length 00 20 = 32, matching the SM2 size check.
                tlvList.add((byte) 0x20);
                break;

            default:
                return 0xE0100007L;
        }

        tlvList.addAll(keyBuf);

        // Every case here is sent with the trailing 0 byte, unlike the SM2 case of sign.
        apdu.setCommand(argument, ByteUtil.intToBytes(tlvList.size(), sdkState), tlvList, (byte) 0);
        ApduResponse response = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        retVal = cardReader.sendApdu(apdu.toBytes(), response, sw);
        if (0 != retVal) {
            return retVal;
        }

        int swVal = ByteUtil.bytesToInt(sw.data);
        if (swVal != 0x9000) {
            return 0xE0100000L | swVal;
        }

        // Response bytes are appended to keyOut without clearing it first.
        if (response.data != null) {
            for (int i = 0; i < response.data.length; i++) {
                keyOut.add(response.data[i]);
            }
        }

        return 0;
    }

    @Override
    public long exportPublicKey(AsymmetricAlg keyAlgAsym,
                  int asymKeyId,
                  KeyInfo keyInfo,
                  int signAttachData,
                  AsymmetricAlg signAlgAsym, ExportPublicKeyType exportType, HashAlg hashAlg, ArrayList<Byte> keyPairOut) {
        if (cardReader == null) {
            return 0xE0130019L;
        }
        ArrayList<Byte> dataOut = new ArrayList<>();
        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        // A null exportType or one not listed reads the stored public key with readBinary; the
        // three listed types instead send two 80 C9 commands.
        boolean isGenKeyPair = false;
        if (exportType != null) {
            switch (exportType) {
                case TEID_EXPORT_PUBLIC_KEY:
                case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH_AND_SIGH:
                case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH:
                    isGenKeyPair = true;
                    break;

                default:
                    break;
            }
        }

        // The key id is checked with checkOffset in both paths before anything is sent.
        long retVal = checkOffset(asymKeyId);
        if (retVal != 0) {
            return retVal;
        }
        if (!isGenKeyPair) {

            // Each RSA size is modulus bytes plus 4 exponent bytes, so RSA1024 reads 0x80 + 4 =
            // 132 bytes; SM2 reads 0x40 = 64 public key bytes.
            int size = 0;
            switch (keyAlgAsym) {
                case TEID_ALG_RSA1024:
                    size = 0x80 + 0x4;
                    break;

                case TEID_ALG_RSA1280:
                    size = 0xA0 + 0x4;

                    break;

                case TEID_ALG_RSA2048:
                    size = 0x100 + 0x4;

                    break;

                case TEID_ALG_SM2:
                    size = 0x40;

                    break;

                default:
                    return 0xE0100007L;
            }

            // The read starts at offset 2 of the key file asymKeyId, which readBinary selects by
            // itself.
            retVal = readBinary(asymKeyId, 2, size, dataOut);
            if (retVal != 0) {
                return retVal;
            }

            keyInfo.alg = keyAlgAsym;
            switch (keyAlgAsym) {
                case TEID_ALG_RSA1024:
                case TEID_ALG_RSA1280:
                case TEID_ALG_RSA2048:
                    // For RSA1024, bytes 0-127 go to modulus and bytes 128-131 to exponent[0..3];
                    // keyInfo's arrays must be at least that long.
                    for (int i = 0; i < size - 4; i++) {
                        keyInfo.modulus[i] = dataOut.get(i);
                    }

                    for (int i = size - 4; i < size; i++) {
                        keyInfo.exponent[i + 4 - size] = dataOut.get(i);
                    }
                    break;

                case TEID_ALG_SM2:
                    for (int i = 0; i < size; i++) {
                        keyInfo.publicKey[i] = dataOut.get(i);
                    }
                    break;

                default:
                    return 0xE0100007L;
            }
        } else {

            // Pass 0 sends the key id and sign data with random flag 0x00; pass 1 sets 0x80 in the
            // fourth command byte and reads the modulus into keyInfo. An error in either pass
            // returns at once.
            for (int randomFlag = 0; randomFlag < 2; randomFlag++) {
                int size;
                int hashSize;
                int signSize = 160;
                int keySize;
                int dataOffset;
                byte alg;
                byte random;

                if (randomFlag == 0) {
                    random = (byte) 0x00;
                } else {
                    random = (byte) 0x80;
                }
                byte sign_hash;
                // sign_hash is 0x00 for SM3 with a 32-byte hash or 0x01 for SHA1 with 20 bytes,
                // OR'd with the pass flag; other hashes return 0xE0100007.
                switch (hashAlg) {
                    case TEID_ALG_SM3:
                        sign_hash = (byte) (random | (byte) 0x00);
                        hashSize = 32;
                        break;

                    case TEID_ALG_SHA1:
                        sign_hash = (byte) (random | (byte) 0x01);
                        hashSize = 20;
                        break;

                    default:
                        return 0xE0100007L;
                }

                // alg starts at 0x80 for an SM2 key and 0x00 for RSA, and keySize is the key
                // length in bytes.
                switch (keyAlgAsym) {
                    case TEID_ALG_RSA1024:
                        alg = (byte) 0x00;
                        keySize = 0x80;
                        break;

                    case TEID_ALG_RSA1280:
                        alg = (byte) 0x00;
                        keySize = 0xA0;
                        break;

                    case TEID_ALG_RSA2048:
                        alg = (byte) 0x00;
                        keySize = 0x100;
                        break;

                    case TEID_ALG_SM2:
                        alg = (byte) 0x80;
                        keySize = 0x40;
                        break;

                    default:
                        return 0xE0100007L;
                }

                // The signing algorithm adds 0x00, 0x01 or 0x02 to alg and sets dataOffset and
                // signSize; RSA1280 keeps the default signSize 160, and RSA2048 as signing
                // algorithm returns 0xE0100007.
                switch (signAlgAsym) {
                    case TEID_ALG_RSA1024:
                        alg = (byte) (alg | (byte) 0x00);
                        dataOffset = 3;
                        signSize = 128;
                        break;

                    case TEID_ALG_RSA1280:
                        alg = (byte) (alg | (byte) 0x01);
                        dataOffset = 3;
                        break;

                    case TEID_ALG_SM2:
                        alg = (byte) (alg | (byte) 0x02);
                        dataOffset = 2;
                        signSize = 64;
                        break;

                    default:
                        return 0xE0100007L;
                }

                // RANDOM_HASH always uses dataOffset 2, whatever the signing algorithm set.
                if (ExportPublicKeyType.TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH == exportType) {
                    dataOffset = 2;
                }
                // exportType adds 0x00, 0x20 or 0x40 to alg, so an SM2 key signed with SM2 under
                // RANDOM_HASH_AND_SIGH gives 0x80 | 0x02 | 0x20 = 0xA2. size is dataOffset +
                // signSize or hashSize + dataOffset on pass 0 and keySize + 9 on pass 1, 0x80 + 9
                // = 137 for RSA1024.
                switch (exportType) {
                    case TEID_EXPORT_PUBLIC_KEY:
                        alg = (byte) (alg | (byte) 0x00);
                        if (randomFlag == 0) {
                            size = dataOffset + signSize;
                        } else {
                            size = keySize + 9;
                        }
                        break;

                    case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH_AND_SIGH:
                        alg = (byte) (alg | (byte) 0x20);
                        if (randomFlag == 0) {
                            size = dataOffset + signSize;
                        } else {
                            size = keySize + 9;
                        }

                        break;

                    case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH:
                        alg = (byte) (alg | (byte) 0x40);
                        if (randomFlag == 0) {
                            size = hashSize + dataOffset;
                        } else {
                            size = keySize + 9;
                        }
                        break;

                    default:
                        return 0xE0100005L;
                }
                ArrayList<Byte> data = new ArrayList<>();
                // Command bytes: 80 C9 alg sign_hash, then either the C0 key id and C2 sign data
                // TLVs with length 8 (pass 0) or the size field (pass 1), and a final 00.
                data.add((byte) 0x80);
                data.add((byte) 0xc9);
                data.add(alg);
                data.add(sign_hash);
                if (0 == randomFlag) {
                    data.add((byte) 0xC0);
                    data.add((byte) 0x02);
                    data.addAll(ByteUtil.intToBytes(asymKeyId, 2));
                    data.add((byte) 0xc2);
                    data.add((byte) 0x02);
                    // RANDOM_HASH replaces the caller's signAttachData with 0xa0d2 before it is
                    // encoded.
                    if (exportType == ExportPublicKeyType.TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH) {
                        signAttachData = 0xa0d2;
                    }

                    data.addAll(ByteUtil.intToBytes(signAttachData, 2));
                    data.addAll(ByteUtil.intToBytes(8, sdkState));
                } else {
                    data.addAll(ByteUtil.intToBytes(size, sdkState));
                }
                data.add((byte) 0x00);

                apdu.setRaw(data);
                ApduResponse response = new ApduResponse();
                ApduResponse sw = new ApduResponse();
                retVal = cardReader.sendApdu(apdu.toBytes(), response, sw);
                if (0 != retVal) {
                    return retVal;
                }

                int swVal = ByteUtil.bytesToInt(sw.data);
                if (swVal != 0x9000) {
                    return 0xE0100000L | swVal;
                }

                // Pass 0 appends response bytes from dataOffset onward to keyPairOut; pass 1
                // copies response bytes 3 to keySize - 1 into modulus starting at index 0.
                keyInfo.alg = keyAlgAsym;
                if (0 == randomFlag) {
                    for (int i = dataOffset; i < response.data.length; i++) {
                        keyPairOut.add(response.data[i]);
                    }
                } else {
                    for (int i = 3; i < keySize; i++) {
                        keyInfo.modulus[i - 3] = response.data[i];
                    }
                    keySize += 3;
                    for (int i = keySize + 2; i < 4; i++) {
                        keyInfo.exponent[i - 3] = response.data[i];
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public long encryptSymmetric(ArrayList<Byte> data, SymmetricAlg symAlg, int asymKeyIdx,
                                 EndianType endianType, CipherState cipherState, AsymmetricAlg packageEnvelop) {
        if (cardReader == null) {
            return 0xE0130019L;
        }
        Apdu apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
        ArrayList<Byte> tlvList = new ArrayList<>();
        // A nonzero asymKeyIdx selects the wrapped form, where data follows a key id TLV for
        // packageEnvelop; zero selects the direct form, where data must be exactly maxDataLen
        // bytes.
        boolean asymKeyEnc = asymKeyIdx != 0;
        if (asymKeyEnc) {
            long retVal = checkOffset(asymKeyIdx);
            if (retVal != 0) {
                return retVal;
            }
        }

        int maxDataLen = 0;
        int cmd = 0;
        // symAlg sets the P1 byte cmd and the expected data length: 0XFF 0 with FF, AES 16 with
        // 02, DES 8 with 04, 3DES 16 with 05, SM4 24 with 06.
        switch (symAlg) {
            case TEID_ALG_0XFF:
                maxDataLen = 0;
                cmd = 0xFF;
                break;

            case TEID_ALG_AES:
                maxDataLen = 16;
                cmd = 0x02;
                break;

            case TEID_ALG_DES:
                maxDataLen = 8;
                cmd = 0x04;
                break;

            case TEID_ALG_3DES:
                maxDataLen = 16;
                cmd = 0x05;
                break;

            case TEID_ALG_SM4:
                maxDataLen = 24;
                cmd = 0x06;
                break;

            default:
                return 0xE0100007L;
        }

        // p1 is only a working value for p2 and is never sent as P1; 0x80 marks the wrapped form,
        // and envelope bits 0x00, 0x60 or 0x20 follow for RSA1024, RSA2048 or SM2.
        byte p1 = asymKeyEnc ? (byte) 0x80 : 0x00;
        if (asymKeyEnc) {
            switch (packageEnvelop) {
                case TEID_ALG_RSA1024:
                    p1 = (byte) (0x00 | p1);
                    break;

                case TEID_ALG_RSA2048:
                    p1 = (byte) (0x60 | p1);
                    break;

                case TEID_ALG_SM2:
                    p1 = (byte) (0x20 | p1);
                    break;

                default:
                    return 0xE0100007L;
            }
        }

        // endianType is required in both forms; big order adds 0x10 and little order adds nothing.
        if (endianType == null) {
            return 0xE0100005L;
        }
        switch (endianType) {
            case TEID_BIG_ORDER:
                p1 = (byte) (p1 | 0x10);
                break;

            case TEID_LITTLE_ORDER:
                p1 = (byte) (p1 | 0x00);
                break;

            default:
                return 0xE0100005L;
        }

        byte p2 = 0;
        switch (symAlg) {

            // For 0XFF, p2 takes the low three bits of cipherState, so a state of 6 gives p1 | 6;
            // other algorithms use p1 | 0x01.
            case TEID_ALG_0XFF:
                p2 = (byte) ((p1 | 0x00) | (cipherState.value & 0x07));
                break;
            default:
                p2 = (byte) (p1 | 0x01);
                break;

        }

        byte lc = 0;
        if (asymKeyEnc) {
            switch (packageEnvelop) {
                // RSA1024 wrapping: C2 02 id C1 81 80 then data, with lc 0x87 = 7 + 128.
                case TEID_ALG_RSA1024:
                    tlvList.add((byte) 0xc2);
                    tlvList.add((byte) 0x02);
                    tlvList.add((byte) ((asymKeyIdx & 0xff00) >> 8));
                    tlvList.add((byte) (asymKeyIdx & 0xff));
                    tlvList.add((byte) 0xc1);
                    tlvList.add((byte) 0x81);
                    tlvList.add((byte) 0x80);
                    tlvList.addAll(data);
                    lc = (byte) 0x87;
                    break;

                case TEID_ALG_RSA2048:
                    tlvList.add((byte) 0xc2);
                    tlvList.add((byte) 0x02);
                    tlvList.add((byte) ((asymKeyIdx & 0xff00) >> 8));
                    tlvList.add((byte) (asymKeyIdx & 0xff));
                    tlvList.add((byte) 0xc1);
                    tlvList.add((byte) 0x82);
                    tlvList.add((byte) 0x01);
                    tlvList.add((byte) 0x00);
                    tlvList.addAll(data);
                    // The RSA2048 prefix is 8 bytes and 8 + 256 = 264 = 0x108, whose low byte is
                    // 0x08.
                    lc = 0x08;
                    break;

                case TEID_ALG_SM2:
                    // For SM2, lc is maxDataLen + 104, so SM4 gives 24 + 104 = 128; the C1 length
                    // is the actual data size in two bytes.
                    maxDataLen += 104;
                    tlvList.add((byte) 0xc2);
                    tlvList.add((byte) 0x02);
                    tlvList.add((byte) ((asymKeyIdx & 0xff00) >> 8));
                    tlvList.add((byte) (asymKeyIdx & 0xff));
                    tlvList.add((byte) 0xc1);
                    tlvList.add((byte) 0x82);
                    tlvList.add((byte) ((data.size() & 0xff00) >> 8));
                    tlvList.add((byte) (data.size() & 0xff));
                    tlvList.addAll(data);
                    lc = (byte) maxDataLen;
                    break;

                default:
                    return 0xE0100007L;
            }
        } else {
            // Direct form: any size other than maxDataLen returns 0xE0100006, so 0XFF accepts only
            // empty data.
            if (data.size() != maxDataLen) {
                return 0xE0100006L;
            }

            if (symAlg == SymmetricAlg.TEID_ALG_0XFF) {
                lc = 0;
            } else {
                // Body C1, data length, data; lc = maxDataLen + 2, so AES gives 18.
                tlvList.add((byte) 0xc1);
                tlvList.add((byte) data.size());
                tlvList.addAll(data);
                lc = (byte) (maxDataLen + 2);
            }
        }

        // Header 80 4A cmd p2, then the lc field, the body and a trailing 0.
        apdu.setCommand((byte) 0x80, (byte) 0x4a, (byte) cmd, p2, ByteUtil.intToBytes(lc, sdkState), tlvList, (byte) 0);
        ApduResponse response = new ApduResponse();
        ApduResponse sw = new ApduResponse();
        long retVal = cardReader.sendApdu(apdu.toBytes(), response, sw);
        if (0 != retVal) {
            return retVal;
        }

        int swVal = ByteUtil.bytesToInt(sw.data);
        if (swVal != 0x9000) {
            // For 0XFF only, a failing status triggers a resend with the same header and one 00
            // data byte; the resend's status then decides the result.
            if (symAlg.equals(SymmetricAlg.TEID_ALG_0XFF)) {
                apdu = new Apdu(cardHandle, Apdu.CardType.EID_SMART_CARD);
                apdu.setCommand((byte) 0x80, (byte) 0x4a, (byte) cmd, p2, new byte[]{(byte) 0x00});
                retVal = cardReader.sendApdu(apdu.toBytes(), response, sw);
                if (0 != retVal) {
                    return retVal;
                }

                swVal = ByteUtil.bytesToInt(sw.data);
            }

            if (swVal != 0x9000) {
                return 0xE0100000L | swVal;
            }
        }

        // cipherState is reset to 0; for other algorithms the response is parsed with
        // ByteUtil.parseInt and 1 is added, so a parsed 5 leaves 6 and no response data leaves 1.
        // A later 0XFF call puts its low three bits in p2, and a parse error returns 0xE010001F.
        cipherState.value = 0;
        if (symAlg != SymmetricAlg.TEID_ALG_0XFF) {
            if (response.data != null) {
                try {
                    cipherState.value = ByteUtil.parseInt(response.data);
                } catch (IllegalArgumentException ie) {
                    return 0xE010001FL;
                }
            }
            cipherState.value += 1;
        }

        return 0;
    }
}
