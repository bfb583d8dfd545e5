/*
 * Holds the outcome of one ad bid: win flag, ecpm strings, lose reason, material, bid type, show
 * and click status, plus optional winner or loser recommendation details. Each enum converts a
 * numeric or string code back to a constant by a linear scan over its values, with a default
 * constant for unknown codes. Two static helpers turn a source id, plus either a target id or a
 * BidType, into a short string code. getAdnName reads a nested table built once in the static
 * initializer, then falls back per source, while getBidType uses a fixed switch for sources 16 and
 * 21. toString prints the enums as their codes, not their names.
 */
package com.velrilio.sdk.models;

import java.util.HashMap;

/**
 * 模型定义
 */
public class WMBidResult {
    public boolean isWin;
    /**
     * The ecpm values are kept as strings and are not parsed anywhere in this class.
     */
    public String lossEcpm;
    public String winEcpm;
    public String ecpm;
    /**
     * The enum fields start at non-null defaults and must stay non-null, because toString calls
     * getValue on each of them.
     */
    public LoseReason loseReason = LoseReason.NONE; //竞败原因
    public int adn; //adn id
    public MaterialType materialType = MaterialType.NONE; //物料类型 0:未知素材, 1横版图片 2竖版图片 3横版视频 4竖版视频 5组图 6 banner图 7 其他
    public String currency;
    public long adTime;
    public String adTitle;
    public String adUserName;
    /**
     * The default OTHER carries code "4" and is also what BidType.fromValue returns for an
     * unrecognised code, so the two cases look the same.
     */
    public  BidType bidType = BidType.OTHER;
    public ShowStatus isShow = ShowStatus.UNKNOWN; //  获取当前的广告是否展示了
    public ClickStatus isClick = ClickStatus.UNKNOWN; // 获取当前的广告是否点击了

    /**
     * Either recommendation may stay null; string concatenation in toString then prints null for
     * it.
     */
    public WMRecommendWinner winnerRecommendResult;
    public WMRecommendLoser loseRecommendResult;


    /**
     * The outer key is the source passed to getAdnName and the inner key is the target. It is
     * filled only in the static initializer below and only read after that.
     */
    private static HashMap<Integer, HashMap<Integer, String>> AdnNameMap = new HashMap<>();

    // 竞败字段枚举
    public enum LoseReason {
        NONE(0),
        TIMEOUT(100),
        NO_FILL(201),
        LOW_FLOOR_PRICE(202),
        BID_FAIL(203),
        CACHE_EXPIRED(204),
        FILTER_FREQUENCY(301),
        FILTER_MATERIAL(302),
        FILTER_PRODUCT(303),
        OTHER(900),
        CUSTOM(999);

        private final int value;

        LoseReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * For example, fromValue(202) gives LOW_FLOOR_PRICE, while fromValue(205) falls back, so
         * an unknown code and a real 900 map to the same constant.
         */
        public static LoseReason fromValue(int value) {
            for (LoseReason reason : LoseReason.values()) {
                if (reason.getValue() == value) {
                    return reason;
                }
            }
            return OTHER; // 如果找不到对应值，返回OTHER
        }

    }
    // 素材类型枚举
    public enum MaterialType {
        NONE(0),
        HORIZONTAL_IMAGE(1),
        VERTICAL_IMAGE(2),
        HORIZONTAL_VIDEO(3),
        VERTICAL_VIDEO(4),
        GROUP_IMAGE(5),
        BANNER(6),
        OTHER(7);

        private final int value;

