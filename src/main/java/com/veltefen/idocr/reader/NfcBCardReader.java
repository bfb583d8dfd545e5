/*
 * Holds one shared NFC-B card reader: readBCard resets the shared ReaderConfig2 read state,
 * connects the tag as NFC_B and starts ReadCardManager's read loop.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;

/**
 * NfcReader B 读取
 */
public class NfcBCardReader extends BaseManager {
    public static NfcBCardReader instance;

    public NfcBCardReader() {
    }

    /**
     * Creates the instance on first use, repeating the null check under the class lock.
     */
    public static NfcBCardReader getInstance() {
        if (instance == null) {
            synchronized(NfcBCardReader.class) {
                if (instance == null) {
                    instance = new NfcBCardReader();
                }
            }
        }

        return instance;
    }

    /**
     * Unlike the ISO-DEP reader, this one also resets readStep to 0 and records startTime before
     * connecting. Any exception during connect or the loop is reported through onFailed as -53002.
     */
    @SuppressLint("MissingPermission")
    public synchronized void readBCard(Tag tag) {
        EidLog.log("NfcReadCard-intent", EidLog.INFO);
        try {
            // Connects and resets the read state only when no NFC-B tag is held, so a repeat tap
            // does not restart or disturb an active read.
            if (NfcReader.nfcBTag == null) {
                ReaderConfig2.readResult = null;
                ReaderConfig2.isReading = true;
                ReaderConfig2.isStopped = false;
                ReaderConfig2.retryCount = 0;
                ReaderConfig2.readType = 1;
                ReaderConfig2.readStep = 0;
                ReaderConfig2.startTime = System.currentTimeMillis();
                NfcReader.getInstance().connectTag(NfcType.NFC_B, tag);
                EidLog.log("NfcReadCard:mlen:" + ReaderConfig2.mLen + "   mip " + ReaderConfig2.serverIp, EidLog.DEBUG);
                ReadCardManager.getInstance().runReadLoop();
            }
        } catch (Exception e) {
            onFailed(-53002);
            EidLog.logException(e);
        }
    }
}
