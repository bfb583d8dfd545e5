/*
 * Masks the personal fields of an IdentityBean for display by replacing most characters with
 * asterisks. maskIdentityBean overwrites each field on the bean it receives and returns that same
 * object, so every holder of the bean sees only masked values afterwards. Each per-field masker
 * returns "" for null or empty input. Except for maskSex, each keeps a prefix or suffix and pads
 * the rest with repeatStars, so the output length matches the input length.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.IdentityBean;

/**
 * 身份信息脱敏
 */
public class IdentityMasker {

    public static IdentityBean maskIdentityBean(IdentityBean identityBean) {
        // A null bean gives null; otherwise the instance passed in is changed in place and no copy
        // is made.
        if (identityBean == null) return null;
        identityBean.setName(maskName(identityBean.getName()));
        identityBean.setIdnum(maskIdNumber(identityBean.getIdnum()));
        identityBean.setBirthDate(maskBirthDate(identityBean.getBirthDate()));
        identityBean.setAddress(maskAddress(identityBean.getAddress()));
        identityBean.setBeginTime(maskValidity(identityBean.getBeginTime()));
        identityBean.setEndTime(maskValidity(identityBean.getEndTime()));
        identityBean.setSigningOrganization(maskSigningOrganization(identityBean.getSigningOrganization()));
        identityBean.setNation(maskNation(identityBean.getNation()));
        identityBean.setSex(maskSex(identityBean.getSex()));
        return identityBean;
    }

    public static String maskValidity(String beginTime) {
        if (TextUtils.isEmpty(beginTime)) return "";
        // The long-term marker stays unmasked. Any other value keeps its first two characters, so
        // "20200101" becomes "20******".
        if ("长期".equals(beginTime)) return beginTime;
        return beginTime.substring(0, 2) + repeatStars(beginTime.length() - 2);
    }

    public static String maskBirthDate(String birthDate) {
        if (TextUtils.isEmpty(birthDate)) return "";
        return birthDate.substring(0, 2) + repeatStars(birthDate.length() - 2);
    }

    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) return "";
        // Only the last character is kept, so "ABC" becomes "**C". A one-character name stays
        // unchanged because zero stars are added.
        return repeatStars(name.length() - 1) + name.substring(name.length() - 1, name.length());
    }

    public static String maskNation(String nation) {
        if (TextUtils.isEmpty(nation)) return "";
        return nation.substring(0, 1) + repeatStars(nation.length() - 1);
    }

    public static String maskSex(String sex) {
        if (TextUtils.isEmpty(sex)) return "";
        // Only "Male" or "Female", in any letter case, shrink to their first letter, so "female"
        // gives "f". Any other value is returned as it is.
        if ("Female".equalsIgnoreCase(sex) || "Male".equalsIgnoreCase(sex)) {
            return sex.substring(0, 1);
        } else
            return sex;
    }

    public static String maskSigningOrganization(String signingOrganization) {
        if (TextUtils.isEmpty(signingOrganization)) return "";
        // The last three characters are kept, so "ABCDEF" becomes "***DEF".
        return repeatStars(signingOrganization.length() - 3) + signingOrganization.substring(signingOrganization.length() - 3, signingOrganization.length());
    }

    public static String maskIdNumber(String idNum) {
        if (TextUtils.isEmpty(idNum)) return "";
        // The first and last characters are kept, so an 18-character number shows 16 stars between
        // them.
        return idNum.substring(0, 1) + repeatStars(idNum.length() - 2) + idNum.substring(idNum.length() - 1, idNum.length());
    }

    public static String maskAddress(String address) {
        if (TextUtils.isEmpty(address)) return "";
        return address.substring(0, 2) + repeatStars(address.length() - 2);
    }

    /**
     * A zero or negative count gives "" because the loop body never runs.
     */
    public static String repeatStars(int count) {
        String starString = "";
        for (int i = 0; i < count; i++) {
            starString = starString + "*";
        }
        return starString;
    }
}
