/*
 * Starts an NFC card read from an Intent or a Tag on a shared, lazily created reader. readCard is
 * synchronized. It first clears the shared ReaderState when no read task is active, then checks
 * readiness and hands a repeated entry to CardReadManager. It resolves the tag, records the start
 * time, and starts the read and then the scheduler loop. Each failure path reports a numeric code
 * through onFailed.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcB;

public class NfcCardReader extends EidReaderBase {
	
    public static NfcCardReader instance = null;

    public static NfcCardReader getInstance() {
        if (instance == null) {
            synchronized (NfcCardReader.class) {
                if (instance == null) {
                	instance = new NfcCardReader();
                	
                }
            }
        }
        return instance;
    }
    
    @SuppressLint("MissingPermission")
    public synchronized void readCard(Intent intent, Tag tag) {
        Logger2.log("NfcReadCard-intent" , Logger2.counter);
        // Only used in the catch block to choose the error code, and set while scanning the tag's
        // tech list.
        boolean isNfcB = false;
		// Unless a read is already active, reset shared reader state before any early return, so a
		// failed start never leaves a previous run's result or retry count in place.
		if (CardReadManager.activeTask == null) {
			ReaderState.finished = false;
			ReaderState.lastResult = null;
			ReaderState.nfcReading = true;
			ReaderState.retryCount  = 0;
			ReaderState.maxConnectCount = 1;
		}
        try {
        	// When not ready, the code already stored in ReaderState.errorCode is reported.
        	if(ReaderState.checkReady()==false) {
        		onFailed(ReaderState.errorCode);
        		return;
        	}
        	
        	//判断是否有任务正在执行 重复进入
        	if(CardReadManager.activeTask != null) {
        		Logger2.log("重复读卡" , Logger2.counter);
        		CardReadManager.getInstance().handleRepeatRead();
        		
        		return;
        	}
        	
        	//可以读卡了
			if (intent != null) {
				// A non-null intent replaces the tag argument, so an intent without the tag extra
				// leads to -53006 even when a tag was passed.
				tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
			}
			if (tag == null) {
				onFailed(-53006);
				return;
			}

			for (int i = 0; i < tag.getTechList().length; i++) {
				if (tag.getTechList()[i].equals(NfcB.class.getName())) {
					isNfcB = true;
				}
			}
			
			// Recorded before startRead so the timing covers the whole read.
			ReaderState.readStartTime = System.currentTimeMillis();
			
			CardReadManager.getInstance().startRead(ReaderType.NFC_B, tag);
			
			 Logger2.log( "    NfcReadCard"+ "  mreqid  "+ReaderState.reqId + "   mip "+ReaderState.ip  , Logger2.logLevel);
			
			CardReadScheduler.getInstance().startReadLoop();
			
			return;
        } catch (SecurityException e) {
            onFailed(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
        	// An exception thrown before the tech list shows NfcB reports -93002, and one thrown
        	// after reports -53002.
        	if(isNfcB){
        		onFailed(-53002);
        	}else{
        		onFailed(-93002);
        	}
        	
            Logger2.logException(e);
        }
    }
    
}
