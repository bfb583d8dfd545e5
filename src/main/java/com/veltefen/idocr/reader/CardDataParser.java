/*
 * Turns a raw card-reader response packet into a CardInfo. parseCardInfo checks the packet's XOR
 * check byte and its big-endian length header, copies out the identity block and the photo at
 * fixed offsets, cuts the identity block into fixed-width fields and decodes each field through
 * decodeUtf16Le. Any failed check returns null rather than a partial result.
 */
package com.veltefen.idocr.reader;

public class CardDataParser {
    /*
     * 按 UTF-16LE 解码成字符串
     */
    public static String decodeUtf16Le(byte[] buf){
        // Bytes are paired low then high, and an odd trailing byte is dropped by the integer
        // division. The pair 0x20,0x00 (a UTF-16LE space) becomes U+0000, and trim() then strips
        // leading and trailing characters up to U+0020, so the padding vanishes: bytes 41 00 20 00
        // give 'A','\0' and then "A". An all-zero buffer decodes to "".
        char []h = new char[buf.length/2];
        for (int i = 0; i < h.length; i++) {
            if (buf[i * 2 + 0] == 0x20 && buf[i * 2 + 1] == 0)
                h[i] = 0;
            else
                h[i] = (char) (((buf[i * 2 + 1] & 0xff) << 8) | (buf[i * 2 + 0] & 0xff));
        }
        String result = new String(h);
        return result.trim();
    }

    /**
     * <p>解析读取身份证返回的原始数据给CardInfo赋值</p>
     * @param cardinfo 返回信息数据包
     */
    public com.veltefen.idocr.reader.CardInfo parseCardInfo(byte[] cardinfo)
    {
        int rIDInfoLen = 0;
        int rSXRLen = 0;
        int rCardEventNoLen = 0;
        int rAdditLen = 0;

        // The header is 13 bytes: the packet length at 0-1, then four big-endian section lengths
        // at 5-6, 7-8, 9-10 and 11-12, with the body right after. The check below rejects input
        // shorter than 14 bytes.
        int offset = 13;

        byte[] rName = new byte[30];
        byte[] rSex = new byte[2];
        byte[] rNation = new byte[4];
        byte[] rBirthDay = new byte[16];
        byte[] rAddr = new byte[70];
        byte[] rIDCardNo = new byte[36];
        byte[] rSignOffice = new byte[30];
        byte[] rUserLifeB = new byte[16];
        byte[] rUserLifeE = new byte[16];
        byte[] rJPGPhotoC = new byte[1024];
        byte[] rAdditInfo = null;
        byte[] rCertInfo = null;

        if (cardinfo == null || cardinfo.length < offset + 1)
            return null;

        // 验证校验码
        byte pc = cardinfo[cardinfo.length - 1];
        // The last byte must equal the XOR of every byte before it; for {01, 02, 03} the running
        // value is 01^02 = 03, which matches.
        byte tempc = cardinfo[0];
        for (int i = 1; i < cardinfo.length - 1;
        i++)
        {
            tempc = (byte) (tempc ^ cardinfo[i]);
        }
        if (tempc != pc)
        {
            System.out.println("CheckCode Error!\r\n");
            return null;
        }

        // The declared packet length must equal the section lengths plus 14 (11 + 1 + 2); sections
        // of 256, 1024, 0 and 0 require a declared length of 1294.
        int rPacketLen = ((cardinfo[0] & 0xff) << 8) + (cardinfo[1] & 0xff);
        rIDInfoLen = ((cardinfo[5] & 0xff) << 8) + (cardinfo[6] & 0xff);
        rSXRLen = ((cardinfo[7] & 0xff) << 8) + (cardinfo[8] & 0xff);
        rCardEventNoLen = ((cardinfo[9] & 0xff) << 8) + (cardinfo[10] & 0xff);
        rAdditLen = ((cardinfo[11] & 0xff) << 8) + (cardinfo[12] & 0xff);
        // 校验数据包长度
        if (rPacketLen != rIDInfoLen + 11 + rSXRLen + rCardEventNoLen + rAdditLen + 1 + 2)
            return null;
        // Keeps every copy below inside the array: the identity, photo and certificate sections,
        // laid end to end from offset 13, must fit in the received bytes.
        if (rIDInfoLen < 0 || rSXRLen < 0 || rAdditLen < 0
                || rIDInfoLen + offset + rSXRLen + rAdditLen > cardinfo.length)
            return null;
        // 解包身份信息
        if (rIDInfoLen == 256)
        {
            // The identity block is split only when it is exactly 256 bytes, and the nine fields
            // use 220 of them. Otherwise every text field stays zero-filled and decodes to "".
            rAdditInfo = new byte[rIDInfoLen];
            System.arraycopy(cardinfo, offset, rAdditInfo, 0,
                    rAdditInfo.length);
        }


        // The photo is copied only for a section of exactly 1024 bytes; any other size leaves an
        // all-zero 1024-byte array in the result.
        if(rSXRLen == 1024)
            System.arraycopy(cardinfo, rIDInfoLen + offset, rJPGPhotoC, 0, rSXRLen);

        if (rAdditLen != 0)
        {
            rCertInfo = new byte[rAdditLen];
            System.arraycopy(cardinfo, rIDInfoLen + offset + rSXRLen, rCertInfo, 0,
                    rCertInfo.length);
        }

        // 拆分身份信息字段
        if (rAdditInfo != null)
        {
            // The fields sit back to back at fixed widths: name 30, sex 2, nation 4, birthday 16,
            // address 70, ID number 36, issuing office 30, validity start 16 and validity end 16
            // bytes. So the address starts at byte 52 and the validity end at byte 204.
            System.arraycopy(rAdditInfo, 0, rName, 0, rName.length);
            System.arraycopy(rAdditInfo, rName.length, rSex, 0, rSex.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length, rNation, 0, rNation.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length, rBirthDay, 0, rBirthDay.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length + rBirthDay.length, rAddr, 0, rAddr.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length + rBirthDay.length + rAddr.length, rIDCardNo, 0, rIDCardNo.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length + rBirthDay.length + rAddr.length + rIDCardNo.length, rSignOffice, 0, rSignOffice.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length + rBirthDay.length + rAddr.length + rIDCardNo.length + rSignOffice.length, rUserLifeB, 0, rUserLifeB.length);
            System.arraycopy(rAdditInfo, rName.length + rSex.length + rNation.length + rBirthDay.length + rAddr.length + rIDCardNo.length + rSignOffice.length + rUserLifeB.length, rUserLifeE, 0, rUserLifeE.length);
        }

        CardInfo cardinfo1 = new CardInfo();
        cardinfo1.name = decodeUtf16Le(rName);
        cardinfo1.sex = decodeUtf16Le(rSex);
        cardinfo1.nation = decodeUtf16Le(rNation);
        cardinfo1.birthday = decodeUtf16Le(rBirthDay);
        cardinfo1.idNumber = decodeUtf16Le(rIDCardNo);
        cardinfo1.address = decodeUtf16Le(rAddr);

        cardinfo1.signOffice = decodeUtf16Le(rSignOffice);
        cardinfo1.validStart = decodeUtf16Le(rUserLifeB);
        cardinfo1.validEnd = decodeUtf16Le(rUserLifeE);
        cardinfo1.photo = rJPGPhotoC;
        return  cardinfo1;
    }
}
