/*
 * Turns the hex string from the card reader into an IdentityBean. parseIdentity checks the length
 * against ReaderState.compactMode, cuts out 512 hex characters of text, decodes them as UTF-16LE
 * and reads the type character at position 124. It then hands the text to parseMainland,
 * parseHkMacau or parseForeign, which read fixed character ranges into bean fields. It can also
 * copy photo hex and, when a flag byte reads "01", pass the bean through IdentityMasker;
 * nationName maps numeric nation codes to names.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.IdentityBean;

public class IdentityParser {

    /**
     * Type codes are compared without case against character 124 of the decoded text; a blank
     * character means a mainland card.
     */
    public static String mainlandType = "01";
    public static String foreignType = "I";
    public static String hkMacauType = "J";


    /**************************************************
     * <p>功能描述：根据二代证数据，构造身份证信息（大陆身份证/港澳台身份证/外国人身份证）</p>
     *
     * @param cardData - 无线身份识别器返回的字符串
     **************************************************
     */
    public static IdentityBean parseIdentity(String cardData) {
        Logger2.log("getIdentity:" + cardData, Logger2.logLevel);
        // headerLen is subtracted from 28, so outside compactMode the text starts at index 0, and
        // in compactMode it starts at index 28. Compact data therefore yields characters 28 to
        // 540, which is 512 hex characters or 256 bytes.
        int headerLen = ReaderState.compactMode ? 0 : 28;
        // Outside compactMode only 512 characters (text alone) or 514 characters (text plus one
        // flag byte) are accepted.
        if (!ReaderState.compactMode && cardData.length() != 128 * 4 && cardData.length() != 128 * 4 + 2) {
            Logger2.log("getIdentity:" + cardData, Logger2.logLevel);
            return null;
        }
        // Compact data must hold at least the 28-character lead plus the 512 characters of text.
        if (ReaderState.compactMode && (TextUtils.isEmpty(cardData) || cardData.length() < 540)) {
            return null;
        }
        IdentityBean identity = null;
        try {

            String tmpStr = "";

            identity = new IdentityBean();

            // 获取文字信息
            String strTmp = cardData.substring(28 - headerLen, 28 - headerLen + 256 * 2);

            // The photo is the 2048 hex characters after the text. Input outside compactMode is at
            // most 514 characters, so a photo is only ever taken in compactMode, from 540 to 2588.
            if (cardData.length() >= 2588) {
                // 获取照片信息
                String pic = cardData.substring(28 - headerLen + 256 * 2, 2588 - headerLen);
                identity.setPicture(pic);
            }

            // 256 bytes read as UTF-16LE give 128 characters, which is why the field offsets below
            // stay under 128.
            tmpStr = new String(hexToBytes(strTmp), "UTF-16LE");
            Logger2.log("TmpStr:  " + tmpStr, Logger2.logLevel);
            String str = new String(tmpStr.getBytes("UTF-8"));
            Logger2.log("TmpStr:  " + str, Logger2.logLevel);
            String idType = str.substring(124, 125).trim();
            if (TextUtils.isEmpty(idType)) {
                Logger2.log("DATA:大陆身份证" + str.length(), Logger2.logLevel);
                parseMainland(str, identity);

            } else if (hkMacauType.equalsIgnoreCase(idType)) {
                Logger2.log("DATA:港澳台身份证" + str.length(), Logger2.logLevel);
                parseHkMacau(str, identity);

            } else if (foreignType.equalsIgnoreCase(idType)) {
                Logger2.log("DATA:外国人永久身份证" + str.length(), Logger2.logLevel);
                parseForeign(str, identity);
            }

        } catch (Exception e) {
            Logger2.logException(e);
        }

        // The mask applies in two cases: data of at least 2592 characters with "01" at 2590, or
        // 514-character data with "01" in its last byte.
        if (cardData.length() >= 2590 + 2 && cardData.substring(2590, 2590 + 2).equals("01")) {
            identity = IdentityMasker.maskIdentity(identity);
        }
        if (cardData.length() == 128 * 4 + 2 && cardData.substring(128 * 4, 128 * 4 + 2).equals("01")) {
            identity = IdentityMasker.maskIdentity(identity);
        }


        Logger2.log("getIdentity:" + identity.toString(), Logger2.logLevel);
        return identity;
    }

    /**
     * Reads name from 0 to 15, sex at 15, nation from 16 to 18, birth date from 18 to 26, address
     * from 26 to 61, number from 61 to 79, issuer from 79 to 94 and validity from 94 to 110, all
     * trimmed.
     */
    public static void parseMainland(String str, IdentityBean identity) {
        // ID number
        String idnum = str.substring(61, 79).trim();
        identity.setIdnum(idnum);
        // Numbers beginning 81, 82 or 83 are parsed again as HK/Macau cards, which sets idType
        // "07" in place of the mainland type.
        if (!TextUtils.isEmpty(idnum) && (idnum.startsWith("81") || idnum.startsWith("82") || idnum.startsWith("83"))) {
            parseHkMacau(str, identity);
            return;
        }
        // 民族
        try {
            // A blank or non-numeric nation field gives 其他; "01" parses to 1 and is looked up in
            // nationName.
            if (TextUtils.isEmpty(str.substring(16, 18).trim())) {
                identity.setNation("其他");
            } else {
                identity.setNation(nationName(Integer.parseInt(str.substring(16, 18))).trim());
            }
        } catch (Exception e) {
            identity.setNation("其他");
            Logger2.logException(e);
        }
        // 证件类型
        identity.setIdType(mainlandType);
        // sex
        try {
            // "1" gives 男 and anything else, blank included, gives 女; the empty value is set only
            // if the substring throws.
            if (str.substring(15, 16).trim().equals("1")) {
                identity.setSex("男");
            } else {
                identity.setSex("女");
            }
        } catch (Exception e) {
            identity.setSex("");
            Logger2.logException(e);
        }
        // 姓名
        identity.setName(str.substring(0, 15).trim());

        // 出生日期
        identity.setBirthDate(str.substring(18, 26).trim());

        identity.setAddress(str.substring(26, 61).trim());
        identity.setSigningOrganization(str.substring(79, 94).trim());
        identity.setBeginTime(str.substring(94, 102).trim());
        identity.setEndTime(str.substring(102, 110).trim());
        identity.setClassify("1");
    }

    /**
     * Unlike the other layouts, these fields are not trimmed. The English name takes characters 0
     * to 60, sex is at 60, and the number, country code and Chinese name follow up to 94. The
     * dates run up to 118; the issuer and idType "13" are fixed.
     */
    public static void parseForeign(String str, IdentityBean identity) {
        identity.setEnName(str.substring(0, 60));
        if (str.substring(60, 61).equals("1")) {
            identity.setSex("男");
        } else {
            identity.setSex("女");
        }
        identity.setIdnum(str.substring(61, 76));
        identity.setCountryCode(str.substring(76, 79));
        identity.setName(str.substring(79, 94));

        identity.setBeginTime(str.substring(94, 102));
        identity.setEndTime(str.substring(102, 110));
        identity.setBirthDate(str.substring(110, 118));
        identity.setSigningOrganization("公安部/Ministry of Public Security");
        identity.setClassify("1");
        identity.setIdType("13");
    }

    /**
     * Two hex characters make one byte: "4A" gives (4 << 4) + 10 = 74. An odd length makes
     * charAt(i + 1) throw on the last character.
     */
    public static byte[] hexToBytes(String hexstr) {
        int tmplen = hexstr.length();
        byte[] buf = new byte[tmplen / 2];
        for (int i = 0; i < tmplen; i += 2) {
            buf[i / 2] = (byte) ((Character.digit(hexstr.charAt(i), 16) << 4)
                    + Character.digit(hexstr.charAt(i + 1), 16));
        }
        return buf;
    }

    /**
     * Uses the mainland offsets up to 110 but does not read a nation. It adds a second number from
     * 110 to 119 and a signing count from 119 to 121. A failing substring stops filling the
     * remaining fields, without logging.
     */
    public static void parseHkMacau(String str, IdentityBean identity) {
        try {
            identity.setIdType("07");
            identity.setClassify("1");
            identity.setName(str.substring(0, 15).trim());


            try {
                if (str.substring(15, 16).trim().equals("1")) {
                    identity.setSex("男");
                } else {
                    identity.setSex("女");
                }
            } catch (Exception e) {
                identity.setSex("");
                Logger2.logException(e);
            }

            identity.setBirthDate(str.substring(18, 26).trim());
            identity.setAddress(str.substring(26, 61).trim());
            identity.setIdnum(str.substring(61, 79).trim());
            identity.setSigningOrganization(str.substring(79, 94).trim());
            identity.setBeginTime(str.substring(94, 102).trim());
            identity.setEndTime(str.substring(102, 110).trim());
            identity.setOtherIdNum(str.substring(110, 119).trim());
            identity.setSigningTimes(str.substring(119, 121).trim());

        } catch (Exception e) {

        }
    }


    /**
     * Codes 1 to 56 and 98 have names; every other value, including 0 and negatives, gives 其他.
     */
    public static String nationName(int nation_id) {
        String nation_name = "其他";
        switch (nation_id) {
            case 1:
                nation_name = "汉";
                break;
            case 2:
                nation_name = "蒙古";
                break;
            case 3:
                nation_name = "回";
                break;
            case 4:
                nation_name = "藏";
                break;
            case 5:
                nation_name = "维吾尔";
                break;
            case 6:
                nation_name = "苗";
                break;
            case 7:
                nation_name = "彝";
                break;
            case 8:
                nation_name = "壮";
                break;
            case 9:
                nation_name = "布依";
                break;
            case 10:
                nation_name = "朝鲜";
                break;
            case 11:
                nation_name = "满";
                break;
            case 12:
                nation_name = "侗";
                break;
            case 13:
                nation_name = "瑶";
                break;
            case 14:
                nation_name = "白";
                break;
            case 15:
                nation_name = "土家";
                break;
            case 16:
                nation_name = "哈尼";
                break;
            case 17:
                nation_name = "哈萨克";
                break;
            case 18:
                nation_name = "傣";
                break;
            case 19:
                nation_name = "黎";
                break;
            case 20:
                nation_name = "傈僳";
                break;
            case 21:
                nation_name = "佤";
                break;
            case 22:
                nation_name = "畲";
                break;
            case 23:
                nation_name = "高山";
                break;
            case 24:
                nation_name = "拉祜";
                break;
            case 25:
                nation_name = "水";
                break;
            case 26:
                nation_name = "东乡";
                break;
            case 27:
                nation_name = "纳西";
                break;
            case 28:
                nation_name = "景颇";
                break;
            case 29:
                nation_name = "柯尔克孜";
                break;
            case 30:
                nation_name = "土";
                break;
            case 31:
                nation_name = "达斡尔";
                break;
            case 32:
                nation_name = "仫佬";
                break;
            case 33:
                nation_name = "羌";
                break;
            case 34:
                nation_name = "布朗";
                break;
            case 35:
                nation_name = "撒拉";
                break;
            case 36:
                nation_name = "毛南";
                break;
            case 37:
                nation_name = "仡佬";
                break;
            case 38:
                nation_name = "锡伯";
                break;
            case 39:
                nation_name = "阿昌";
                break;
            case 40:
                nation_name = "普米";
                break;
            case 41:
                nation_name = "塔吉克";
                break;
            case 42:
                nation_name = "怒";
                break;
            case 43:
                nation_name = "乌孜别克";
                break;
            case 44:
                nation_name = "俄罗斯";
                break;
            case 45:
                nation_name = "鄂温克";
                break;
            case 46:
                nation_name = "德昂";
                break;
            case 47:
                nation_name = "保安";
                break;
            case 48:
                nation_name = "裕固";
                break;
            case 49:
                nation_name = "京";
                break;
            case 50:
                nation_name = "塔塔尔";
                break;
            case 51:
                nation_name = "独龙";
                break;
            case 52:
                nation_name = "鄂伦春";
                break;
            case 53:
                nation_name = "赫哲";
                break;
            case 54:
                nation_name = "门巴";
                break;
            case 55:
                nation_name = "珞巴";
                break;
            case 56:
                nation_name = "基诺";
                break;
            case 98:
                nation_name = "外国血统中国籍人士";
                break;
        }
        return nation_name;
    }

}
