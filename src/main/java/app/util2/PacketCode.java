package app.util2;

public final class PacketCode{
    public static final int FIRST_CODE=pack(1,3);
    public static final int SECOND_CODE=pack(1,4);
    public static final int THIRD_CODE=pack(2,0);
    public static final int FOURTH_CODE=pack(3,2);

    /**
     * pack(1,3) = 3|8 = 11, so getType(11)=3 and getValue(11)=1. The type must stay within 0..7,
     * or it spills into the value bits.
     */
    public static int getType(int code){
        return code&0x07;
    }

    public static int getValue(int code){
        return (code)>>>3;
    }

    // The value occupies the high bits, the type the low three bits
    public static int pack(int value,int type){
        return type|(value<<3);
    }
}
