/*
 * Decodes fixed-layout byte sequences held in ArrayList<Byte> into shorts, ints and key records.
 * The static byte-combining helpers do the arithmetic, and each nested parser reads fixed offsets
 * from the list. KeyFile holds eight KeyRecord objects along with a PairSkipper and a ShortField.
 * No parser checks the list length, so any list that is too short makes get throw
 * IndexOutOfBoundsException.
 */
package cn.telvotec.mobile.opensdk.card2;

import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;

import java.util.ArrayList;
import java.util.Arrays;

public class ByteUtils2 {

    /**
     * The first argument is the low byte, so the bytes are read little-endian: bytesToShort(0x34,
     * 0x12) gives 0x1234.
     */
    public static short bytesToShort(byte a, byte b) {
        return combineShort(a, b);
    }

    /**
     * The first argument becomes the most significant byte, so (0x12, 0x34, 0x56, 0x78) gives
     * 0x12345678; callers reverse their indices to read little-endian data.
     */
    public static int bytesToInt(byte a, byte b, byte c, byte d) {
        return combineInt(a, b, c, d);
    }

    private static int combineInt(byte a, byte b, byte c, byte d) {
        // Each byte is masked with 0xFF because Java sign-extends bytes; without the mask, byte
        // 0x80 would widen to 0xFFFFFF80 and overwrite the higher bytes.
        return (((a & 0xFF) << 24) | ((b & 0xFF) << 16) | ((c & 0xFF) << 8) | (d & 0xFF));
    }

    private static short combineShort(byte a, byte b) {
        // The cast keeps the low 16 bits as a signed value, so bytes 0xFF, 0xFF give -1 rather
        // than 65535.
        int ret = (b & 0xFF) << 8;
        ret = ret | (a & 0xFF);
        return (short) ret;
    }

    /**
     * Expects at least 24 bytes from index 0; it always reads from the start of the list, whatever
     * the list holds.
     */
    public static class PairSkipper {
        // Reads twelve shorts; the values are not kept.
        public void skip(ArrayList<Byte> apduBytes) {
            bytesToShort(apduBytes.get(0), apduBytes.get(1));
            bytesToShort(apduBytes.get(2), apduBytes.get(3));
            bytesToShort(apduBytes.get(4), apduBytes.get(5));
            bytesToShort(apduBytes.get(6), apduBytes.get(7));
            bytesToShort(apduBytes.get(8), apduBytes.get(9));
            bytesToShort(apduBytes.get(10), apduBytes.get(11));
            bytesToShort(apduBytes.get(12), apduBytes.get(13));
            bytesToShort(apduBytes.get(14), apduBytes.get(15));
            bytesToShort(apduBytes.get(16), apduBytes.get(17));
            bytesToShort(apduBytes.get(18), apduBytes.get(19));
            bytesToShort(apduBytes.get(20), apduBytes.get(21));
            bytesToShort(apduBytes.get(22), apduBytes.get(23));
        }
    }

    /**
     * parse fills this record from a 60-byte span: 40 data bytes, two algorithm codes, six
     * little-endian shorts and a trailing 4-byte window.
     */
    public static class KeyRecord {
        public byte[] data = new byte[40];
        public AsymmetricAlg algorithm1;
        public AsymmetricAlg algorithm2;
        public short value1;
        public short value2;
        public short value3;
        public short value4;
        public short value5;
        public short value6;

        /**
         * reset leaves a new record in the same state as a reused one: a zeroed buffer, null
         * algorithms and zero values.
         */
        public KeyRecord() {
            reset();
        }

        public void reset() {
            Arrays.fill(data, (byte) 0);
            algorithm1 = null;
            algorithm2 = null;
            value1 = 0;
            value2 = 0;
            value3 = 0;
            value4 = 0;
            value5 = 0;
            value6 = 0;
        }

