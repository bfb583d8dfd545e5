/*
 * Wraps a card reader session behind methods that return status codes, 0 for success and nonzero
 * for an error. connectReader builds the reader adapter and the secure card session, and every
 * other call checks those references before handing the work to the session. Most card operations
 * first run getStatus, which also needs the session to report its status flag as true; queryCard,
 * queryInfo, readFile, powerOff, release, close, getCardInfo and readCardNumber only need the
 * session objects. Byte results come back from the session as lists and are copied into caller
 * arrays or ApduResponse.data. Response bytes read through getResponse are cached in static fields
 * shared by every instance, and parseCert feeds them to the platform X.509 parser.
 */
package cn.telvotec.mobile.opensdk.card;

import cn.telvotec.mobile.opensdk.card2.CardReaderAdapter;
import cn.telvotec.mobile.opensdk.card2.SecureCardSession;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.stdeid.common.HexUtil;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyComponent;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.defines.ApduResponse;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.FinancialCardInfo;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.KeyInfo;
import cn.telvotec.mobile.opensdk.defines.RandomLen;
import cn.telvotec.mobile.opensdk.defines.ReaderConfig2;
import cn.telvotec.mobile.opensdk.defines.StatusHolder;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;
import cn.telvotec.mobile.opensdk.authapi.StringResult;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.security.cert.X509Certificate;

public class CardApi {

    /**
     * Cache of the last getResponse result, keyed by bufferKeyName and bufferKeyType. Because it
     * is static it is shared by all CardApi instances and survives release. It is emptied only by
     * close (through clearBuffer) or by a request for a different key.
     */
    private static ArrayList<Byte> buffer = new ArrayList<Byte>();
    private static byte[] bufferKeyName = null;
    private static KeyType bufferKeyType = null;

    /**
     * Both stay null until connectReader runs and are set back to null by release;
     * sessionErrorCode treats a null in either, or in the session's cardReader, as not connected.
     */
    private SecureCardSession cardSession = null;
    private CardReaderAdapter readerSession = null;

    /**
     * Returns one fixed code when any of the three references is missing, otherwise 0; it never
     * talks to the card.
     */
    private long sessionErrorCode() {
        if ((null == readerSession) || (null == cardSession) || (null == cardSession.cardReader)) {
            return 3759276053L;
        } else {
            return 0L;
        }
    }

    /**
     * Gives the same result as sessionErrorCode, so methods calling either one get the same
     * connection check.
     */
    private long checkSession() {
        long result = sessionErrorCode();
        if (0L != result) {
            return result;
        } else {
            return 0L;
        }
    }

    private static void clearBuffer() {
        if ((null != buffer) && (buffer.size() > 0)) {
            buffer.clear();
        }
    }

    /**
     * Connection check plus a live status query. A nonzero code from checkStatus is passed back
     * unchanged, and a successful query whose holder comes back false returns its own code. So
     * every method that starts with getStatus fails while that flag is false, even when the reader
     * is connected.
     */
    public long getStatus() {
        long result = checkSession();
        if (0L != result) {
            return result;
        }

        StatusHolder sh = new StatusHolder();

        long ret = cardSession.checkStatus(sh);
        if (0L != ret) {
            return ret;
        }

        if (!sh.value) {
            return 3759276096L;
        }

        return 0L;
    }

    public long queryCard(int i) {
        long result = sessionErrorCode();
        if (0L != result) {
            return result;
        }
        return cardSession.queryCard(i);
    }

    /**
     * Powers off the slot, then drops both session references, so every later call returns the
     * not-connected code until connectReader runs again. The powerOff result is ignored and the
     * static response cache is left as it is.
     */
    public long release(int i) {
        long result = sessionErrorCode();
        if (0L != result) {
            return result;
        }
        cardSession.powerOff(i);
        cardSession = null;
        readerSession = null;
        return 0L;
    }

