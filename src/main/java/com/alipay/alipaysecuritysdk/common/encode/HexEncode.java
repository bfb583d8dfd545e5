/*
 * Converts bytes to hexadecimal text and back. A shared HexEncoder holds the lowercase digit table
 * and a reverse table from ASCII digit to nibble value. The encode overloads write two lowercase
 * digits per byte to a stream or array, while toHex builds an uppercase string on its own. The
 * decode methods skip whitespace at the end and around each digit, join two digits into one byte,
 * and wrap stream IOExceptions in RuntimeException.
 */
package com.alipay.alipaysecuritysdk.common.encode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HexEncode {

  public static class HexEncoder {

    /**
     * 十六进制
     */
    public final byte[] hexChars = {
        '0', '1', '2', '3',
        '4', '5', '6', '7',
        '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f'
    };

    /**
     * 解码表
     */
    public final byte[] decodeTable = new byte[128];

    /**
     * Fills decodeTable before any encode or decode reads it.
     */
    public HexEncoder() {
      initTables();
    }

    public void initTables() {
      for (int i = 0; i < hexChars.length; i++) {

        // All digit characters are below 128, so they fit the 128-entry table; '0' maps to 0 and
        // 'f' to 15.
        this.decodeTable[hexChars[i]] = (byte) i;
      }

      // Uppercase letters copy the lowercase values, so 'A' and 'a' both decode to 10.
      this.decodeTable['A'] = this.decodeTable['a'];
      this.decodeTable['B'] = this.decodeTable['b'];
      this.decodeTable['C'] = this.decodeTable['c'];
      this.decodeTable['D'] = this.decodeTable['d'];
      this.decodeTable['E'] = this.decodeTable['e'];
      this.decodeTable['F'] = this.decodeTable['f'];
    }

    /**
     * 核心十六进制数据编码方法，编码后的结果被写入out对象
     */
    public int encodeBytes(byte[] data, int off, int length, OutputStream out)
        throws IOException {

      for (int i = off; i < (off + length); i++) {

        // Masking with 0xff turns a negative byte into 0..255. For byte 0xAB, v is 171, the high
        // nibble 10 writes 'a' and the low nibble 11 writes 'b'.
        int v = data[i] & 0xff;
        out.write(hexChars[(v >>> 4)]);
        out.write(hexChars[(v & 0xf)]);
      }

      // The loop writes exactly two characters per input byte, so the count is twice the length.
      return length * 2;
    }

    /**
     * 十六进制数据解码方法
     */
    public int decodeString(String data, OutputStream out) throws IOException {
      int length = 0;
      int end = data.length();

      // Trailing whitespace is cut first so that a final newline is never read as a digit.
      while ((end > 0) && (isWhitespace(data.charAt(end - 1)))) {

        end--;
      }

      for (int i = 0; i < end; ) {
        // Whitespace may sit before either digit, so "4f", "4 f" and " 4\nf" all decode to the
        // byte 0x4F.
        while ((i < end) && (isWhitespace(data.charAt(i)))) {
          i++;
        }

        byte b1 = this.decodeTable[data.charAt(i++)];

        while ((i < end) && (isWhitespace(data.charAt(i)))) {
          i++;
        }

        byte b2 = this.decodeTable[data.charAt(i++)];

        // The first digit forms the high nibble: '4' then 'f' gives (4 << 4) | 15 = 79.
        out.write((b1 << 4) | b2);

        length++;
      }

      return length;
    }

    public final boolean isWhitespace(char c) {
      return (c == '\n') || (c == '\r') || (c == '\t') || (c == ' ');
    }
  }

  /**
   * A single shared instance whose tables are written only in its constructor.
   */
  private static final HexEncoder encoder = new HexEncoder();

  private static void appendHex(StringBuffer sb, byte b) {
    // Shifting before masking keeps only the high nibble even for negative bytes. For byte -1, (-1
    // >> 4) & 0xf is 15, giving "FF". This path uses uppercase, unlike encodeBytes.
    sb.append("0123456789ABCDEF".charAt(b >> 4 & 0xf));
    sb.append("0123456789ABCDEF".charAt(b & 0xf));
  }

  public static byte[] encode(byte[] data) {
    return encode(data, 0, data.length);
  }

  public static String toHex(String s) {
    // getBytes here uses the platform default charset.
    return toHex(s.getBytes());
  }

  public static byte[] encode(byte[] data, int off, int length) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      encoder.encodeBytes(data, off, length, baos);
    } catch (IOException e) {
      throw new RuntimeException(new StringBuilder()
          .append("exception encoding HexEncode string: ").append(e)
          .toString());
    }

    return baos.toByteArray();
  }

  public static String toHex(byte[] b) {

    // A null array yields an empty string instead of an exception.
    if (null == b) {
      return "";
    }

    // The capacity is exact: two characters per byte.
    StringBuffer sb = new StringBuffer(b.length * 2);

    for (int i = 0; i < b.length; i++) {
      appendHex(sb, b[i]);
    }

    return sb.toString();
  }

  public static int encode(byte[] data, OutputStream out)
      throws IOException {
    return encoder.encodeBytes(data, 0, data.length, out);
  }

  public static int encode(byte[] data, int off, int length,
                           OutputStream out) throws IOException {
    return encoder.encodeBytes(data, off, length, out);
  }

  public static byte[] decode(String data) {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    try {
      encoder.decodeString(data, bOut);
    } catch (IOException e) {
      throw new RuntimeException(new StringBuilder()
          .append("exception decoding HexEncode string: ").append(e)
          .toString());
    }

    return bOut.toByteArray();
  }

  public static byte[] decode(byte[] data) {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    OutputStream out = bOut;
    try {
      // Follows the same trimming and pairing rules as decodeString, but reads bytes cast to char
      // and merges the second digit inline.
      int end = data.length;

      // skip trailing whitespace
      while ((end > 0) && (encoder.isWhitespace((char) data[end - 1]))) {
        end--;
      }

      for (int i = 0; i < end; ) {
        while ((i < end) && (encoder.isWhitespace((char) data[i]))) {
          i++;
        }

        byte b1 = encoder.decodeTable[data[i++]];

        while ((i < end) && (encoder.isWhitespace((char) data[i]))) {
          i++;
        }

        out.write((b1 << 4) | encoder.decodeTable[data[i++]]);
      }
    } catch (IOException e) {
      throw new RuntimeException(new StringBuilder()
          .append("exception decoding HexEncode string: ").append(e)
          .toString());
    }

    return bOut.toByteArray();
  }

  public static int decode(String data, OutputStream out)
      throws IOException {
    return encoder.decodeString(data, out);
  }
}
