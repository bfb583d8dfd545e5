/*
 * Holds at most one NfcB and one IsoDep connection in static fields shared by all callers. The
 * caller checks the tag's technologies, connects with connectTag, exchanges bytes with transceive
 * for the same NfcType, then releases with closeNfc.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;

import java.io.IOException;

@SuppressWarnings("unused")
public class NfcReader extends BaseManager {
	
	public static NfcReader getInstance() {
		if (instance == null) {
			synchronized (NfcReader.class) {
				if (instance == null) {
					instance = new NfcReader();
				}
			}
		}
		return instance;
	}

	public static NfcReader instance;

	public static NfcB nfcBTag;
	public static IsoDep isoDepTag;
	
	public NfcReader() {

	}
	
	//关闭NFC连接
	public void closeNfc() {
		// Both fields are cleared in finally even when close throws, so a later transceive returns
		// its input unchanged.
		try {
			if (nfcBTag != null) {
				if (nfcBTag.isConnected()) {
					nfcBTag.close();
				}
			}
			if (isoDepTag != null) {
				if (isoDepTag.isConnected()) {
					isoDepTag.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (nfcBTag != null) {
				nfcBTag = null;
			}
			if (isoDepTag != null) {
				isoDepTag = null;
			}
			EidLog.log("closeNFC", EidLog.nfcLevel);
		}
	}

	//判断NFCtag是否使用了IsoDep技术
	public boolean hasIsoDepTech(Tag tag) {
		// Compares each tech-list entry with the IsoDep class name; an empty list gives false.
		String[] techList = tag.getTechList();
		boolean v = false;
		for (int i = 0; i < techList.length; i++) {
			if (techList[i].equals(IsoDep.class.getName())) {
				v = true;
				break;
			}
		}
		return v;
	}
	
	//连接
	@SuppressLint("MissingPermission")
	public void connectTag(NfcType nfcType ,Tag tag) throws IOException {
		// NfcB.get and IsoDep.get return null for a tag without that technology, so check with
		// hasNfcBTech or hasIsoDepTech first. Connect errors propagate as IOException.
		switch (nfcType) {
			case NFC_B:
				nfcBTag = NfcB.get(tag);
				nfcBTag.connect();
				break;
			case NFC_ISO_DEP:
				isoDepTag = IsoDep.get(tag);
				isoDepTag.connect();
				break;
		}
	}
	
	//收发，未连接时原样返回输入数据
	@SuppressLint("MissingPermission")
	public byte[] transceive(NfcType nfcType ,byte[] dataIn) throws IOException {
		byte[] dataOut = dataIn;
		switch (nfcType) {
			case NFC_B :
				if (nfcBTag != null) {
					EidLog.log("-----发出指令了----", EidLog.nfcLevel);
					dataOut = nfcBTag.transceive(dataIn);
				}
				break;
			case NFC_ISO_DEP:
				if (isoDepTag != null) {
					dataOut = isoDepTag.transceive(dataIn);
				}
				
		}
		
		return dataOut;
	}

	
	//判断NFCtag是否使用了NfcB技术
	public boolean hasNfcBTech(Tag tag) {
		String[] techList = tag.getTechList();
		boolean v = false;
		for (int i = 0; i < techList.length; i++) {
			if (techList[i].equals(NfcB.class.getName())) {
				v = true;
				break;
			}
		}
		return v;
	}

	
}
