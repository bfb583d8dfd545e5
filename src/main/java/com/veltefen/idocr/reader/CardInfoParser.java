/*
 * Unpacks a length-prefixed, XOR-checked byte frame into a ParsedIdentity. parseCardInfo checks
 * the frame and its header lengths, copies the text block and image block out at their offsets,
 * and slices the text block into fixed-width fields. Each field is then decoded with decodeUtf16.
 * It returns null when the frame is too short or fails either check, and keeps no state between
 * calls.
 */
package com.veltefen.idocr.reader;

/**
 * CardInfoParser — 电子证照原始数据解析工具，只负责字节解析
 */
public class CardInfoParser {

    // 按 UTF-16LE 解码，跳过空格字符（0x20 0x00）
    public static String decodeUtf16(byte[] in) {
        // Each char takes two bytes, low byte first; an odd trailing byte is ignored.
        char[] out = new char[in.length / 2];
        for (int i = 0; i < out.length; i++) {
            byte b0 = in[i * 2 + 0], b1 = in[i * 2 + 1];
            if (b0 == 0x20 && b1 == 0x00) continue;
            out[i] = (char)(((b1 & 0xFF) << 8) | (b0 & 0xFF));
        }
        return new String(out).trim();
    }

    /**
     * 解析电子证照原始数据（基本信息 + 1024 字节图像数据）
     */
    public ParsedIdentity parseCardInfo(byte[] compositeData) {
        byte[] infoData = null;
        byte[] imgData = new byte[1024];

        byte[] fileContent30 = new byte[30];
        byte[] fileContent2 = new byte[2];
        byte[] fileContent4 = new byte[4];
        byte[] fileContent16 = new byte[16];
        byte[] fileContent70 = new byte[70];
        byte[] fileContent36 = new byte[36];
        byte[] fileContentp = new byte[30];
        byte[] validstart = new byte[16];
        byte[] validend = new byte[16];

        // Thirteen bytes cover the header read below, offsets 0 to 12.
        if (compositeData == null || compositeData.length < 13) {
            return null;
        }

        // 校验
        byte bCheckCode = compositeData[compositeData.length - 1];
        // The XOR of every byte except the last must equal the last byte.
        byte bCCValue = compositeData[0];
        for (int i = 1; i < (compositeData.length - 1); i++) {
            bCCValue ^= compositeData[i];
        }
        if (bCCValue != bCheckCode) {
            System.out.println("CheckCode Error!\r\n");
            return null;
        }

        // 解析长度
        int bufSize = ((compositeData[0] & 0xFF) << 8) + (compositeData[1] & 0xFF);
        // Section lengths are big-endian 16-bit values at offsets 5-6, 7-8, 9-10 and 11-12.
        int infoSize = (compositeData[6] & 0xFF) + ((compositeData[5] & 0xFF) << 8);
        int bmpSize = (compositeData[8] & 0xFF) + ((compositeData[7] & 0xFF) << 8);
        int otherSize = (compositeData[10] & 0xFF) + ((compositeData[9] & 0xFF) << 8);
        int licSize = (compositeData[12] & 0xFF) + ((compositeData[11] & 0xFF) << 8);
        // With info 256, bmp 1024, other 0 and lic 0, this is 256+6+5+1024+1+2 = 1294.
        int calcSize = infoSize + 6 + 5 + bmpSize + otherSize + licSize + 1 + 2;

        if (bufSize != calcSize || compositeData.length < calcSize) {
            return null;
        }

        // The text block starts at offset 13 and is taken only when it is exactly 256 bytes;
        // otherwise every field decodes from a zero-filled buffer.
        if (infoSize == 0x100) {
            infoData = new byte[infoSize];
            System.arraycopy(compositeData, 6 + 7, infoData, 0, infoSize);
        }
        // The image follows the text block, e.g. at offset 269 after a 256-byte block; any other
        // size leaves imgData as 1024 zeros.
        if (bmpSize == 0x400) {
            System.arraycopy(compositeData, infoSize + 6 + 7, imgData, 0, bmpSize);
        }
        if (licSize != 0) {
            byte[] licData = new byte[licSize];
            System.arraycopy(compositeData, infoSize + 6 + 7 + bmpSize, licData, 0, licSize);
        }

        if (infoData != null) {
            // Field widths are name 30, gender 2, nation 4, birth date 16, address 70, id 36 and
            // authority 30, then two 16-byte dates, ending at byte 220 of the 256-byte block.
            System.arraycopy(infoData, 0, fileContent30, 0, 30);
            System.arraycopy(infoData, 30, fileContent2, 0, 2);
            System.arraycopy(infoData, 32, fileContent4, 0, 4);
            System.arraycopy(infoData, 36, fileContent16, 0, 16);
            System.arraycopy(infoData, 52, fileContent70, 0, 70);
            System.arraycopy(infoData, 122, fileContent36, 0, 36);
            System.arraycopy(infoData, 158, fileContentp, 0, 30);
            System.arraycopy(infoData, 188, validstart, 0, 16);
            System.arraycopy(infoData, 204, validend, 0, 16);
        }

        ParsedIdentity identity = new ParsedIdentity();
        identity.name = decodeUtf16(fileContent30);
        identity.gender = decodeUtf16(fileContent2);
        identity.nation = decodeUtf16(fileContent4);
        identity.birthDate = decodeUtf16(fileContent16);
        identity.idNumber = decodeUtf16(fileContent36);
        identity.address = decodeUtf16(fileContent70);
        identity.issuingAuthority = decodeUtf16(fileContentp);
        identity.validStart = decodeUtf16(validstart); // 生效日期
        identity.validEnd = decodeUtf16(validend);     // 失效日期
        identity.imageData = imgData;
        return identity;
    }
}