        MaterialType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * fromValue(8) gives OTHER, the same as a real 7, while fromValue(0) gives NONE rather
         * than the fallback.
         */
        public static MaterialType fromValue(int value) {
            for (MaterialType type : MaterialType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return OTHER; // 如果找不到对应值，返回OTHER
        }
    }
    // 竞价类型枚举
    public enum BidType {
        NONE("0"),
        LAYERED_PRICE_PROTECTION_OTHER_CHANNEL("1"),
        PRICE_TAG_OTHER_CHANNEL("2"),
        BIDDING_OTHER_CHANNEL("3"),
        OTHER("4"),
        SELF_SELLING_AD("5"),
        LAYERED_PRICE_PROTECTION_SAME_CHANNEL_OTHER("101"),
        PRICE_TAG_SAME_CHANNEL_OTHER("201"),
        BIDDING_SAME_CHANNEL_OTHER("301");

        private final String value;

        BidType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Codes compare by exact string equality, so "05" or " 5" fall back while "301" gives
         * BIDDING_SAME_CHANNEL_OTHER. The null check returns early, but the loop would reach the
         * same result.
         */
        public static BidType fromValue(String value) {        
            if (value == null) {
                return OTHER;
            }
            for (BidType type : BidType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
            return OTHER; // 如果找不到对应值，返回OTHER
        }
    }
    // 是否展示
    public enum ShowStatus {
        NOT_SHOWN(0),
        SHOWN(1),
        UNKNOWN(2);

        private final int value;

        ShowStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The fallback UNKNOWN is also code 2, so fromValue(5) and fromValue(2) give the same
         * constant.
         */
        public static ShowStatus fromValue(int value) {
            for (ShowStatus status : ShowStatus.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return UNKNOWN; // 如果找不到对应值，返回UNKNOWN
        }
    }
    // 是否点击
    public enum ClickStatus {
        NOT_CLICKED(0),
        CLICKED(1),
        UNKNOWN(2);

        private final int value;

        ClickStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * As with ShowStatus, an unknown code such as 7 cannot be told apart from a real 2.
         */
        public static ClickStatus fromValue(int value) {
            for (ClickStatus status : ClickStatus.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return UNKNOWN; // 如果找不到对应值，返回UNKNOWN
        }
    }


    static {
        // The tables for sources 13 and 22 hold identical entries, as do those for 9, 999 and 998.
        // Source 16 gets an empty table, so every lookup for it falls through to the per-source
        // fallback in getAdnName.
        AdnNameMap.put(21, new HashMap<Integer, String>() {{
            put(21, "9");
            put(13, "1");
            put(16, "2");
            put(19, "3");
            put(9, "4");
        }});
        AdnNameMap.put(13, new HashMap<Integer, String>() {{
            put(21, "bqt");
            put(11, "admob");
            put(16, "ylh");
            put(19, "kuai");
            put(5, "applovin");
            put(7, "is");
        }});
        AdnNameMap.put(22, new HashMap<Integer, String>() {{
            put(21, "bqt");
            put(11, "admob");
            put(16, "ylh");
            put(19, "kuai");
            put(5, "applovin");
            put(7, "is");
        }});
        AdnNameMap.put(16, new HashMap<Integer, String>() {{
        }});
        AdnNameMap.put(19, new HashMap<Integer, String>() {{
            put(21, "baidu");
            put(13, "chuanshanjia");
            put(16, "guangdiantong");
        }});
        AdnNameMap.put(9, new HashMap<Integer, String>() {{
            put(9, "1");
            put(13, "2");
            put(16, "3");
            put(19, "4");
            put(21, "5");
            put(1, "6");
            put(4, "7");
            put(15, "8");
        }});
        AdnNameMap.put(999, new HashMap<Integer, String>() {{
            put(9, "1");
            put(13, "2");
            put(16, "3");
            put(19, "4");
            put(21, "5");
            put(1, "6");
            put(4, "7");
            put(15, "8");
        }});
        AdnNameMap.put(998, new HashMap<Integer, String>() {{
            put(9, "1");
            put(13, "2");
            put(16, "3");
            put(19, "4");
            put(21, "5");
            put(1, "6");
            put(4, "7");
            put(15, "8");
        }});

    }




