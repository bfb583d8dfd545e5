/*
 * Starts a passport read over NFC. It checks the configuration, the tag, the input and the tag
 * technology, resolves the server address once, connects the tag, and then either fetches the
 * first request record before the passport read or reads the passport directly. Each failed check
 * reports a numeric code through reader.onFailed and stops the task, and any unexpected exception
 * becomes -93001. The resolved IP, error code, request id and session key are static fields that
 * ReadCardTask also writes.
 */
package com.veltefen.idocr.reader;

import android.nfc.Tag;
import android.text.TextUtils;

import java.net.InetAddress;

/**
 * NFC读卡任务线程
 */
public class NfcReadTask implements Runnable {
    public final TravelCardReader reader;
    public final Tag tag;
    public final String passportNo;
    public final String birthDate;
    public final String expiryDate;

    public NfcReadTask(TravelCardReader reader, Tag tag, String passportNo, String birthDate, String expiryDate) {
        this.reader = reader;
		this.tag = tag;
		this.passportNo = passportNo;
		this.birthDate = birthDate;
        this.expiryDate = expiryDate;
    }

    @Override
    public void run() {
        try {
            EidLog.log("---------------\u5f00\u59cb\u8bfb\u5361------------------", EidLog.debugLevel);
            if (!ReaderConfig2.isInitialized()) {
                reader.onFailed(ReaderConfig2.errorCode);
                return;
            }
            if (tag == null) {
                reader.onFailed(-13008);
                return;
            }
            // When validateInputFor rejects the input, this method returns without calling
            // onFailed itself.
            if (!TravelCardReader.validateInputFor(reader, passportNo, birthDate, expiryDate)) {
                return;
            }

            // If NfcReader.isoDepTag is already set, the task ends with no callback at all, not
            // even onFailed.
            if (NfcReader.isoDepTag != null) {
                return;
            }

            if (!NfcReader.getInstance().hasIsoDepTech(tag)) {
                reader.onFailed(-93002);
                return;
            }
            // The host is looked up only while resolvedIp is empty, and later runs reuse the
            // cached address. On failure the cache is left null, so the next run tries again.
            if (TextUtils.isEmpty(ReaderConfig2.resolvedIp)) {
                try {
                    InetAddress address = InetAddress.getByName(ReaderConfig2.serverHost);
                    ReaderConfig2.resolvedIp = address.getHostAddress();
                    ReaderConfig2.errorCode = 0;
                } catch (Exception e) {
                    ReaderConfig2.errorCode = -13009;
                    EidLog.logException(e);
                    ReaderConfig2.resolvedIp = null;
                    reader.onFailed(ReaderConfig2.errorCode);
                    return;
                }
            }
            reader.onStart();
            // onStart has already fired, so an exception from connectTag reaches the outer catch
            // and reports -93001 after onStart.
            NfcReader.getInstance().connectTag(NfcType.NFC_ISO_DEP, tag);
            ReaderConfig2.requestId = DeviceIdHelper.resolveRequestId();
            // Hashes the bytes of the joined inputs: "A1", "900101" and "300101" hash
            // "A1900101300101". A null part becomes the text null.
            TravelCardReader.sessionKey = HashUtil.hash(String.valueOf(passportNo + birthDate + expiryDate).getBytes());

            // In this mode the passport read waits for NfcTravelFirstCallback, which starts it
            // only after the first request succeeds.
            if (ReaderConfig2.travelFirstEnabled) {
                TravelCardReader.requestFirstFor(reader, new NfcTravelFirstCallback(this));
            } else {
                TravelCardReader.readPassportFor(reader, passportNo, birthDate, expiryDate);
            }
        } catch (Exception e) {
            reader.onFailed(-93001);
        }
    }
}