        /**
         * The list needs at least start + 60 elements; data is overwritten in place, so the array
         * identity survives repeated parses.
         */
        public void parse(ArrayList<Byte> apduBytes, int start) {
            int pos = start;
            for (int i = 0; i < 40; i++) {
                data[i] = apduBytes.get(pos + i);
            }
            pos += 40;

            // Only the codes 1, 2, 4 and 32 map to an algorithm; any other byte leaves algorithm1
            // null, so readers must check for null.
            byte algByte = apduBytes.get(pos);
            switch (algByte) {
                case 1:
                    // RSA1024
                    algorithm1 = AsymmetricAlg.TEID_ALG_RSA1024;
                    break;
                case 2:
                    //  RSA2048
                    algorithm1 = AsymmetricAlg.TEID_ALG_RSA2048;
                    break;
                case 4:
                    // SM2
                    algorithm1 = AsymmetricAlg.TEID_ALG_SM2;
                    break;
                case 32:
                    // RSA1280
                    algorithm1 = AsymmetricAlg.TEID_ALG_RSA1280;
                    break;
                default:
                    // Unknown algorithm
                    algorithm1 = null;
                    break;
            }
            pos += 1;

            algByte = apduBytes.get(pos);
            switch (algByte) {
                case 1:
                    // RSA1024
                    algorithm2 = AsymmetricAlg.TEID_ALG_RSA1024;
                    break;
                case 2:
                    //  RSA2048
                    algorithm2 = AsymmetricAlg.TEID_ALG_RSA2048;
                    break;
                case 4:
                    // SM2
                    algorithm2 = AsymmetricAlg.TEID_ALG_SM2;
                    break;
                case 32:
                    // RSA1280
                    algorithm2 = AsymmetricAlg.TEID_ALG_RSA1280;
                    break;
                default:
                    // Unknown algorithm
                    algorithm2 = null;
                    break;
            }
            pos += 1;

            // The six shorts sit at start+42 through start+53, and each pair is read low byte
            // first; for example bytes 0x10, 0x00 give value1 = 16.
            byte a1 = apduBytes.get(pos); pos += 1;
            byte a2 = apduBytes.get(pos); pos += 1;
            short v;

            v = bytesToShort(a1, a2);
            value1 = v;
            a1 = apduBytes.get(pos); pos += 1;
            a2 = apduBytes.get(pos); pos += 1;

            v = bytesToShort(a1, a2);
            value2 = v;
            a1 = apduBytes.get(pos); pos += 1;
            a2 = apduBytes.get(pos); pos += 1;

            v = bytesToShort(a1, a2);
            value3 = v;
            a1 = apduBytes.get(pos); pos += 1;
            a2 = apduBytes.get(pos); pos += 1;

            v = bytesToShort(a1, a2);
            value4 = v;
            a1 = apduBytes.get(pos); pos += 1;
            a2 = apduBytes.get(pos); pos += 1;

            v = bytesToShort(a1, a2);
            value5 = v;
            a1 = apduBytes.get(pos); pos += 1;
            a2 = apduBytes.get(pos); pos += 1;

            v = bytesToShort(a1, a2);
            value6 = v;

            // Reads a trailing little-endian int after one skipped byte; the value is not kept.
            bytesToInt(apduBytes.get(pos + 5), apduBytes.get(pos + 4), apduBytes.get(pos + 3),
                    apduBytes.get(pos + 2));
        }
    }

    public static class KeyFile {
        /**
         * Every slot is filled at construction, so records[i] is never null for i from 0 to 7.
         */
        public KeyRecord[] records = new KeyRecord[8];
        public PairSkipper skipper = new PairSkipper();
        public ShortField header = new ShortField();
        public long counter;

        public KeyFile() {
            for (int i = 0; i < 8; i += 1) {
                records[i] = new KeyRecord();
            }
            counter = 0;
        }
    }

    public static class ShortField {
        public short value = 0;

        /**
         * Always reads indices 0 and 1 of the list, low byte first, whatever offset the caller
         * intends.
         */
        public void parse(ArrayList<Byte> apduBytes) {
            value = bytesToShort(apduBytes.get(0), apduBytes.get(1));
        }
    }
}