    public long queryInfo(int i) {

        long result = sessionErrorCode();
        if (0L != result) {
            return result;
        }
        return cardSession.queryInfo(i);
    }

    /**
     * Unlike getStatus, this writes the raw checkStatus flag into the caller's holder and returns
     * success even when the flag is false; a null holder gives the bad-argument code.
     */
    public long getCardInfo(StatusHolder contactInserted) {
        long result = checkSession();
        if (0L != result) {
            return result;
        }
        if (null == contactInserted) {
            return 3759276037L;
        }

        return cardSession.checkStatus(contactInserted);
    }

    /**
     * Needs a true status flag via getStatus before reading the slot, whereas readFile below needs
     * only the session objects.
     */
    public long readSlot(int i) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        return cardSession.readSlot(i);
    }

    public long readFile(int i) {
        long result = sessionErrorCode();
        if (0L != result) {
            return result;
        }
        return cardSession.readFile(i);
    }

    public long readFinancialInfo(FinancialCardInfo financialCardInfo, int i) {

        long result = checkSession();
        if (0L != result) {
            return result;
        }

        if (null != financialCardInfo) {
            financialCardInfo.reset();
            throw null;
        } else {
            return 3759276037L;
        }
    }

    /**
     * Encrypts through the card session and copies the produced bytes into pvOutBuf from index 0;
     * the extra info array is turned into a byte list first.
     */
    public long encryptData(byte[] pvData, boolean bZip, KeyType keyType, byte[] pvExtra_Info, byte[] pvOutBuf, int i) {

        long result = getStatus();
        if (0L != result) {
            return result;
        }
        ArrayList<Byte> extraInfo = ByteUtil.toByteList(pvExtra_Info);
        ArrayList<Byte> outBuf = new ArrayList();

        long ret = cardSession.encryptData(pvData, bZip, keyType, extraInfo, outBuf, i);
        if (0L != ret) {
            return ret;
        }

        // A null output array is accepted only when the session produced no bytes, and an array
        // shorter than the output is rejected. For example, 32 output bytes with a 16-byte array
        // return the bad-argument code with nothing copied, while a 64-byte array gets its first
        // 32 entries overwritten and the rest untouched.
        if ((null == pvOutBuf) && (outBuf.size() > 0)) {
            return 3759276037L;
        }

        if ((null != pvOutBuf) && (pvOutBuf.length < outBuf.size())) {
            return 3759276037L;
        }

        for (int k = 0; k < outBuf.size(); ++k) {
            pvOutBuf[k] = outBuf.get(k);
        }

        return ret;
    }

    /**
     * An existing session is replaced without being closed. If createAdapter returns null,
     * readerSession stays set but cardSession is null, so sessionErrorCode still reports not
     * connected.
     */
    public long connectReader(CardReader cardReader, long lTimeout) {
        if (null == cardReader) {
            return 3759276037L;
        }

        readerSession = new CardReaderAdapter(cardReader);

        cardSession = readerSession.createAdapter();
        if (null == cardSession) {
            return 3759276035L;
        }

        return 0L;

    }

    /**
     * initHash, updateHash and finalHash all hand off to the same card session with the algorithm
     * passed each time; they add only the status check and null checks.
     */
    public long initHash(HashAlg hashAlg, int len) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        if (null == hashAlg) {
            return 3759276037L;
        }

        return cardSession.initHash(hashAlg, len);
    }

    public long updateHash(HashAlg hashAlg, byte[] opData) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        if ((null == hashAlg) || (null == opData)) {
            return 3759276037L;
        }

        return cardSession.updateHash(hashAlg, opData);
    }

    public long finalHash(HashAlg hashAlg, byte[] opData, ApduResponse resp) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        // finalHash needs resp.data to be allocated with at least one byte before the call; a
        // fresh ApduResponse whose data is null or empty is rejected.
        if ((null == hashAlg) || (null == opData) || (null == resp) || (null == resp.data) || (resp.data.length <= 0)) {
            return 3759276037L;
        }

        return cardSession.finalHash(hashAlg, opData, resp);
    }

    /**
     * Codes 0, 1 and 2 are mapped by the switch; any other value falls back to its decimal text,
     * so 5 becomes "5".
     */
    private String describeCode(int code) {
        String description = null;
        switch (code) {
            case 0:
                description = "";
                break;
            case 1:
                description = "";
                break;
            case 2:
                description = "";
                break;
        }
        if (null == description) {
            description = String.valueOf(code);
        }
        return description;
    }

    public long setParameter(CardInfo cardInfo) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        if (null == cardInfo) {
            return 3759276037L;
        }

        return cardSession.setParameter(cardInfo);
    }

    public long setOption(KeyInfo keyInfo) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        if (null == keyInfo) {
            return 3759276037L;
        }
        return cardSession.setOption(keyInfo);
    }

    /**
     * Returns the response bytes for keyName and keyType, asking the card only on a cache miss.
     * The session is queried when the cache is empty, or when the name (compared by content) or
     * the type differs from the last request. On a hit, lenUseForPin is ignored and ret stays 0.
     */
    public long getResponse(byte[] keyName, KeyType keyType, ApduResponse resp, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        if (null == keyName || keyName.length == 0 || null == keyType || null == resp) {
            return 3759276037L;
        }

        long ret = 0;
        if (buffer.size() == 0 || !Arrays.equals(bufferKeyName, keyName) || bufferKeyType != keyType) {
            clearBuffer();
            // The name is cloned, so later writes to the caller's array cannot change the cache
            // key.
            bufferKeyName = keyName.clone();
            bufferKeyType = keyType;
            ret = cardSession.getResponse(keyName, keyType, buffer, lenUseForPin);
            if (0L != ret) {
                return ret;
            }
        }

        // resp.data is always replaced by a new array sized to the cached bytes; for example, a
        // 1,024-byte response gives a 1,024-byte array.
        resp.data = new byte[buffer.size()];
        for (int k = 0; k < buffer.size(); ++k) {
            resp.data[k] = buffer.get(k);
        }

        return ret;
    }

    /**
     * Only keyComponent is checked for null here; keyValue and the key type go to the session as
     * given.
     */
    public long getKey(byte[] keyValue, KeyType roleType, KeyComponent keyComponent, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        if (null == keyComponent) {
            return 3759276037L;
        }

        return cardSession.getKey(keyValue, roleType, keyComponent, lenUseForPin);
    }

    public long decryptData(byte[] data, boolean bZip, KeyType roleType, byte[] pvExtra_Info, byte[] pvOutBuf, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        if (null == data) {
            return 3759276037L;
        }

        ArrayList<Byte> extraInfo = ByteUtil.toByteList(pvExtra_Info);
        ArrayList<Byte> outBuf = new ArrayList();

        long ret = cardSession.decryptData(data, bZip, roleType, extraInfo, outBuf, lenUseForPin);
        if (0L != ret) {
            return ret;
        }
        // Unlike encryptData, a null output array is rejected even when decryption produced no
        // bytes; an undersized array also returns the bad-argument code.
        if ((null == pvOutBuf) || (pvOutBuf.length < outBuf.size())) {
            return 3759276037L;
        }

        for (int k = 0; k < outBuf.size(); ++k) {
            pvOutBuf[k] = outBuf.get(k);
        }

        return ret;
    }

    public long configureReader(ReaderConfig2 readerConfig, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        if (null == readerConfig) {
            return 3759276037L;
        }
        return cardSession.configureReader(readerConfig, lenUseForPin);
    }

    /**
     * retryInfo is passed through as given, without the null substitution that changePin applies.
     */
    public long verifyPin(RoleType roleType, String pin, PinResult retryInfo, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }
        return cardSession.verifyPin(roleType, pin, retryInfo, lenUseForPin);
    }

    public long changePin(RoleType roleType, String oldPin, String newPin, PinResult retryInfo, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        // A null retryInfo is replaced by a throwaway PinResult, so the session always receives a
        // holder; the retry details it fills in are then discarded.
        long ret = 0L;
        if (null == retryInfo) {
            PinResult tmpRetryInfo = new PinResult();
            ret = cardSession.changePin(roleType, oldPin, newPin, tmpRetryInfo, lenUseForPin);

        } else {
            ret = cardSession.changePin(roleType, oldPin, newPin, retryInfo, lenUseForPin);
        }

        return ret;
    }

    public long generateRandom(RandomLen randomLen, ApduResponse resp, int lenUseForPin) {

        long result = getStatus();

        if (0L != result) {
            return result;
        }

        if ((null == randomLen) || (null == resp)) {

            return 3759276037L;
        }

        // Random bytes arrive as a list and are copied into a new resp.data of exactly the
        // returned length, so any array the caller put there beforehand is replaced.
        ArrayList<Byte> outBuf = new ArrayList();

        result = cardSession.generateRandom(randomLen, outBuf, lenUseForPin);

        if (0L != result) {

            return result;
        }

        resp.data = new byte[outBuf.size()];
        for (int k = 0; k < outBuf.size(); ++k) {
            resp.data[k] = outBuf.get(k);
        }

        return result;
    }

    /**
     * Powers off through the session but, unlike release, keeps both references, so connection
     * checks still pass afterwards.
     */
    public long powerOff(int lenUseForPin) {
        long result = checkSession();

        if (0L != result) {
            return result;
        }

        return cardSession.powerOff(lenUseForPin);
    }

    /**
     * Reads the card number with raw APDU exchanges. cardNumber.data starts as an empty string and
     * is set only when a non-empty number is found. Otherwise the method returns the last
     * transmitApdu code, which can be 0 with no number found.
     */
    public long readCardNumber(StringResult cardNumber, int lenUseForPin) {
        long result = checkSession();
        if (0L != result) {
            return result;
        }
        if (null == cardNumber) {
            return 3759276037L;
        }

        String sIDCard = "";
        cardNumber.data = sIDCard;

        ApduResponse apduOut = new ApduResponse();
        ApduResponse responseStatus = new ApduResponse();

        String SAM = "";
        byte[] commandBytes = ByteUtil.hexToBytes(SAM);
        byte[] SAM_SUFFIX = {};
        long ret = 0L;
        // Up to three attempts are made; each writes the i-th suffix byte into the last position
        // of commandBytes, sends it, and on success sends a follow-up read.
        for (int i = 0; i < 3; ++i) {
            commandBytes[commandBytes.length - 1] = SAM_SUFFIX[i];
            ret = cardSession.transmitApdu(commandBytes, apduOut, responseStatus, lenUseForPin);
            if (ret == 0L) {
                String SAMResp = "";
                commandBytes = ByteUtil.hexToBytes(SAMResp);
                ret = cardSession.transmitApdu(commandBytes, apduOut, responseStatus, lenUseForPin);
                if (ret == 0L) {
                    String respOut = ByteUtil.toHex(apduOut.data);
                    // The response is handled as a hex string. After the marker, the two hex
                    // digits at offsets 2 and 3 give a length in bytes, and that many bytes (twice
                    // as many hex digits) are taken from offset 4. For example, digits "0A" give
                    // len 10 and a 20-character field; lengths above 20 skip to the next attempt.
                    int is = respOut.indexOf("");
                    if (is != -1) {
                        int len = Integer.valueOf(respOut.substring(is + 2, is + 4), 16);
                        if (len > 20) {
                            continue;
                        }
                        // The number is the part of the field before a terminator; a missing
                        // terminator leaves sIDCard empty, which leads to the fallback read below.
                        String cardID = respOut.substring(is + 4, is + 4 + len * 2);
                        is = cardID.indexOf("");
                        if (is == -1) {
                            sIDCard = "";
                        } else {
                            sIDCard = cardID.substring(0, is);
                            if (!sIDCard.equals("")) {
                                cardNumber.data = sIDCard;
                                return ret;
                            }
                        }

                    }

                    // Fallback: a separate command is sent and its response is parsed the same
                    // way, with lengths above 20 ignored; a non-empty result returns 0 at once.
                    if (sIDCard.equals("")) {
                        commandBytes = ByteUtil.hexToBytes("");
                        ret = cardSession.transmitApdu(commandBytes, apduOut, responseStatus, lenUseForPin);
                        if (ret == 0L) {
                            respOut = ByteUtil.toHex(apduOut.data);
                            is = respOut.indexOf("");
                            if (is != -1) {
                                int len = Integer.valueOf(respOut.substring(is + 2, is + 4), 16);

                                if (len <= 20) {
                                    String cardID = respOut.substring(is + 4, is + 4 + len * 2);
                                    is = cardID.indexOf("");

                                    sIDCard = cardID.substring(0, is);

                                    if (!sIDCard.equals("")) {
                                        cardNumber.data = sIDCard;
                                        return 0L;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Fetches the certificate bytes through getResponse, so a repeat call for the same crtID and
     * key type reuses the cached bytes; it then parses them and copies the fields into
     * teIDCertInfo. A parse failure, too few issuer parts and an empty subject each return their
     * own code, and fields already set on teIDCertInfo stay set when a later step fails.
     */
    public long parseCert(byte[] crtID, KeyType keyType, TeIDCertInfo teIDCertInfo, int lenUseForPin) {
        long result = getStatus();
        if (0L != result) {
            return result;
        }

        if (null == crtID || 0 == crtID.length || null == teIDCertInfo) {
            return 3759276037L;
        }

        ApduResponse outBuff = new ApduResponse();
        // lenUseForPin is not passed on; this fetch always uses 0.
        result = getResponse(crtID, keyType, outBuff, 0);
        if (result != 0L) {
            return result;
        }

        CertInfo certInfo = new CertInfo();
        boolean parseRet = parseCertificate(outBuff.data, certInfo);
        if (!parseRet) {

            return 3759276115L;
        }
        teIDCertInfo.setSN(certInfo.serialNumber);
        teIDCertInfo.setVersion(certInfo.version);
        teIDCertInfo.setNotBefore(certInfo.notBefore);
        teIDCertInfo.setNotAfter(certInfo.notAfter);
        teIDCertInfo.setSigAlgName(certInfo.sigAlgName);
        teIDCertInfo.setSigAlgOID(certInfo.sigAlgOid);
        teIDCertInfo.setSigAlgParams(certInfo.sigAlgParams);

        String issuer = certInfo.issuerDn;
        String subject = certInfo.subjectDn;

        // The issuer must split into at least two components. Each component is split into a name
        // and a value: one name fills cnName, and either of two other names fills cnSerialNumber.
        // A later match overwrites an earlier one.
        String[] issuerArray = issuer.split("");
        if (issuerArray.length < 2) {
            return 3759276116L;
        }
        String cnName = "";
        String cnSerialNumber = "";
        for (int i = 0; i < issuerArray.length; ++i) {
            String[] item = issuerArray[i].split("");
            if (item[0].trim().equalsIgnoreCase("")) {
                cnName = item[1].trim();
            }
            if (item[0].trim().equalsIgnoreCase("")) {
                cnSerialNumber = item[1].trim();
            } else if (item[0].trim().equalsIgnoreCase("")) {
                cnSerialNumber = item[1].trim();
            }
        }

        // Either value left empty falls back to the whole issuer DN string.
        if (cnName.length() <= 0) {
            cnName = issuer;
        }
        if (cnSerialNumber.length() <= 0) {
            cnSerialNumber = issuer;
        }

        teIDCertInfo.setIssuer(cnName);
        teIDCertInfo.setIssuerSN(cnSerialNumber);

        String[] subjectArray = subject.split("");
        if (subjectArray.length < 1) {
            return 3759276117L;
        }
        String subjectCn = "";
        // For each subject component, the name is the text before the first separator and is
        // compared only when it has at least two characters. The trimmed value after the separator
        // becomes subjectCn, and the last match wins; with no match, the whole subject DN is used.
        for (int i = 0; i < subjectArray.length; i++) {
            int index = subjectArray[i].indexOf("");
            String key = subjectArray[i].substring(0, index);
            if (key.length() >= 2) {
                if (key.trim().equalsIgnoreCase("")) {
                    subjectCn = subjectArray[i].substring(index + 1).trim();
                }
            }
        }

        if (subjectCn.length() <= 0) {
            subjectCn = subject;
        }
        teIDCertInfo.setSubject(subjectCn);

        return 0L;
    }

    /**
     * Parses the bytes with a CertificateFactory, then rebuilds a
     * javax.security.cert.X509Certificate from the encoded form to read each value as a string.
     * Returns false when either argument is null or any step throws, after logging the exception.
     * certInfo is written only after every value has been read, so a failure leaves it unchanged.
     */
    private boolean parseCertificate(byte[] sCert, CertInfo certInfo) {
        try {
            if ((sCert != null) && (certInfo != null)) {
                ByteArrayInputStream bIn = new ByteArrayInputStream(sCert);
                CertificateFactory cf = CertificateFactory.getInstance("");
                Certificate socketCert = cf.generateCertificate(bIn);
                X509Certificate cert = X509Certificate.getInstance(socketCert.getEncoded());

                String version = describeCode(cert.getVersion());
                // Both validity dates are formatted with the same pattern in the CHINA locale.
                SimpleDateFormat simpleDate = new SimpleDateFormat("", Locale.CHINA);
                String notBefore = simpleDate.format(cert.getNotBefore());
                String notAfter = simpleDate.format(cert.getNotAfter());
                // toByteArray gives the two's-complement form, so a serial whose top bit is set,
                // such as 128, becomes the two bytes 0x00 0x80 before hex encoding.
                String serialNumber = HexUtil.encode(cert.getSerialNumber().toByteArray());

                String sigAlgName = cert.getSigAlgName();
                String sigAlgOid = cert.getSigAlgOID();
                byte[] sigAlgParams = cert.getSigAlgParams();
                String pem_subjectDn = cert.getSubjectDN().toString();
                String pem_issuerDn = cert.getIssuerDN().toString();

                certInfo.version = version;
                certInfo.serialNumber = serialNumber;
                certInfo.notBefore = notBefore;
                certInfo.notAfter = notAfter;

                certInfo.sigAlgOid = sigAlgOid;
                // A null name or null params become an empty string; sigAlgOid is stored as
                // returned.
                certInfo.sigAlgName = sigAlgName == null ? "" : sigAlgName;
                certInfo.sigAlgParams = sigAlgParams == null ? "" : ByteUtil.toHex(sigAlgParams);

                certInfo.issuerDn = pem_issuerDn;
                certInfo.subjectDn = pem_subjectDn;

                return true;
            }

        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        return false;
    }

    /**
     * Closes the session with slot 0 and clears the shared response cache only when that close
     * succeeds; unlike release, the session references stay set.
     */
    public long close() {
        long result = checkSession();
        if (0L != result) {
            return result;
        }

        long ret = cardSession.close(0);
        if (0L != ret) {
            return ret;
        }
        clearBuffer();
        return 0L;
    }

    /**
     * Holder for the values parseCertificate extracts, each starting as an empty string. The
     * private constructor means only CardApi creates instances, and since the class is not static
     * each instance is tied to an enclosing CardApi.
     */
    public class CertInfo {
        public String issuerDn = "";
        public String subjectDn = "";
        public String serialNumber = "";
        public String version = "";
        public String notBefore = "";
        public String notAfter = "";
        public String sigAlgName = "";
        public String sigAlgOid = "";
        public String sigAlgParams = "";

        private CertInfo() {
        }
    }

}