    public static String getAdnName(int source, int target) {
        // This value is returned for any source that has neither a table hit nor a fallback branch
        // below.
        String adnName = "0";
        
        // A table hit wins over everything else; for example, (21, 13) gives "1" and (9, 4) gives
        // "7".
        if(AdnNameMap.get(source) != null && AdnNameMap.get(source).get(target) != null) {
            return  AdnNameMap.get(source).get(target);
        }
            
        // On a miss the source alone decides. For example, (21, 5) gives "10" and (16, anything)
        // gives "2", while (13, 99) gives "0" because 13 has a table but no branch here.
        if(source == 9 ) {
            adnName = "10001";
        }else if(source == 16){
            adnName = "2";
        }else if(source == 19){
            adnName = "other";
        }else if(source == 21){
            adnName = "10";
        }else if(source == 999 || source == 998 ){
            adnName = "10001";
        }
        return adnName;
    }

    public static String getBidType( int sourceAdn,BidType bidType){
    String adnName = "";
    // Null becomes OTHER first, because a switch on a null enum throws NullPointerException.
    bidType = bidType == null ? BidType.OTHER : bidType;
    // Source 16 distinguishes only the same-channel kinds and self-selling; everything else gives
    // "2". For example, BIDDING_OTHER_CHANNEL gives "2" but BIDDING_SAME_CHANNEL_OTHER gives "4".
    if(sourceAdn ==  16){
            switch (bidType) {
                case LAYERED_PRICE_PROTECTION_SAME_CHANNEL_OTHER:
                    adnName = "1";
                    break;
                case PRICE_TAG_SAME_CHANNEL_OTHER:
                    adnName = "2";
                    break;
                case SELF_SELLING_AD:
                    adnName = "3";
                    break;
                case BIDDING_SAME_CHANNEL_OTHER:
                    adnName = "4";
                    break;
                default:
                    adnName = "2";
                    break;
            }
        }else if(sourceAdn == 21){
            // Source 21 merges each other-channel kind with its same-channel kind: both layered
            // kinds give "1", both price-tag kinds "2" and both bidding kinds "3". NONE, OTHER and
            // SELF_SELLING_AD give "4".
            switch (bidType) {
                case LAYERED_PRICE_PROTECTION_OTHER_CHANNEL:
                case LAYERED_PRICE_PROTECTION_SAME_CHANNEL_OTHER:
                    adnName = "1";
                    break;
                case PRICE_TAG_OTHER_CHANNEL:
                case PRICE_TAG_SAME_CHANNEL_OTHER:
                    adnName = "2";
                    break;
                case BIDDING_OTHER_CHANNEL:
                case BIDDING_SAME_CHANNEL_OTHER:
                    adnName = "3";
                    break;
                default:
                    adnName = "4";
                    break;
            }
        }
        
        // Any source other than 16 or 21 keeps the initial value.
        return adnName;
    }

    @Override
    public String toString() {
        // Enums print through getValue, so a TIMEOUT lose reason shows 100 and bidType shows its
        // quoted string code.
        return "WMBidResult{" +
                "winnerRecommendResult=" + winnerRecommendResult +
                ", loseRecommendResult=" + loseRecommendResult +
                ", isWin=" + isWin +
                ", lossEcpm='" + lossEcpm + '\'' +
                ", winEcpm='" + winEcpm + '\'' +
                ", ecpm='" + ecpm + '\'' +
                ", loseReason=" + loseReason.getValue() +
                ", adn=" + adn +
                ", materialType=" + materialType.getValue() +
                ", currency='" + currency + '\'' +
                ", adTime=" + adTime +
                ", adTitle='" + adTitle + '\'' +
                ", adUserName='" + adUserName + '\'' +
                ", bidType='" + bidType.getValue() + '\'' +
                ", isShow=" + isShow.getValue() +
                ", isClick=" + isClick.getValue() +
                '}';
    }
}
