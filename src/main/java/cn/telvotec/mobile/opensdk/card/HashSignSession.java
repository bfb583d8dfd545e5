/*
 * Wraps one card API object to run streaming hash, sign and verify sessions against a smart card's
 * signing key container, alongside thin pass-through calls for reader, PIN, random-number and
 * card-information operations. Each session runs in a set order. An init call (initHash, initSign
 * or initVerify) picks a hash algorithm from what the card reports, creates a software digest or
 * starts an on-card hash, and sets a ready flag. Update calls feed data and set an updated flag.
 * The finish call produces the digest, hands it to the card where needed and clears the flags. All
 * three sessions share the hashAlg field and the three hasher fields, so the most recent init on
 * an instance decides which algorithm every later update and finish uses. Most operations return a
 * long status where 0 means success, and they deliver results through holder objects the caller
 * supplies.
 */
package cn.telvotec.mobile.opensdk.card;

import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.stdeid.common.digest.HashDigest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.digest.KeyDerivation;
import cn.telvotec.mobile.opensdk.core.stdeid.common.digest.Sha256Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.digest.Sm3Hash;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.FileSystem;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.HashItemsType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyInfo;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.UserAsymmetricAlgType;
import cn.telvotec.mobile.opensdk.defines.ApduResponse;
import cn.telvotec.mobile.opensdk.defines.CardExtInfo;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.FinancialCardInfo;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.HashAlgList;
import cn.telvotec.mobile.opensdk.defines.HashValue;
import cn.telvotec.mobile.opensdk.defines.RandomLen;
import cn.telvotec.mobile.opensdk.defines.ReaderConfig2;
import cn.telvotec.mobile.opensdk.defines.SignAlgList;
import cn.telvotec.mobile.opensdk.defines.StatusHolder;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.HashDataFrom;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.SignResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;
import cn.telvotec.mobile.opensdk.authapi.StringResult;

import java.util.ArrayList;
import java.util.Arrays;

public class HashSignSession {

    /**
     * RSA SHA1 DigestInfo前缀
     */
    private static final byte[] sha1Prefix = {
            0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14
    };

    /**
     * RSA SHA256 DigestInfo前缀
     */
    private static final byte[] sha256Prefix = {
            0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01,
            0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20
    };

    /**
     * Created once in the constructor. Every card-touching method goes through it, and its
     * getStatus result is checked at the start of each init, update and finish call.
     */
    private CardApi api = null;

    /**
     * Shared by the hash, sign and verify sessions. Each init overwrites it with the algorithm it
     * resolved, and every later update and finish call picks its hasher and output layout from
     * this field alone.
     */
    public HashAlg hashAlg = HashAlg.TEID_ALG_AUTO;

    /**
     * Selects where the plain hash session digests data. EXTERNAL uses a software hasher, while
     * EXTERNAL_AND_CARD streams chunks to the card. resetHashState always puts it back to
     * EXTERNAL.
     */
    public HashDataFrom dataFrom = HashDataFrom.EXTERNAL;

    /**
     * Used only in card-hash mode. It holds a private copy of the most recent chunk given to
     * updateHash, and that chunk is sent either when the next chunk arrives or as the final block
     * in finishHash.
     */
    public byte[] buffer = null;
    /**
     * hashReady gates updateHash and hashUpdated gates finishHash. initHash sets hashReady, and
     * the first accepted chunk sets hashUpdated.
     */
    public boolean hashReady = false;
    public boolean hashUpdated = false;

    /**
     * Same gate pair for signing. initSign sets signReady, updateSign sets signUpdated, and
     * finalizeSign requires signUpdated.
     */
    public boolean signReady = false;
    public boolean signUpdated = false;

    /**
     * Same gate pair for verification. initVerify sets verifyReady, updateVerify sets
     * verifyUpdated, and finishVerify requires verifyUpdated.
     */
    public boolean verifyReady = false;
    public boolean verifyUpdated = false;

    /**
     * The signature being checked. It is stored by initVerify, read by finishVerify, and cleared
     * by resetVerifyState.
     */
    public SignResult signResult = null;

    /**
     * One software digest per algorithm. Each init replaces only the hasher for its resolved
     * algorithm with a fresh instance, so the other two keep whatever state they last had.
     */
    public HashDigest sha1Hasher = null;
    public Sha256Digest sha256Hasher = null;
    public KeyDerivation sm3Hasher = null;

    public HashSignSession() {
        // The three resets below leave every ready and updated flag false. As a result, no update
        // or finish call passes its gate until the matching init has succeeded.
        this.api = new CardApi();

        this.resetHashState();

        this.resetSignState();

        this.resetVerifyState();
    }

    //region 初始化与信息查询

    /**
     * 初始化验签状态信息
     */
    public void resetVerifyState() {
        // Dropping signResult means a new verification must supply its signature again through
        // initVerify.
        this.verifyReady = false;
        this.verifyUpdated = false;
        this.signResult = null;
    }

    /**
     * 绑定读卡器
     *
     * @param reader 读卡器
     * @return 状态码
     */
    public long bindReader(CardReader reader) {
        // Passes the reader and a trailing 0 argument to the card API and returns its status
        // unchanged. The other pass-through methods below follow the same pattern.
        long status = this.api.connectReader(reader, 0L);

        return status;
    }

    /**
     * 解绑读卡器
     *
     * @return 状态码
     */
    public long releaseReader() {
        // Returns the card API's release status as is; no session flag is touched.
        long status = this.api.release(0);
        return status;
    }

    /**
     * 获取上次操作状态
     *
     * @return 状态码
     */
    public long queryStatusCode() {
        // Returns the status of the card API's powerOff call unchanged. The hash, sign and verify
        // flags in this object are left as they were.
        long status = this.api.powerOff();
        return status;
    }

    /**
     * 查询状态
     *
     * @param statusHolder 状态输出
     * @return 状态码
     */
    public long queryInfo(StatusHolder statusHolder) {
        // The card API fills statusHolder; this method adds no checks of its own.
        long status = this.api.getCardInfo(statusHolder);
        return status;
    }

    /**
     * 获取-卡阅读器-连接超时时间
     *
     * @return 状态码
     */
    public long queryTimeout() {
        // Returns the card API's queryInfo status unchanged.
        long status = this.api.queryInfo(0);
        return status;
    }

    /**
     * 设置-卡阅读器-连接超时时间
     *
     * @return 状态码
     */
    public long updateTimeout() {
        // Returns the card API's updateTimeout status unchanged; no value is passed in apart from
        // the fixed 0 argument.
        long status = this.api.updateTimeout(0);
        return status;
    }

    /**
     * 获取-通讯序列号
     *
     * @return 状态码
     */
    public long queryCount() {
        // Returns the card API's readSlot status unchanged.
        long status = this.api.readSlot(0);
        return status;
    }
    //endregion

    //region 卡PIN码操作

    /**
     * 获取PIN码可验证次数
     *
     * @return 状态码
     */
    public long queryPinCount() {
        // Returns the card API's readFile status unchanged.
        long status = this.api.readFile(0);
        return status;
    }

    /**
     * 设置读卡器配置
     *
     * @param readerConfig 读卡器配置
     * @return 状态码
     */
    public long queryPinState(ReaderConfig2 readerConfig) {
        // The readerConfig object is handed straight to the card API's setReaderConfig.
        long status = this.api.setReaderConfig(readerConfig, 0);
        return status;
    }

    /**
     * PIN码验证
     *
     * @param pinValue PIN码
     * @param pinState PIN码验证状态信息
     * @return 状态码
     */
    public long verifyPin(String pinValue, PinResult pinState) {
        // Always verifies against the user role; the details of the attempt are written into
        // pinState by the card API.
        long status = this.api.verifyPin(RoleType.TEID_ROLE_USER, pinValue, pinState, 0);
        return status;
    }

