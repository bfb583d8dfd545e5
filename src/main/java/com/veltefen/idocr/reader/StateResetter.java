/*
 * Supplies the block-level pieces HashUtil uses: the initial chaining value, message padding and a
 * 64-round compression function. compress turns the 32-byte state and a 64-byte block into 8 and
 * 16 words, expands the block, runs the rounds and XORs the result with the old state. Words go
 * through ByteConvert with their bytes reversed, and rotations work on those byte arrays instead
 * of shift operators.
 */
package com.veltefen.idocr.reader;

public class StateResetter {
    public static final byte[] iv = new byte[]{
            (byte) 0x73, (byte) 0x80, (byte) 0x16, (byte) 0x6F, (byte) 0x49,
            (byte) 0x14, (byte) 0xB2, (byte) 0xB9, (byte) 0x17, (byte) 0x24,
            (byte) 0x42, (byte) 0xD7, (byte) 0xDA, (byte) 0x8A, (byte) 0x06,
            (byte) 0x00, (byte) 0xA9, (byte) 0x6F, (byte) 0x30, (byte) 0xBC,
            (byte) 0x16, (byte) 0x31, (byte) 0x38, (byte) 0xAA, (byte) 0xE3,
            (byte) 0x8D, (byte) 0xEE, (byte) 0x4D, (byte) 0xB0, (byte) 0xFB,
            (byte) 0x0E, (byte) 0x4E};
    /**
     * One constant is used for rounds 0–15 and another for rounds 16–63; each is rotated left by
     * the round number before use.
     */
    public static int[] tValues = new int[64];

    static {
        for (int i = 0; i < 16; i++) {
            tValues[i] = 0x79cc4519;
        }
        for (int i = 16; i < 64; i++) {
            tValues[i] = 0x7a879d8a;
        }
    }

    public static byte[] compress(byte[] bArray, byte[] bArrayExt) {
        int[] ibArray = toWords(bArray);
        int[] ibArrayExt = toWords(bArrayExt);
        int[] newstate = compressWords(ibArray, ibArrayExt);
        return toBytes(newstate);
    }

    /**
     * The first 16 words come from the block, and each later word mixes words i-16, i-9, i-3, i-13
     * and i-6 through p1 and rotations. wp[i] is w[i] XOR w[i+4], which is why 64 rounds need 68
     * words of w.
     */
    public static int[][] expand(int[] message) {
        int[] w = new int[68];
        int[] wp = new int[64];

        for (int i = 0; i < message.length; i++) {
            w[i] = message[i];
        }
        for (int i = 16; i < 68; i++) {
            w[i] = p1(w[i - 16] ^ w[i - 9] ^ rotateLeft(w[i - 3], 15)) ^ rotateLeft(w[i - 13], 7) ^ w[i - 6];
        }
        for (int i = 0; i < 64; i++) {
            wp[i] = w[i] ^ w[i + 4];
        }
        return new int[][]{w, wp};
    }

    /**
     * The input length must be a multiple of 4 (32 or 64 bytes here); any other length makes
     * arraycopy throw on the last group.
     */
    public static int[] toWords(byte[] byteArray) {
        int[] words = new int[byteArray.length / 4];
        byte[] byteWord = new byte[4];
        for (int i = 0; i < byteArray.length; i += 4) {
            System.arraycopy(byteArray, i, byteWord, 0, 4);
            words[i / 4] = bytesToInt(byteWord);
        }
        return words;
    }

