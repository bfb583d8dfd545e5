/*
 * Produces a byte-wise keystream from three shift registers and XORs it into the data, so the same
 * operation both encrypts and decrypts when started from a fresh instance. The constructor loads
 * fixed register values, polynomials and masks, then seeds the registers from a key; every
 * transform call advances the state, so each message needs a new instance.
 */
package pelritec;

import java.util.Arrays;

public class StreamCipher {
    /**
     * Static, so it holds whatever key any instance set last; the registers themselves are per
     * instance.
     */
    private static String key;
    private static final byte[] seedBytes = new byte[48];
    private int regA = 0;
    private int regB = 0;
    private int regC = 0;
    private int polyA = 0;
    private int polyB = 0;
    private int polyC = 0;
    private int maskA = 0;
    private int maskB = 0;
    private int maskC = 0;
    private int topBitA = 0;
    private int topBitB = 0;
    private int topBitC = 0;

    public StreamCipher() {
        this.regA = 324508639;
        this.regB = 610839776;
        this.regC = -38177487;
        this.polyA = -2147483550;
        this.polyB = 1073741856;
        this.polyC = 268435458;
        this.maskA = Integer.MAX_VALUE;
        this.maskB = 1073741823;
        this.maskC = 268435455;
        this.topBitA = Integer.MIN_VALUE;
        this.topBitB = -1073741824;
        this.topBitC = -268435456;
        this.setKey("Vuz4fCHxn1CO");
    }

    public static StreamCipher create() {
        return new StreamCipher();
    }

    // Three clocked shift registers produce one keystream byte per input byte.
    public final byte transformByte(byte byt) {
        // The low bit of register A picks whether B or C steps each round, and the output bit is
        // the XOR of the last bits stepped out of B and C.
        int outB = this.regB & 1;
        int outC = this.regC & 1;
        byte keystream = 0;
        int bit = 0;
        while(bit < 8) {
            int lowA = this.regA & 1;
            if(lowA != 0) {
                // A set low bit steps with feedback, XORing the shifted polynomial and forcing the
                // top bits on; a clear bit shifts right and the mask clears the sign-extended top
                // bits, one for A, two for B, four for C.
                this.regA = (this.polyA >> 1 ^ this.regA) | this.topBitA;
                if((this.regB & 1) != 0) {
                    this.regB = (this.regB ^ this.polyB >> 1) | this.topBitB;
                    outB = 1;
                }
                else {
                    this.regB = this.regB >> 1 & this.maskB;
                    outB = 0;
                }
            }
            else {
                this.regA = this.regA >> 1 & this.maskA;
                int valueC = this.regC;
                if((valueC & 1) != 0) {
                    this.regC = (this.regC ^ this.polyC >> 1) | this.topBitC;
                    outC = 1;
                }
                else {
                    this.regC = this.regC >> 1 & this.maskC;
                    outC = 0;
                }
            }

            keystream = ((byte)(outC ^ outB | (keystream << 1)));
            ++bit;
        }

        // The eight collected bits plus 3, cut to a byte, are XORed with the input; since the
        // keystream ignores the input byte, the same step on a fresh instance restores it.
        return ((byte)(byt ^ (((byte)(keystream + 3)))));
    }

    public boolean isEmpty(String s) {
        return s.isEmpty();
    }

    public byte[] transform(byte[] input) {
        byte[] output = new byte[input.length];
        int index;
        for(index = 0; index < input.length; ++index) {
            output[index] = this.transformByte(input[index]);
        }

        return output;
    }

    public void setKey(String newKey) {
        StreamCipher.key = newKey;
        int len = newKey.length();
        // An empty key or one longer than 20 characters is replaced by a fixed fallback; a null
        // key throws at length() first.
        if (this.isEmpty(newKey) || len > 20) {
            newKey = "quajdsfjasodfue";
        }

        // The buffer is at least 12 bytes and zero-padded, so reading indexes 4 to 7 never goes
        // out of range.
        byte[] keyBytes = new byte[newKey.length() >= 12 ? newKey.length() : 12];
        Arrays.fill(keyBytes, ((byte)0));
        byte[] sourceBytes = newKey.getBytes();
        System.arraycopy(sourceBytes, 0, keyBytes, 0, Math.min(sourceBytes.length, keyBytes.length));
        int index;
        // Four 8-bit shifts push out all 32 starting bits, so each register ends as key bytes 4 to
        // 7 packed big-endian, e.g. ABCD there gives 0x41424344 in all three; a negative byte
        // sign-extends and sets every higher bit at that step.
        for(index = 0; index < 4; ++index) {
            this.regA <<= 8;
            this.regA |= keyBytes[index + 4];
            this.regB <<= 8;
            this.regB |= keyBytes[index + 4];
            this.regC <<= 8;
            this.regC |= keyBytes[index + 4];
        }

        // A key of four characters or fewer leaves bytes 4 to 7 zero, so each register falls back
        // to its constructor starting value.
        if (this.regA == 0) {
            this.regA = 324508639;
        }

        if (this.regB == 0) {
            this.regB = 610839776;
        }

        if (this.regC == 0) {
            this.regC = -38177487;
        }
    }
}