    /**
     * 修改PIN码
     *
     * @param oriPinValue 原PIN码
     * @param newPinValue 新PIN码
     * @param pinState    PIN码验证状态信息
     * @return 状态码
     */
    public long changePin(String oriPinValue, String newPinValue, PinResult pinState) {
        // Also fixed to the user role. The old and new PIN strings are passed through without any
        // local length or format check.
        long status = this.api.changePin(RoleType.TEID_ROLE_USER, oriPinValue, newPinValue, pinState, 0);
        return status;
    }
    //endregion

    //region 卡随机数生成操作

    /**
     * 生成随机数
     *
     * @param randomLen    随机数长度（枚举）
     * @param randomOutput 生成的随机数
     * @return 状态码
     */
    public long generateRandom(RandomLen randomLen, ApduResponse randomOutput) {
        // The enum chooses the length, and the generated bytes arrive in randomOutput.
        long status = this.api.generateRandom(randomLen, randomOutput, 0);
        return status;
    }
    //endregion

    //region 哈希算法操作

    /**
     * 获取设备支持的哈希算法
     *
     * @param hashAlgList 哈希算法列表
     * @return 状态码
     */
    public long listHashAlgs(HashAlgList hashAlgList) {
        // A null holder is rejected before the card is touched. The same status is returned
        // throughout this class for null, empty or wrongly sized arguments.
        if (null == hashAlgList) {
            return 3759407109L;
        }
        CardInfo cardInfo = new CardInfo();
        // Reads the card configuration fresh. Its hashItems bit mask decides which algorithms are
        // listed.
        long status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        // The caller's list is cleared before reuse, so entries from an earlier call never leak
        // into this result.
        if (null != hashAlgList.list) {
            hashAlgList.list.clear();
        } else {
            hashAlgList.list = new ArrayList<HashAlg>();
        }
        // An algorithm is listed only when every bit of its mask value is set in hashItems. The
        // order is always SHA1, SHA256, SM3, so a card with only the SHA256 and SM3 bits yields
        // [SHA256, SM3].
        if ((cardInfo.hashItems & HashItemsType.TEID_SHA1.getValue()) == HashItemsType.TEID_SHA1.getValue()) {
            hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
        }
        if ((cardInfo.hashItems & HashItemsType.TEID_SHA256.getValue()) == HashItemsType.TEID_SHA256.getValue()) {
            hashAlgList.list.add(HashAlg.TEID_ALG_SHA256);
        }
        if ((cardInfo.hashItems & HashItemsType.TEID_SM3.getValue()) == HashItemsType.TEID_SM3.getValue()) {
            hashAlgList.list.add(HashAlg.TEID_ALG_SM3);
        }
        // A mask with none of the three known bits set leaves the list empty, and a distinct
        // status is returned instead of 0.
        if (hashAlgList.list.size() > 0) {
            status = 0L;
        } else {
            status = 3759407177L;
        }
        return status;
    }