    public static byte[] toBytes(int[] wordArray) {
        byte[] bytes = new byte[wordArray.length * 4];
        for (int i = 0; i < wordArray.length; i++) {
            System.arraycopy(intToBytes(wordArray[i]), 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    /**
     * Reversing the ByteConvert bytes both ways keeps toBytes and toWords exact inverses of each
     * other.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = ByteConvert.intToBytes(value);
        return reverseBytes(src);
    }

    public static int bytesToInt(byte[] bytes) {
        byte[] revBytes = reverseBytes(bytes);
        return ByteConvert.bytesToInt(revBytes);
    }

    /**
     * Appends one 0x80 byte, zero bytes up to 56 mod 64, and 8 length bytes. Example: 3 bytes give
     * contentBitLength 25, padBits 423 + 1 = 424, 53 pad bytes and 64 bytes in all; 56 bytes give
     * 449, which exceeds 448, so padBits = 960 - 449 + 1 = 512 and the result is 128 bytes.
     */
    public static byte[] pad(byte[] message, int blockCount) {
        int contentBitLength = message.length * 8 + 1;
        int padBits = 0;
        if (448 - (contentBitLength % 512) < 0) {
            padBits = 960 - (contentBitLength % 512);
        } else {
            padBits = 448 - (contentBitLength % 512);
        }
        padBits +=1;
        int padBytes = padBits/8;
        byte[] zeroBytes = new byte[padBytes];
        zeroBytes[0] = (byte) 0x80;
        // The bit length includes the blocks already compressed, counted as blockCount * 512, and
        // its bytes are reversed like the word bytes.
        long lengthVal = message.length * 8 + blockCount * 512;
        byte[] lengthBytes = ByteConvert.longToBytes(lengthVal);

        byte[] padded = new byte[message.length + padBytes + 8];
        int offset = 0;
        System.arraycopy(message, 0, padded, offset, message.length);
        offset += message.length;
        System.arraycopy(zeroBytes, 0, padded, offset, zeroBytes.length);
        offset += zeroBytes.length;
        lengthBytes = reverseBytes(lengthBytes);
        System.arraycopy(lengthBytes, 0, padded, offset, lengthBytes.length);
        return padded;
    }

    public static int gg(int x, int y, int z, int round) {
        if (round >= 0 && round <= 15) {
            return ggXor(x, y, z);
        }
        return ggChoose(x, y, z);
    }

    /**
     * Each round builds ss1 from rotated a, e and the round constant, tt1 from ff, d, ss2 and wp,
     * and tt2 from gg, h, ss1 and w; the registers then shift, with b and f rotated by 9 and 19
     * into c and g and tt2 passed through p0 into e.
     */
    public static int[] compressWords(int[] newstate, int[] msg) {
        int a = newstate[0];
        int b = newstate[1];
        int c = newstate[2];
        int d = newstate[3];
        int e = newstate[4];
        int f = newstate[5];
        int g = newstate[6];
        int h = newstate[7];

        int[][] expanded = expand(msg);

        int[] w = expanded[0];
        int[] wp = expanded[1];

        for (int round = 0; round < 64; round++) {
            int tempVal = rotateLeft(tValues[round], round);
            tempVal = rotateLeft(a, 12) + e + tempVal;
            int ss1 = rotateLeft(tempVal, 7);
            int ss2 = rotateLeft(a, 12) ^ ss1;

            int tt1 = (ff(a, b, c, round) + d + ss2) + wp[round];
            int tt2 = gg(e, f, g, round) + h + ss1 + w[round];

            d = c;
            c = rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }
        return new int[]{(a ^ newstate[0]), (b ^ newstate[1]), (c ^ newstate[2]), (d ^ newstate[3]), (e ^ newstate[4]), (f ^ newstate[5]), (g ^ newstate[6]), (h ^ newstate[7])};
    }


    /**
     * Splits the rotation into whole bytes and leftover bits: 12 gives a one-byte rotation and
     * then a 4-bit shift, while 40 becomes 8 and only rotates bytes.
     */
    public static int rotateLeft(final int value, final int bits) {
        int _bits = bits % 32;
        byte[] temp = intToBytes(value);
        int mp = _bits / 8;
        int mr = _bits % 8;
        if (mp > 0) {
            temp = rotateBytes(temp, mp);
        }
        if (mr > 0) {
            temp = shiftBytesLeft(temp, mr);
        }
        int result = bytesToInt(temp);
        return result;
    }


    /**
     * Shifts left by 1 to 7 bits across the array, taking the low bits from the next byte and
     * wrapping the first byte's high bits into the last byte.
     */
    public static byte[] shiftBytesLeft(byte[] array, int bits) {
        int len = array.length;
        byte[] shifted = new byte[len];
        for (int i = 0; i < len; i++) {
            byte hi = (byte) ((array[i] & 0xFF) << bits);
            int idx = (i + 1) % len;
            byte lo = (byte) ((array[idx] & 0xFF) >> (8 - bits));
            shifted[i] = (byte) (hi | lo);
        }
        return shifted;
    }


    public static byte[] rotateBytes(byte[] array, int offset) {
        byte[] rotated = new byte[array.length];
        System.arraycopy(array, offset, rotated, 0, array.length - offset);
        System.arraycopy(array, 0, rotated, array.length - offset, offset);
        return rotated;
    }

    public static byte[] reverseBytes(byte[] data) {
        int len = data.length;
        byte[] reversed = new byte[len];
        for (int i = 0; i < len; i++) {
            reversed[i] = data[len - i - 1];
        }
        return reversed;
    }

    /**
     * Rounds 0–15 XOR all three inputs; later rounds use the majority function here and ggChoose
     * in gg, where the bits of x select between y and z.
     */
    public static int ff(int x, int y, int z, int round) {
        if (round >= 0 && round <= 15) {
            return ffXor(x, y, z);
        }
        return ffMajority(x, y, z);
    }


    public static int ffXor(int x, int y, int z) {
        int temp = x ^ y;
        return temp ^ z;
    }

    public static int ffMajority(int x, int y, int z) {
        int part1 = x & y;
        int part2 = x & z;
        int part3 = y & z;
        return part1 | part2 | part3;
    }

    public static int ggXor(int x, int y, int z) {
        int temp = x ^ y;
        return temp ^ z;
    }

    public static int ggChoose(int x, int y, int z) {
        int part1 = x & y;
        int part2 = ~x & z;
        return part1 | part2;
    }

    public static int p0(int value) {

        int rotated1 = rotateLeft(value, 9);
        int rotated2 = rotateLeft(value, 17);
        int result = value ^ rotated1;
        result ^= rotated2;
        return result;
    }

    public static int p1(int value) {

        int rotated1 = rotateLeft(value, 15);
        int rotated2 = rotateLeft(value, 23);
        int result = value ^ rotated1;
        result ^= rotated2;
        return result;
    }
}