    /**
     * 可用哈希算法判断
     *
     * @param hashAlg     请求的哈希算法单项
     * @param hashAlgList 哈希算法列表
     * @return 状态码
     */
    public long resolveHashAlgs(HashAlg hashAlg, HashAlgList hashAlgList) {
        long status;
        HashAlgList supportedAlgList = new HashAlgList();
        // The card is queried on every call. Any failure, including the empty-list status, is
        // passed straight back and nothing is appended.
        status = this.listHashAlgs(supportedAlgList);
        if (0L != status) {
            return status;
        }
        boolean sha1ItemSupported = false;
        boolean sha256ItemSupported = false;
        boolean sm3ItemSupported = false;
        // Collapses the card's list into three flags so the choice below does not depend on list
        // order.
        for (HashAlg alg : supportedAlgList.list) {
            if (alg == HashAlg.TEID_ALG_SHA1) {
                sha1ItemSupported = true;

            } else if (alg == HashAlg.TEID_ALG_SHA256) {
                sha256ItemSupported = true;

            } else if (alg == HashAlg.TEID_ALG_SM3) {
                sm3ItemSupported = true;
            }
        }
        boolean sdkAlgSupported = sha1ItemSupported || sha256ItemSupported || sm3ItemSupported;
        if (!sdkAlgSupported) {
            status = 3759407169L;
            return status;
        }
        // The result is appended rather than replacing the list, so callers pass a fresh
        // HashAlgList and read index 0. Every init in this class does so.
        if (null == hashAlgList.list) {
            hashAlgList.list = new ArrayList<HashAlg>();
        }
        // AUTO prefers SM3 whenever the card offers it. Otherwise it takes whichever of SHA1 and
        // SHA256 is the only one offered, and SHA1 when both are. For example, a card reporting
        // SHA1 and SHA256 resolves to SHA1, and one reporting only SHA256 resolves to SHA256.
        if (hashAlg == HashAlg.TEID_ALG_AUTO) {
            if (sm3ItemSupported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SM3);
            } else if (sha1ItemSupported && !sha256ItemSupported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            } else if (!sha1ItemSupported && sha256ItemSupported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA256);
            } else {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            }
        } else {
            // An explicit request succeeds only when the card lists that exact algorithm.
            // Otherwise the unsupported status comes back and the list is left untouched.
            if ((hashAlg == HashAlg.TEID_ALG_SHA1 && sha1ItemSupported)) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            } else if ((hashAlg == HashAlg.TEID_ALG_SHA256 && sha256ItemSupported)) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA256);
            } else if ((hashAlg == HashAlg.TEID_ALG_SM3 && sm3ItemSupported)) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SM3);
            } else {
                status = 3759407169L;
                return status;
            }
        }
        status = 0L;
        return status;
    }

    /**
     * 获取哈希算法输出长度
     *
     * @param hashAlg 哈希算法
     * @return 哈希算法输出长度
     */
    public int getDigestLength(HashAlg hashAlg) {
        // Gives the digest size in bytes: 20 for SHA1 and 32 for SHA256 or SM3. AUTO or any other
        // value gives 0, so the algorithm must be resolved before the size is used to allocate
        // buffers.
        int hashLen = 0;
        switch (hashAlg) {
            case TEID_ALG_SHA1:
                hashLen = 20;
                break;
            case TEID_ALG_SHA256:
                hashLen = 32;
                break;
            case TEID_ALG_SM3:
                hashLen = 32;
                break;
            default:
                break;
        }
        return hashLen;
    }
    //endregion

    //region 签名算法操作

    /**
     * 获取设备支持的签名算法
     *
     * @param signAlgList 签名算法列表
     * @return 状态码
     */
    public long listSignAlgs(SignAlgList signAlgList) {
        // A null holder is rejected before the card configuration is read.
        if (null == signAlgList) {
            return 3759407109L;
        }
        CardInfo cardInfo = new CardInfo();
        long status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        // As in listHashAlgs, a reused list is cleared first so only this card's result remains.
        if (null != signAlgList.list) {
            signAlgList.list.clear();
        } else {
            signAlgList.list = new ArrayList<TeIDSignAlg>();
        }
        // Default and RSA cards can offer only SHA1-with-RSA, and only when the SHA1 bit is set. A
        // SHA256 bit alone does not produce any signing algorithm.
        if (
                UserAsymmetricAlgType.TEID_USER_ASYM_ALG_DEFAULT.getValue() == cardInfo.userAsymAlg
                        || UserAsymmetricAlgType.TEID_USER_ASYM_ALG_RSA.getValue() == cardInfo.userAsymAlg
        ) {
            if ((cardInfo.hashItems & HashItemsType.TEID_SHA1.getValue()) == HashItemsType.TEID_SHA1.getValue()) {
                signAlgList.list.add(TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA);
            }
            if (signAlgList.list.size() > 0) {
                return 0L;
            }
        } else if (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_SM2.getValue() == cardInfo.userAsymAlg) {
            // SM2 cards offer SM3-with-SM2 only when the SM3 bit is set. Because of the early
            // returns, the list never holds more than one entry.
            if ((cardInfo.hashItems & HashItemsType.TEID_SM3.getValue()) == HashItemsType.TEID_SM3.getValue()) {
                signAlgList.list.add(TeIDSignAlg.TEID_ALG_SM3_WITH_SM2);
                return 0L;
            }
        }
        // Reached by an RSA or default card without the SHA1 bit, an SM2 card without the SM3 bit,
        // or any other asymmetric type. In each case the list stays empty and the
        // no-signing-algorithm status is returned.
        return 3759407184L;
    }

    /**
     * 签名时可用哈希算法判断
     *
     * @param signAlg     请求的签名算法
     * @param hashAlgList 哈希算法列表
     * @return 状态码
     */
    public long resolveSignHashAlgs(TeIDSignAlg signAlg, HashAlgList hashAlgList) {
        SignAlgList signAlgList = new SignAlgList();
        // Depends on listSignAlgs, so the same card read happens here and any failure there ends
        // this call.
        long status = this.listSignAlgs(signAlgList);
        if (0L != status) {
            return status;
        }
        boolean sm2Supported = false;
        boolean rsaSupported = false;
        // Since listSignAlgs returns at most one entry, at most one of these two flags becomes
        // true.
        for (TeIDSignAlg alg : signAlgList.list) {
            if (alg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA) {
                rsaSupported = true;
            }
            if (alg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2) {
                sm2Supported = true;
            }
        }
        if (null == hashAlgList.list) {
            hashAlgList.list = new ArrayList<HashAlg>();
        }
        // AUTO yields SM3 for an SM2 card and SHA1 otherwise. This method only ever produces SM3
        // or SHA1.
        if (signAlg == TeIDSignAlg.TEID_ALG_AUTO) {
            if (sm2Supported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SM3);
            } else if (rsaSupported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            } else {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            }
        } else {
            // An explicit signing algorithm must match what the card offers. Otherwise a
            // sign-specific status is returned, which differs from the one used for hash
            // mismatches.
            if (signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA && rsaSupported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SHA1);
            } else if (signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2 && sm2Supported) {
                hashAlgList.list.add(HashAlg.TEID_ALG_SM3);
            } else {
                return 3759407170L;
            }
        }
        return 0L;
    }

    /**
     * 验签时可用哈希算法判断
     *
     * @param signAlg     签名结果中的签名算法
     * @param hashAlgList 哈希算法列表
     * @return 状态码
     */
    public long resolveVerifyHashAlgs(TeIDSignAlg signAlg, HashAlgList hashAlgList) {
        SignAlgList signAlgList = new SignAlgList();
        // The signature's own algorithm drives this choice, and AUTO never matches either branch
        // below, so it always ends with the unsupported status.
        long status = this.listSignAlgs(signAlgList);
        if (0L != status) {
            return status;
        }
        boolean rsaSupported = false;
        boolean sm2Supported = false;
        for (TeIDSignAlg alg : signAlgList.list) {
            if (alg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA) {
                rsaSupported = true;
            } else if (alg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2) {
                sm2Supported = true;
            }
        }
        HashAlg matchedAlg = null;
        // For example, an SM3-with-SM2 signature checked on an RSA card leaves sm2Supported false.
        // matchedAlg then stays null and the unsupported status is returned.
        if (signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA && rsaSupported) {
            matchedAlg = HashAlg.TEID_ALG_SHA1;
        }
        if (signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2 && sm2Supported) {
            matchedAlg = HashAlg.TEID_ALG_SM3;
        }
        if (null == matchedAlg) {
            return 3759407169L;
        }
        // On success exactly one algorithm is appended, which initVerify reads at index 0.
        if (null == hashAlgList.list) {
            hashAlgList.list = new ArrayList<HashAlg>();
        }
        hashAlgList.list.add(matchedAlg);
        return 0L;
    }

    /**
     * 获取签名算法输出长度
     * 仅适用于RSA/SM2
     *
     * @param signAlg 签名算法
     * @return 签名长度
     */
    public int getSignatureLength(TeIDSignAlg signAlg) {
        // Gives 128 bytes unless the algorithm is SM3-with-SM2, which gives 64. These are the
        // 1024/8 and 512/8 lengths that verifySignature requires.
        int length = 128;
        switch (signAlg) {
            case TEID_ALG_SM3_WITH_SM2:
                length = 64;
                break;
            default:
                break;
        }
        return length;
    }

    /**
     * 判断是否为支持的签名算法
     * 仅适用于RSA/SM2
     *
     * @param signAlg 签名算法
     * @return 支持则返回true
     */
    private boolean isSupportedSignAlg(TeIDSignAlg signAlg) {
        boolean supported = false;
        // Only the two concrete algorithms pass. AUTO fails, so initVerify refuses a signature
        // that does not name its algorithm.
        if (signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA || signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2) {
            supported = true;
        }
        return supported;
    }

    /**
     * 判断是否为支持的常规算法
     * 仅适用于哈希
     *
     * @param hashAlg 哈希算法
     * @return 支持则返回true
     */
    private boolean isSupportedHashAlg(HashAlg hashAlg) {
        boolean supported = false;
        // AUTO is accepted here because initHash resolves it afterwards through resolveHashAlgs.
        if (hashAlg == HashAlg.TEID_ALG_AUTO || hashAlg == HashAlg.TEID_ALG_SHA1 || hashAlg == HashAlg.TEID_ALG_SHA256 || hashAlg == HashAlg.TEID_ALG_SM3) {
            supported = true;
        }
        return supported;
    }
    //endregion

    //region 卡操作

    /**
     * 读取金融卡信息
     *
     * @return 状态码
     */
    public long selectCard(FinancialCardInfo bankCardInfo) {
        // The card API fills bankCardInfo and its status is returned unchanged.
        long status = this.api.readFinancialInfo(bankCardInfo, 0);
        return status;
    }

    /**
     * 获取卡号
     *
     * @param stringResult 卡号输出
     * @return 状态码
     */
    public long queryString(StringResult stringResult) {
        // The card number arrives in stringResult from the card API.
        long status = this.api.readCardNumber(stringResult, 0);
        return status;
    }

    //endregion

    //region 签名容器操作

    /**
     * 使用签名密钥容器获取数据
     *
     * @return 状态码
     */
    public long signData(ApduResponse envelopeResult) {
        // 获取信息
        CardInfo cardInfo = new CardInfo();
        // Reads the card configuration first, because the container GUID depends on its asymmetric
        // type and file system.
        long status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        byte[] containerGuid = this.getContainerGuid(cardInfo);
        // A null GUID means the card's asymmetric type is not recognised. In that case a container
        // status is returned before any key request is sent.
        if (null == containerGuid) {
            return 3759407139L;
        }
        // Requests the sign-type key under the chosen container; envelopeResult receives the
        // response.
        status = this.api.getResponse(containerGuid, KeyType.TEID_SIGN, envelopeResult, 0);
        return status;
    }

    /**
     * 签名数据更新
     *
     * @param data 待签名数据
     * @return 状态码
     */
    public long updateSign(byte[] data) {
        // A nonzero status from the card API's getStatus aborts this call before the session flags
        // are even checked.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // Updates are refused until initSign has finished, including the SM3 prefix step when SM3
        // is used.
        if (!this.signReady) {
            status = 3759407173L;
            return status;
        }
        // Empty or null chunks are rejected and do not set signUpdated.
        if (null == data || data.length <= 0) {
            return 3759407109L;
        }
        // Data goes only to the hasher for the shared hashAlg. For SM3 it follows the 32-byte
        // prefix already absorbed during initSign.
        if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
            this.sha1Hasher.update(data);
            this.signUpdated = true;
        } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
            this.sha256Hasher.update(data);
            this.signUpdated = true;
        } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
            this.sm3Hasher.update(data);
            this.signUpdated = true;
        }
        status = 0L;
        return status;
    }
    //endregion

    //region 文件签名操作

    /**
     * 文件签名初始化
     *
     * @param sigAlg                   签名算法枚举
     * @param signDataFrom             签名数据来源
     * @param isDerivePubicKeyFromCert 是否从证书获取用户标识
     * @return 状态码
     */
    public long initSign(TeIDSignAlg sigAlg, HashDataFrom signDataFrom, boolean isDerivePubicKeyFromCert) {
        // A failing card status stops initialisation before the sign state is reset.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // The reset comes before argument checks, so any failed init leaves signing disabled
        // rather than half set up.
        this.resetSignState();
        if (null == sigAlg || signDataFrom == null) {
            return 3759407109L;
        }
        // Card-side hashing is not offered for signing; only the software hashers are used.
        if (HashDataFrom.EXTERNAL_AND_CARD == signDataFrom) {
            return 3759407109L;
        }

        // region 支持性判断
        HashAlgList hashAlgList = new HashAlgList();
        status = this.resolveSignHashAlgs(sigAlg, hashAlgList);
        if (0L != status) {
            return status;
        }

        // On success resolveSignHashAlgs appended exactly one element to the fresh list.
        HashAlg finalAlg = hashAlgList.list.get(0);
        // The shared algorithm changes here, before the hasher is ready. A later failure in this
        // method therefore leaves hashAlg updated but signReady false.
        hashAlg = finalAlg;
        // endregion

        // region 初始化哈希计算环境
        if (HashAlg.TEID_ALG_SM3 == finalAlg) {
            // 初始化Sm3Hasher
            this.sm3Hasher = new KeyDerivation();
            // The SM3 path absorbs a 32-byte value derived from a user identifier and the card's
            // public key before any message data arrives.
            this.sm3Hasher.init();
            // 计算SM2预处理值并导入Sm3Hasher
            ApduResponse publickey = new ApduResponse();
            byte[] sn = null;
            // The identifier is either the signing certificate's serial, decoded from its hex
            // string, or the card's serial number bytes. initVerify must be given the same choice
            // to rebuild the same prefix.
            if (isDerivePubicKeyFromCert) {
                TeIDCertInfo teIDCertInfo = new TeIDCertInfo();
                status = this.signWithCert(teIDCertInfo);
                if (0L != status) {
                    return status;
                }
                sn = ByteUtil.hexToBytes(teIDCertInfo.getSN());
            } else {
                CardInfo cardInfo = new CardInfo();
                status = this.loadKeyInfo(cardInfo);
                if (0L != status) {
                    return status;
                }
                // Copies the serial so the identifier array is independent of cardInfo.
                sn = new byte[cardInfo.serialNumber.length];
                System.arraycopy(cardInfo.serialNumber, 0, sn, 0, cardInfo.serialNumber.length);
            }
            // Any failure in building the prefix, such as a card read error or an empty
            // identifier, returns early with signReady still false.
            status = packSm2Data(sn, publickey);
            if (0L != status) {
                return status;
            }
            // signReady is set only after the prefix is absorbed, so updateSign data always
            // follows it.
            this.sm3Hasher.update(publickey.data);
            this.signReady = true;
        } else {
            if (HashAlg.TEID_ALG_SHA1 == finalAlg) {
                // signReady takes the boolean from init(). If init() returns false, signing stays
                // disabled even though this method still returns 0 at the end.
                this.signReady = false;
                this.sha1Hasher = null;
                this.sha1Hasher = new HashDigest();
                this.signReady = this.sha1Hasher.init();
            } else if (HashAlg.TEID_ALG_SHA256 == finalAlg) {
                this.signReady = false;
                this.sha256Hasher = null;
                this.sha256Hasher = new Sha256Digest();
                this.signReady = this.sha256Hasher.init();
            }
        }
        // endregion
        status = 0L;
        return status;
    }

    /**
     * 重置签名相关缓存
     */
    public void resetSignState() {
        // Only the flags are cleared. hashAlg and the hashers stay until the next initSign
        // replaces them.
        this.signReady = false;
        this.signUpdated = false;
    }

    /**
     * 文件签名
     *
     * @param signResult 签名结果输出
     * @return 状态码
     */
    public long finalizeSign(SignResult signResult) {
        // Card status is checked first, as in every update and finish call.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // At least one successful updateSign is required; an init with no data cannot be
        // finalised.
        if (!this.signUpdated) {
            status = 3759407174L;
            return status;
        }

        // A null output holder is rejected after the flag check, and the session stays open for
        // another attempt.
        if (null == signResult) {
            return 3759407109L;
        }

        // region 获取哈希并组装成DigestInfo
        HashValue hashValue = new HashValue();
        byte[] hashResult = null;
        AsymmetricAlg alg = null;
        // For SHA1 the 20-byte digest is appended to the 15-byte sha1Prefix, giving a 35-byte
        // block, and RSA1024 is chosen as the key algorithm.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            hashResult = this.sha1Hasher.digest();
            Logger2.logBytes("signFinal - hashResultDataSHA1", hashResult);
            // A null digest ends the call with a hash-failure status and skips the final reset.
            if (null == hashResult) {
                status = 3759407110L;
                return status;
            }
            byte[] hashValueByte = new byte[sha1Prefix.length + hashResult.length]; //hash data with SHA1-OID
            Arrays.fill(hashValueByte, (byte) 0);
            System.arraycopy(sha1Prefix, 0, hashValueByte, 0, sha1Prefix.length);
            System.arraycopy(hashResult, 0, hashValueByte, sha1Prefix.length, hashResult.length);
            hashValue.alg = HashAlg.TEID_ALG_SHA1;
            hashValue.data = new byte[hashValueByte.length];
            System.arraycopy(hashValueByte, 0, hashValue.data, 0, hashValueByte.length);
            // 算法判断
            alg = AsymmetricAlg.TEID_ALG_RSA1024;
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            // For SHA256 the 32-byte digest follows the 19-byte sha256Prefix, giving a 51-byte
            // block.
            hashResult = this.sha256Hasher.digest();
            Logger2.logBytes("signFinal - hashResultDataSHA256", hashResult);
            if (null == hashResult) {
                status = 3759407110L;
                return status;
            }
            byte[] hashValueByte = new byte[sha256Prefix.length + hashResult.length]; //hash data with SHA256-OID
            Arrays.fill(hashValueByte, (byte) 0);
            System.arraycopy(sha256Prefix, 0, hashValueByte, 0, sha256Prefix.length);
            System.arraycopy(hashResult, 0, hashValueByte, sha256Prefix.length, hashResult.length);

            hashValue.alg = HashAlg.TEID_ALG_SHA256;
            hashValue.data = new byte[hashValueByte.length];
            System.arraycopy(hashValueByte, 0, hashValue.data, 0, hashValueByte.length);
            // 算法判断
            alg = AsymmetricAlg.TEID_ALG_RSA1024;
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            // SM3 takes no prefix. doFinal writes the 32-byte digest straight into the
            // preallocated array, and SM2 is chosen.
            int hashResultSize = this.getDigestLength(this.hashAlg);
            hashValue.alg = HashAlg.TEID_ALG_SM3;
            hashValue.data = new byte[hashResultSize];
            this.sm3Hasher.doFinal(hashValue.data);
            // 算法判断
            alg = AsymmetricAlg.TEID_ALG_SM2;
        }
        // endregion
        status = this.signPrivateKey(alg, hashValue, signResult);
        // Reached whether the card call succeeded or failed, so a retry needs a new initSign and
        // the data sent again.
        this.resetSignState();
        return status;
    }

    //endregion

    //region 哈希文件操作

    /**
     * 重置哈希相关缓存
     */
    public void resetHashState() {
        // hashAlg and the hashers are left alone. Clearing buffer discards any chunk still waiting
        // to be sent to the card.
        this.dataFrom = HashDataFrom.EXTERNAL;
        this.buffer = null;
        this.hashReady = false;
        this.hashUpdated = false;
    }

    /**
     * 哈希运算初始化
     *
     * @param hashAlg      哈希算法
     * @param hashDataFrom 哈希数据来源
     * @return 状态码
     */
    public long initHash(HashAlg hashAlg, HashDataFrom hashDataFrom) {
        // A failing card status stops the call before the hash state is reset.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // Resetting first means a failed initHash leaves hashReady false and the data source set
        // to EXTERNAL.
        this.resetHashState();
        if (null == hashAlg || hashDataFrom == null) {
            return 3759407109L;
        }

        // region 支持性判断
        if (!this.isSupportedHashAlg(hashAlg)) {
            return 3759407109L;
        }
        HashAlgList hashAlgList = new HashAlgList();
        status = this.resolveHashAlgs(hashAlg, hashAlgList);
        if (0L != status) {
            return status;
        }

        // The resolved algorithm, never AUTO, is stored for updateHash and finishHash.
        HashAlg finalAlg = hashAlgList.list.get(0);
        this.hashAlg = finalAlg;
        // The source is recorded only after resolution succeeds, so a rejected init keeps the
        // software path.
        dataFrom = hashDataFrom;
        // endregion

        // region 初始化卡或SDK的哈希计算环境
        if (HashDataFrom.EXTERNAL_AND_CARD == hashDataFrom) {
            this.buffer = null;
            // Card mode starts the hash on the card and creates no software hasher. hashReady
            // becomes true only if that call returns 0.
            status = this.api.initHash(finalAlg, 12288);
            if (0L != status) {
                return status;
            }
            this.hashReady = true;
        } else if (HashAlg.TEID_ALG_SM3 == finalAlg) {
            // Plain SM3 hashing absorbs no identifier prefix, unlike initSign, and sets hashReady
            // without checking the result of init().
            this.hashReady = false;
            this.sm3Hasher = null;
            this.sm3Hasher = new KeyDerivation();
            this.sm3Hasher.init();
            this.hashReady = true;
        } else {
            // The SHA paths take hashReady from init(), so a false result there leaves updateHash
            // refusing data.
            if (HashAlg.TEID_ALG_SHA1 == finalAlg) {
                this.hashReady = false;
                this.sha1Hasher = null;
                this.sha1Hasher = new HashDigest();
                this.hashReady = this.sha1Hasher.init();
            } else if (HashAlg.TEID_ALG_SHA256 == finalAlg) {
                this.hashReady = false;
                this.sha256Hasher = null;
                this.sha256Hasher = new Sha256Digest();
                this.hashReady = this.sha256Hasher.init();
            }
        }
        // endregion
        status = 0L;
        return status;
    }

    /**
     * 哈希运算
     *
     * @param data 待哈希数据
     * @return 状态码
     */
    public long updateHash(byte[] data) {
        // The card status check runs before the ready flag, so a card error takes priority over a
        // missing init.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        if (!this.hashReady) {
            status = 3759407171L;
            return status;
        }

        // Empty chunks are rejected without changing the buffered chunk or hashUpdated.
        if (null == data || data.length <= 0) {
            return 3759407109L;
        }

        // 卡内哈希：先提交上一包缓存数据，本包留待下次或最终计算
        if (HashDataFrom.EXTERNAL_AND_CARD == this.dataFrom) {
            // Chunks reach the card one call late. For example, with chunks A, B and C: the first
            // call keeps A, the second sends A and keeps B, the third sends B and keeps C, and
            // finishHash sends C. If sending the held chunk fails, it stays held and the new chunk
            // is not stored.
            if (null != this.buffer) {
                status = this.api.updateHash(this.hashAlg, this.buffer);
                if (0L != status) {
                    return status;
                }
            }

            this.buffer = null;
            // Copies the chunk so the caller can reuse its array before the chunk is sent.
            this.buffer = new byte[data.length];
            System.arraycopy(data, 0, this.buffer, 0, data.length);
            this.hashUpdated = true;
        } else {
            // The software path hashes immediately with the hasher that matches hashAlg.
            if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
                this.sha1Hasher.update(data);
                this.hashUpdated = true;
            } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
                this.sha256Hasher.update(data);
                this.hashUpdated = true;
            } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
                this.sm3Hasher.update(data);
                this.hashUpdated = true;
            }
        }
        status = 0L;
        return status;
    }

    /**
     * 完成哈希运算
     *
     * @param hashValue 哈希结果
     * @return 状态码
     */
    public long finishHash(HashValue hashValue) {
        // The same gate order applies: first card status, then the updated flag, then the
        // argument.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        if (!this.hashUpdated) {
            status = 3759407172L;
            return status;
        }

        if (null == hashValue) {
            return 3759407109L;
        }

        // The result size depends only on the algorithm: 20 bytes for SHA1 and 32 for SHA256 or
        // SM3.
        int hashResultSize = this.getDigestLength(this.hashAlg);
        HashAlg finalAlg = this.hashAlg;
        hashValue.alg = finalAlg;
        if (HashDataFrom.EXTERNAL_AND_CARD == this.dataFrom) {
            ApduResponse hashResult = new ApduResponse();
            hashResult.data = new byte[hashResultSize];
            byte[] buf = this.buffer;
            // The held last chunk travels with the final card call. hashResult.data is
            // preallocated at the expected size for the card to fill.
            status = this.api.finalHash(finalAlg, buf, hashResult);
            if (0L != status) {
                // On a card failure the method returns before the reset, so hashUpdated and the
                // buffered chunk remain.
                return status;
            }
            hashValue.data = new byte[hashResultSize];
            // Copies exactly hashResultSize bytes out of the card result into a new array owned by
            // hashValue.
            System.arraycopy(hashResult.data, 0, hashValue.data, 0, hashResultSize);
        } else {
            // Software results are copied into an array of the expected size; SM3 writes into it
            // directly.
            hashValue.data = new byte[hashResultSize];
            if (HashAlg.TEID_ALG_SHA1 == finalAlg) {
                byte[] hashResultSha1 = this.sha1Hasher.digest();
                System.arraycopy(hashResultSha1, 0, hashValue.data, 0, hashResultSha1.length);
            } else if (HashAlg.TEID_ALG_SHA256 == finalAlg) {
                byte[] hashResultSha256 = this.sha256Hasher.digest();
                System.arraycopy(hashResultSha256, 0, hashValue.data, 0, hashResultSha256.length);
            } else if (HashAlg.TEID_ALG_SM3 == finalAlg) {
                this.sm3Hasher.doFinal(hashValue.data);
            }
        }
        // Reached only on success. It clears the flags and restores EXTERNAL, so the next hash
        // needs a new initHash.
        this.resetHashState();

        status = 0L;
        return status;
    }

    //endregion

    //region 签名操作(私钥)

    /**
     * 计算SM2签名预处理值
     *
     * @param userId  用户标识
     * @param sm2Data 计算结果
     */
    public long packSm2Data(byte[] userId, ApduResponse sm2Data) {
        // SM2曲线参数 a、b、Gx、Gy
        byte[] a = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFC
        };
        byte[] b = {(byte) 0x28, (byte) 0xE9, (byte) 0xFA, (byte) 0x9E, (byte) 0x9D, (byte) 0x9F, (byte) 0x5E, (byte) 0x34,
                (byte) 0x4D, (byte) 0x5A, (byte) 0x9E, (byte) 0x4B, (byte) 0xCF, (byte) 0x65, (byte) 0x09, (byte) 0xA7,
                (byte) 0xF3, (byte) 0x97, (byte) 0x89, (byte) 0xF5, (byte) 0x15, (byte) 0xAB, (byte) 0x8F, (byte) 0x92,
                (byte) 0xDD, (byte) 0xBC, (byte) 0xBD, (byte) 0x41, (byte) 0x4D, (byte) 0x94, (byte) 0x0E, (byte) 0x93
        };
        byte[] gx = {(byte) 0x32, (byte) 0xC4, (byte) 0xAE, (byte) 0x2C, (byte) 0x1F, (byte) 0x19, (byte) 0x81, (byte) 0x19,
                (byte) 0x5F, (byte) 0x99, (byte) 0x04, (byte) 0x46, (byte) 0x6A, (byte) 0x39, (byte) 0xC9, (byte) 0x94,
                (byte) 0x8F, (byte) 0xE3, (byte) 0x0B, (byte) 0xBF, (byte) 0xF2, (byte) 0x66, (byte) 0x0B, (byte) 0xE1,
                (byte) 0x71, (byte) 0x5A, (byte) 0x45, (byte) 0x89, (byte) 0x33, (byte) 0x4C, (byte) 0x74, (byte) 0xC7
        };
        byte[] gy = {(byte) 0xBC, (byte) 0x37, (byte) 0x36, (byte) 0xA2, (byte) 0xF4, (byte) 0xF6, (byte) 0x77, (byte) 0x9C,
                (byte) 0x59, (byte) 0xBD, (byte) 0xCE, (byte) 0xE3, (byte) 0x6B, (byte) 0x69, (byte) 0x21, (byte) 0x53,
                (byte) 0xD0, (byte) 0xA9, (byte) 0x87, (byte) 0x7C, (byte) 0xC6, (byte) 0x2A, (byte) 0x47, (byte) 0x40,
                (byte) 0x02, (byte) 0xDF, (byte) 0x32, (byte) 0xE5, (byte) 0x21, (byte) 0x39, (byte) 0xF0, (byte) 0xA0
        };
        // A null or empty identifier, or a null output holder, is rejected before the card is
        // read.
        if (null == userId || userId.length <= 0 || null == sm2Data) {
            return 3759407109L;
        }

        long status;
        // 第一部分 = 用户标识
        int userIdByteLength = userId.length;
        // The identifier's length in bits is stored as two big-endian bytes. For example, a
        // 16-byte identifier gives 128 bits, stored as 0x00 and 0x80. Only the low 16 bits are
        // kept, so identifiers of 8192 bytes or more wrap around.
        int userIdBitLength = userIdByteLength * 8;
        // The layout is 2 length bytes, the identifier, and then six 32-byte slots: a, b, Gx, Gy,
        // and the 64-byte public key filling the last two. A 16-byte identifier gives 2 + 16 + 192
        // = 210 bytes.
        byte[] s03Pack = new byte[2 + userIdByteLength + 32 * 6];
        Arrays.fill(s03Pack, (byte) 0);
        // 用户标识-位长度
        s03Pack[0] = (byte) ((userIdBitLength >> 8) & 0xFF);
        s03Pack[1] = (byte) (userIdBitLength & 0xFF);
        // 用户标识-字节值
        System.arraycopy(userId, 0, s03Pack, 2, userId.length);

        // 第二部分 = 曲线参数
        // 椭圆曲线系数a
        int indexOfA = 2 + userIdByteLength;
        System.arraycopy(a, 0, s03Pack, indexOfA, 32);
        // 椭圆曲线系数b
        int indexOfB = indexOfA + 32;
        System.arraycopy(b, 0, s03Pack, indexOfB, 32);
        // 基点X坐标
        int indexOfGx = indexOfB + 32;
        System.arraycopy(gx, 0, s03Pack, indexOfGx, 32);
        // 基点Y坐标
        int indexOfGy = indexOfGx + 32;
        System.arraycopy(gy, 0, s03Pack, indexOfGy, 32);

        // 第三部分 = 公钥
        int indexOfPublicKey = indexOfGy + 32;
        KeyInfo keyInfo = new KeyInfo();
        // The public key of the signing container is read from the card each time; a read failure
        // ends the call with its status.
        status = this.loadCertInfo(keyInfo);
        if (0L != status) {
            return status;
        }
        // Copies exactly 64 bytes, so a key array shorter than 64 makes System.arraycopy throw
        // outside the try block below.
        System.arraycopy(keyInfo.publicKey, 0, s03Pack, indexOfPublicKey, 64);
        byte[] publicKeyBuffer = new byte[64];
        Arrays.fill(publicKeyBuffer, (byte) 0);
        System.arraycopy(keyInfo.publicKey, 0, publicKeyBuffer, 0, 64);

        try {
            // The SM3 digest of the whole block becomes the 32-byte output. Any exception from
            // hashing is mapped to the input-error status.
            byte[] hashSm3 = Sm3Hash.digest(s03Pack);
            sm2Data.data = hashSm3;
            status = 0L;
        } catch (Exception exception) {
            status = 3759407109L;
        }
        return status;
    }

    /**
     * 文件签名
     *
     * @param alg        文件签名算法
     * @param hashValue  哈希值
     * @param signResult 签名结果
     * @return 状态码
     */
    public long signPrivateKey(AsymmetricAlg alg, HashValue hashValue, SignResult signResult) {
        long status;
        // Rejects a missing algorithm, an empty hash, a hash without its algorithm, or a null
        // output holder.
        if (null == alg || null == hashValue || null == hashValue.data || hashValue.data.length <= 0 || null == hashValue.alg || null == signResult) {
            return 3759407109L;
        }
        // Lengths are checked against the session's hashAlg, not hashValue.alg. The block must be
        // 35 bytes for SHA1, 51 for SHA256 and 32 for SM3.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            if (hashValue.data.length != this.sha1Prefix.length + 20) {
                return 3759407109L;
            }
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            if (hashValue.data.length != this.sha256Prefix.length + 32) {
                return 3759407109L;
            }
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            if (hashValue.data.length != 32) {
                return 3759407109L;
            }
        }
        CardInfo cardInfo = new CardInfo();
        // Reads the card configuration again to pick the signing container.
        status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        byte[] container = this.getContainerGuid(cardInfo);
        if (null == container) {
            return 3759407139L;
        }
        // The output array is allocated here at the expected signature length, 128 bytes for SHA1
        // with RSA and 64 for SM3 with SM2, and handed to the card call as its output.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            signResult.alg = TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA;
            signResult.data = new byte[this.getSignatureLength(signResult.alg)];
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            signResult.alg = TeIDSignAlg.TEID_ALG_SM3_WITH_SM2;
            signResult.data = new byte[this.getSignatureLength(signResult.alg)];
        }
        // Logs the container, the hash block and the output buffer before the card operation.
        Logger2.logBytes("privateKeySign - container", container);
        Logger2.logBytes("privateKeySign - hashResult", hashValue.data);
        Logger2.logBytes("privateKeySign - signResult", signResult.data);
        // The private-key operation runs under the signing container through the card API's
        // decryptData with the sign key type. Its status is returned directly.
        status = this.api.decryptData(container, true, KeyType.TEID_SIGN, hashValue.data, signResult.data, 0);
        return status;
    }

    //endregion

    //region 验签操作(公钥)

    /**
     * 文件验签初始化
     *
     * @param signResult               签名结果
     * @param verifyDataFrom           验签所需数据
     * @param isDerivePubicKeyFromCert 是否从证书获取用户标识
     */
    public long initVerify(SignResult signResult, HashDataFrom verifyDataFrom, boolean isDerivePubicKeyFromCert) {
        // A failing card status stops the call before the verify state is reset.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // Resetting first means any rejected init leaves verifyReady false and no stored
        // signature.
        this.resetVerifyState();
        // Card-side hashing is refused for verification, as it is for signing, along with any
        // missing or empty signature field.
        if (null == signResult || signResult.alg == null || signResult.data == null || signResult.data.length <= 0 || verifyDataFrom == null || HashDataFrom.EXTERNAL_AND_CARD == verifyDataFrom) {
            return 3759407109L;
        }

        // region 支持性判断
        if (!this.isSupportedSignAlg(signResult.alg)) {
            return 3759407109L;
        }
        // endregion

        this.signResult = signResult;
        HashAlgList hashAlgList = new HashAlgList();
        // The hash algorithm follows from the signature and from what the card offers, not from a
        // caller choice.
        status = this.resolveVerifyHashAlgs(this.signResult.alg, hashAlgList);
        if (0L != status) {
            return status;
        }

        HashAlg finalAlg = hashAlgList.list.get(0);
        this.hashAlg = finalAlg;

        // The SHA paths take verifyReady from init(); a false result blocks updateVerify.
        if (HashAlg.TEID_ALG_SHA1 == finalAlg) {
            this.sha1Hasher = new HashDigest();
            this.verifyReady = this.sha1Hasher.init();
        } else if (HashAlg.TEID_ALG_SHA256 == finalAlg) {
            this.sha256Hasher = new Sha256Digest();
            this.verifyReady = this.sha256Hasher.init();
        } else if (HashAlg.TEID_ALG_SM3 == finalAlg) {
            // SM3 rebuilds the same identifier-and-key prefix as initSign. A different
            // isDerivePubicKeyFromCert value gives a different prefix, so the digest will not
            // match the one that was signed.
            this.sm3Hasher = new KeyDerivation();
            this.sm3Hasher.init();
            ApduResponse publickey = new ApduResponse();
            byte[] sn = null;
            if (isDerivePubicKeyFromCert) {
                TeIDCertInfo teIDCertInfo = new TeIDCertInfo();
                status = this.signWithCert(teIDCertInfo);
                if (0L != status) {
                    return status;
                }
                // Decodes the certificate's serial from its hex string into the identifier bytes.
                sn = ByteUtil.hexToBytes(teIDCertInfo.getSN());
            } else {
                CardInfo cardInfo = new CardInfo();
                status = this.loadKeyInfo(cardInfo);
                if (0L != status) {
                    return status;
                }
                sn = new byte[cardInfo.serialNumber.length];
                System.arraycopy(cardInfo.serialNumber, 0, sn, 0, cardInfo.serialNumber.length);
            }
            status = packSm2Data(sn, publickey);
            if (0L != status) {
                return status;
            }
            // verifyReady is set only after the prefix has been absorbed into the SM3 hasher.
            this.sm3Hasher.update(publickey.data);
            this.verifyReady = true;
        }
        status = 0L;
        return status;
    }

    /**
     * 验签数据更新
     *
     * @param data 待验签数据
     * @return 状态码
     */
    public long updateVerify(byte[] data) {
        // Card status is checked first, then the ready flag, then the data.
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        if (!this.verifyReady) {
            status = 3759407175L;
            return status;
        }
        // Empty or null chunks are rejected and do not set verifyUpdated.
        if (null == data || data.length <= 0) {
            return 3759407109L;
        }
        // Mirrors updateSign, feeding data to the hasher chosen by initVerify.
        if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
            this.sha1Hasher.update(data);
            this.verifyUpdated = true;
        } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
            this.sha256Hasher.update(data);
            this.verifyUpdated = true;
        } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
            this.sm3Hasher.update(data);
            this.verifyUpdated = true;
        }
        status = 0L;
        return status;
    }

    /**
     * 文件验签
     *
     * @param stateHolder 验签结果
     * @return 状态码
     */
    public long finishVerify(StatusHolder stateHolder) {
        long status = this.api.getStatus();
        if (0L != status) {
            return status;
        }
        // At least one updateVerify call must have succeeded.
        if (!this.verifyUpdated) {
            status = 3759407176L;
            return status;
        }

        // Rebuilds the same block finalizeSign produced: prefix plus digest for SHA1 and SHA256,
        // the raw 32-byte digest for SM3.
        HashValue hashValue = new HashValue();
        byte[] hashResult = null;
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            hashResult = this.sha1Hasher.digest();
            // A null digest returns a hash-failure status without resetting, so the session state
            // stays as it was.
            if (null == hashResult) {
                status = 3759407110L;
                return status;
            }
            byte[] hashValueByte = new byte[sha1Prefix.length + hashResult.length]; //hash data with SHA1-OID
            Arrays.fill(hashValueByte, (byte) 0);
            System.arraycopy(sha1Prefix, 0, hashValueByte, 0, sha1Prefix.length);
            System.arraycopy(hashResult, 0, hashValueByte, sha1Prefix.length, hashResult.length);
            hashValue.alg = HashAlg.TEID_ALG_SHA1;
            hashValue.data = new byte[hashValueByte.length];
            System.arraycopy(hashValueByte, 0, hashValue.data, 0, hashValueByte.length);
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            hashResult = this.sha256Hasher.digest();
            if (null == hashResult) {
                status = 3759407110L;
                return status;
            }
            byte[] hashValueByte = new byte[sha256Prefix.length + hashResult.length]; //hash data with SHA256-OID
            Arrays.fill(hashValueByte, (byte) 0);
            System.arraycopy(sha256Prefix, 0, hashValueByte, 0, sha256Prefix.length);
            System.arraycopy(hashResult, 0, hashValueByte, sha256Prefix.length, hashResult.length);

            hashValue.alg = HashAlg.TEID_ALG_SHA256;
            hashValue.data = new byte[hashValueByte.length];
            System.arraycopy(hashValueByte, 0, hashValue.data, 0, hashValueByte.length);
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            int hashResultSize = this.getDigestLength(this.hashAlg);
            hashValue.alg = HashAlg.TEID_ALG_SM3;
            hashValue.data = new byte[hashResultSize];
            this.sm3Hasher.doFinal(hashValue.data);
        }

        // The stored signature from initVerify is checked against the rebuilt block. The reset
        // afterwards runs whatever the outcome, so a new check needs a new initVerify.
        status = this.verifySignature(hashValue, this.signResult, stateHolder);
        this.resetVerifyState();
        return status;
    }

    //endregion

    /**
     * 验签核心
     *
     * @param hashValue   哈希结果
     * @param signResult  签名结果
     * @param stateHolder 验签结果
     * @return 验签结果
     */
    public long verifySignature(HashValue hashValue, SignResult signResult, StatusHolder stateHolder) {
        long status;
        // Rejects null or empty inputs, including a missing stateHolder, before any length rule is
        // applied.
        if (
                null == hashValue
                        || null == hashValue.data || hashValue.data.length <= 0
                        || null == hashValue.alg
                        || null == signResult
                        || null == signResult.data || signResult.data.length <= 0
                        || null == stateHolder
        ) {
            return 3759407109L;
        }
        // Length rules per algorithm: a 35-byte hash with a 128-byte signature for SHA1, 51 with
        // 128 for SHA256, and 32 with 64 for SM3.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            if (hashValue.data.length != this.sha1Prefix.length + 20) {
                return 3759407109L;
            }

            if (signResult.data.length != 1024 / 8) {
                return 3759407109L;
            }
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            if (hashValue.data.length != this.sha256Prefix.length + 32) {
                return 3759407109L;
            }
            if (signResult.data.length != 1024 / 8) {
                return 3759407109L;
            }
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            if (hashValue.data.length != 32) {
                return 3759407109L;
            }
            if (signResult.data.length != 512 / 8) {
                return 3759407109L;
            }
        }

        // 获取信息
        CardInfo cardInfo = new CardInfo();
        // Container selection matches signing, so the same sign-type key verifies the signature.
        status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        byte[] containerGuid = this.getContainerGuid(cardInfo);
        if (null == containerGuid) {
            return 3759407139L;
        }
        // 公钥运算后比对OID与哈希
        boolean oidIsSame = false;
        boolean hashIsSame = false;
        // For SHA1 the card's public-key operation is run on the signature, and its 35-byte output
        // lands in result.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            byte[] result = new byte[this.sha1Prefix.length + 20];
            status = this.api.encryptData(containerGuid, false, KeyType.TEID_SIGN, signResult.data, result, 0);

            // A status whose low 16 bits equal 8 is reported as a failed verification with return
            // value 0, not as an error.
            if ((status & 0xFFFFL) == 8L) {
                stateHolder.value = false;
                return 0L;
            }

            if (0L != status) {
                return status;
            }
            // Prefix and digest are compared separately, and both must match for the result to be
            // true.
            byte[] sha1OidOut = new byte[this.sha1Prefix.length];
            System.arraycopy(result, 0, sha1OidOut, 0, this.sha1Prefix.length);
            oidIsSame = Arrays.equals(sha1OidOut, this.sha1Prefix);

            byte[] hashResultOut = new byte[20];
            System.arraycopy(result, this.sha1Prefix.length, hashResultOut, 0, 20);
            byte[] hashValueSubBuf = new byte[20];
            System.arraycopy(hashValue.data, this.sha1Prefix.length, hashValueSubBuf, 0, 20);
            hashIsSame = Arrays.equals(hashValueSubBuf, hashResultOut);
            stateHolder.value = oidIsSame && hashIsSame;
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            // For SHA256 the public-key output is 51 bytes and is checked the same way as the SHA1
            // case.
            byte[] result = new byte[this.sha256Prefix.length + 32];
            Logger2.logBytes("待验签数据", signResult.data);
            status = this.api.encryptData(containerGuid, false, KeyType.TEID_SIGN, signResult.data, result, 0);
            Logger2.logValue("publicKeyCalc", status);
            // The same low-16-bit value 8 again counts as a failed verification, not an error.
            if ((status & 0xFFFFL) == 8L) {
                stateHolder.value = false;
                return 0L;
            }

            if (0L != status) {
                return status;
            }
            Logger2.logBytes("验签结果", result);
            // The first 19 bytes must equal sha256Prefix and the next 32 must equal the computed
            // digest.
            byte[] sha256OidOut = new byte[this.sha256Prefix.length];
            System.arraycopy(result, 0, sha256OidOut, 0, this.sha256Prefix.length);
            Logger2.logBytes("SHA256_OID", sha256Prefix);
            Logger2.logBytes("SHA256_OID_out", sha256OidOut);
            oidIsSame = Arrays.equals(sha256OidOut, this.sha256Prefix);
            byte[] hashResultOut = new byte[32];
            System.arraycopy(result, this.sha256Prefix.length, hashResultOut, 0, 32);
            Logger2.logBytes("实际签名数据", hashResultOut);
            Logger2.logBytes("hash数据（含SHA256-OID）", hashValue.data);
            byte[] hashValueSubBuf = new byte[32];
            System.arraycopy(hashValue.data, this.sha256Prefix.length, hashValueSubBuf, 0, 32);
            Logger2.logBytes("hash数据", hashValueSubBuf);
            hashIsSame = Arrays.equals(hashValueSubBuf, hashResultOut);
            stateHolder.value = oidIsSame && hashIsSame;
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            // 哈希值与签名值拼接后交由卡内公钥验签
            Logger2.logBytes("hashResult", hashValue.data);
            Logger2.logBytes("signResult", signResult.data);
            // For SM3 the card itself checks the signature. It is given a 96-byte block with the
            // 32-byte digest first and the 64-byte signature after, and signResult.data is passed
            // as the output buffer.
            byte[] total = new byte[96];
            System.arraycopy(hashValue.data, 0, total, 0, 32);
            System.arraycopy(signResult.data, 0, total, 32, 64);
            Logger2.logBytes("total", total);
            status = this.api.encryptData(containerGuid, false, KeyType.TEID_SIGN, total, signResult.data, 0);
            Logger2.logValue("publicKeyCalc", status);

            // Only the low 16 bits of the status are compared with the two values below.
            long buffer = status & 0xFFFFL;

            // 以下状态字均视为验签不通过
            if (buffer == 0x6988) {
                stateHolder.value = false;
                return 0L;
            } else if (buffer == 0x6300) {
                stateHolder.value = false;
                return 0L;
            }
            // Any other nonzero status sets the result to false and is returned as an error.
            if (0L != status) {
                stateHolder.value = false;
                return status;
            }
            // Reaching here means the card call returned 0, so the signature is accepted.
            stateHolder.value = true;
        }
        return status;
    }

    /**
     * 关闭
     *
     * @return 状态码
     */
    public long close() {
        // Delegates to the card API's close with a 0 argument and returns its status.
        return this.api.close(0);
    }

    //region 读取卡配置信息操作

    /**
     * 读取卡配置信息
     *
     * @param cardInfo 卡配置对象
     * @return 状态码
     */
    public long loadKeyInfo(CardInfo cardInfo) {
        // The card API's setParameter fills cardInfo. Almost every method here calls this afresh
        // rather than caching, so each step sees the card's current configuration.
        long status = this.api.setParameter(cardInfo);
        return status;
    }
    //endregion

    //region 证书相关操作(公钥)

    /**
     * 读取签名证书信息
     *
     * @param certKeyInfoIn 证书信息输出
     * @return 状态码
     */
    public long signWithCert(TeIDCertInfo certKeyInfoIn) {
        // Resolves the signing container from fresh card configuration; a null GUID returns the
        // container status.
        CardInfo cardInfo = new CardInfo();
        long status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        byte[] container = this.getContainerGuid(cardInfo);
        if (null == container) {
            return 3759407139L;
        }
        // Parses the sign-type certificate under that container into the caller's holder. The init
        // methods then read its serial as a hex string.
        status = this.api.parseCert(container, KeyType.TEID_SIGN, certKeyInfoIn, 0);
        return status;
    }

    /**
     * 读取签名密钥信息(非私钥)
     *
     * @param keyInfoOut 返回密钥信息
     * @return 状态码
     */
    public long loadCertInfo(KeyInfo keyInfoOut) {
        // Same container lookup as signWithCert.
        CardInfo cardInfo = new CardInfo();
        long status = this.loadKeyInfo(cardInfo);
        if (0L != status) {
            return status;
        }
        byte[] container = this.getContainerGuid(cardInfo);
        if (null == container) {
            return 3759407139L;
        }
        // Reads the sign-type key under the container into keyInfoOut; packSm2Data takes its first
        // 64 publicKey bytes.
        status = this.api.getKey(container, KeyType.TEID_SIGN, keyInfoOut, 0);
        return status;
    }

    /**
     * 读取卡扩展信息
     *
     * @param keyInfoOut 返回信息
     * @return 状态码
     */
    public long loadCertInfo2(CardExtInfo keyInfoOut) {
        // Hands keyInfoOut to the card API's setOption and returns its status.
        long status = this.api.setOption(keyInfoOut);
        return status;
    }

    /**
     * 获取卡内签名密钥容器的Guid
     *
     * @param cardInfo 包含用户非对称算法及文件系统信息的CardInfo对象
     * @return Guid二进制数据，算法不支持时为null
     */
    public byte[] getContainerGuid(CardInfo cardInfo) {
        // Default and RSA cards, and SM2 cards whose file system is TEID_FS_101, use the first
        // GUID string. Other SM2 cards use the second. Any other asymmetric type returns null, and
        // every caller turns that into the container status.
        byte[] container = null;
        if (
                UserAsymmetricAlgType.TEID_USER_ASYM_ALG_DEFAULT.getValue() == cardInfo.userAsymAlg
                        || UserAsymmetricAlgType.TEID_USER_ASYM_ALG_RSA.getValue() == cardInfo.userAsymAlg
        ) {
            // String.getBytes() here uses the platform default charset to produce the bytes sent
            // to the card.
            container = "{4A7A26B1-ABA5-48ef-8B6A-24A4BA42E787}".getBytes();
        } else if (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_SM2.getValue() == cardInfo.userAsymAlg) {
            if (FileSystem.TEID_FS_101.getValue() == cardInfo.fileSystem) {
                container = "{4A7A26B1-ABA5-48ef-8B6A-24A4BA42E787}".getBytes();
            } else {
                container = "{A677D82B-35F5-4094-BC41-883EC0F67D79}".getBytes();
            }
        }
        return container;
    }
    //endregion

}
