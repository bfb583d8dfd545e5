/*
 * Models a flat protocol-buffer message of 124 optional string values and converts it to and from
 * the nano wire format. clear() resets every value to the empty string and marks the cached size
 * unknown. writeTo and computeSerializedSize apply the same emptiness test to each field, so the
 * size reported matches the bytes emitted. readFrom loops over incoming tags, storing each
 * recognised string and skipping anything else; mergeFrom and both parseFrom methods route through
 * it. The constructor, writeTo, computeSerializedSize, readFrom and both parseFrom methods first
 * ask PatchProxy for a replacement result and return it in place of their own work when one is
 * given.
 */
package com.kuaishou.dfp.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * The class adds no extension or unknown-field storage, so any tag outside the 124 known string
 * tags is dropped while reading and never reproduced by writeTo. Declaration order has no effect
 * on the wire layout. Only the numbers passed in writeTo and computeSerializedSize and the case
 * labels in readFrom define it, and all three must agree.
 */
public final class SpStore extends MessageNano {
  /**
   * Shared zero-length array handed out by emptyArray(); it starts null and is created at most
   * once. It is volatile so that a thread seeing a non-null reference outside the lock also sees a
   * fully constructed array, which the double-checked locking in emptyArray relies on.
   */
  private static volatile SpStore[] _emptyArray;
  /**
   * Each fieldN is sent as field number N with the length-delimited wire type, so its tag is
   * N*8+2: field1 gives 10, field2 gives 18. The empty string doubles as absent: clear() assigns
   * it, writeTo omits it, and a parsed instance keeps it when the tag never appears. writeTo and
   * computeSerializedSize call equals on every field, so each must hold a non-null String before
   * either runs, or a NullPointerException is thrown.
   */
  public String field1;
  public String field2;
  public String field3;
  public String field4;
  public String field5;
  public String field6;
  public String field7;
  public String field8;
  public String field9;
  public String field10;
  public String field11;
  public String field12;
  public String field13;
  public String field14;
  /**
   * field15 is the last value whose tag fits in a single varint byte: 15*8+2 = 122, below the 128
   * limit of one seven-bit group.
   */
  public String field15;
  /**
   * From field16 on, tags need two varint bytes: 16*8+2 = 130, which is above 127. Every value
   * from here to field124 therefore costs one more byte of framing than field1 through field15.
   */
  public String field16;
  public String field17;
  public String field18;
  public String field19;
  public String field20;
  public String field21;
  public String field22;
  public String field23;
  public String field24;
  public String field25;
  public String field26;
  public String field27;
  public String field28;
  public String field29;
  public String field30;
  public String field31;
  public String field32;
  public String field33;
  public String field34;
  public String field35;
  public String field36;
  public String field37;
  public String field38;
  public String field39;
  public String field40;
  public String field41;
  public String field42;
  public String field43;
  public String field44;
  public String field45;
  public String field46;
  public String field47;
  public String field48;
  public String field49;
  public String field50;
  public String field51;
  public String field52;
  public String field53;
  public String field54;
  public String field55;
  public String field56;
  public String field57;
  public String field58;
  public String field59;
  public String field60;
  public String field61;
  public String field62;
  public String field63;
  public String field64;
  public String field65;
  public String field66;
  public String field67;
  public String field68;
  public String field69;
  public String field70;
  public String field71;
  public String field72;
  public String field73;
  public String field74;
  public String field75;
  public String field76;
  public String field77;
  public String field78;
  public String field79;
  public String field80;
  public String field81;
  public String field82;
  public String field83;
  public String field84;
  public String field85;
  public String field86;
  public String field87;
  public String field88;
  public String field89;
  public String field90;
  public String field91;
  public String field92;
  public String field93;
  public String field94;
  public String field95;
  public String field96;
  public String field97;
  public String field98;
  public String field99;
  public String field100;
  public String field101;
  public String field102;
  public String field103;
  public String field104;
  public String field105;
  public String field106;
  public String field107;
  public String field108;
  public String field109;
  public String field110;
  public String field111;
  public String field112;
  public String field113;
  public String field114;
  public String field115;
  public String field116;
  public String field117;
  public String field118;
  public String field119;
  public String field120;
  public String field121;
  public String field122;
  public String field123;
  /**
   * field124 is the highest number used; its tag is 124*8+2 = 994, the last case label in
   * readFrom. It still takes two varint bytes, since two bytes reach 16383.
   */
  public String field124;

  /**
   * Returns one zero-length SpStore array shared by all callers, built lazily on first use.
   * Because its length is zero nothing can be stored in it, so handing the same object to every
   * caller has no visible effect and avoids an allocation per call.
   */
  public static SpStore[] emptyArray() {
    // Fast path without locking: once the array exists, every later call returns without touching
    // the lock.
    if (_emptyArray == null) {
      // The lock is the static InternalNano.LAZY_INIT_LOCK, so this initialisation is serialised
      // with any other lazy initialisation that uses the same lock.
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        // Checked again under the lock because another thread may have created the array between
        // the first check and acquiring the lock; without it, two different arrays could be handed
        // out.
        if (_emptyArray == null) {
          _emptyArray = new SpStore[0];
        }
      }
    }
    // Reads the volatile field once more; after the block above it is non-null on every path.
    return _emptyArray;
  }

  /**
   * Creates an instance whose fields are all "" and whose cached size is -1 by delegating to
   * clear(), so a fresh object serializes none of its own fields.
   */
  public SpStore() {
    // When PatchProxy.applyVoid reports true, the constructor returns before clear(). That leaves
    // every String field at its Java default of null, so the fields must be assigned before
    // writeTo or computeSerializedSize is called on such an instance.
    if (PatchProxy.applyVoid(this, SpStore.class, "1")) {
      return;
    }
  
    // clear() establishes the non-null invariant. The parseFrom methods rely on it because
    // readFrom only overwrites fields whose tags appear in the input.
    clear();
  }

  /**
   * Resets the instance in place to its default state and returns the same object, so it can be
   * chained or reused between parses; nothing is allocated. Calling readFrom right after clear()
   * gives the same field values as parsing into a new instance.
   */
  public SpStore clear() {
    // Each field is set to the empty string rather than null so the equals checks in writeTo and
    // computeSerializedSize can run. It also makes an unset value indistinguishable from an
    // explicit "" on the wire.
    field1 = "";
    field2 = "";
    field3 = "";
    field4 = "";
    field5 = "";
    field6 = "";
    field7 = "";
    field8 = "";
    field9 = "";
    field10 = "";
    field11 = "";
    field12 = "";
    field13 = "";
    field14 = "";
    field15 = "";
    field16 = "";
    field17 = "";
    field18 = "";
    field19 = "";
    field20 = "";
    field21 = "";
    field22 = "";
    field23 = "";
    field24 = "";
    field25 = "";
    field26 = "";
    field27 = "";
    field28 = "";
    field29 = "";
    field30 = "";
    field31 = "";
    field32 = "";
    field33 = "";
    field34 = "";
    field35 = "";
    field36 = "";
    field37 = "";
    field38 = "";
    field39 = "";
    field40 = "";
    field41 = "";
    field42 = "";
    field43 = "";
    field44 = "";
    field45 = "";
    field46 = "";
    field47 = "";
    field48 = "";
    field49 = "";
    field50 = "";
    field51 = "";
    field52 = "";
    field53 = "";
    field54 = "";
    field55 = "";
    field56 = "";
    field57 = "";
    field58 = "";
    field59 = "";
    field60 = "";
    field61 = "";
    field62 = "";
    field63 = "";
    field64 = "";
    field65 = "";
    field66 = "";
    field67 = "";
    field68 = "";
    field69 = "";
    field70 = "";
    field71 = "";
    field72 = "";
    field73 = "";
    field74 = "";
    field75 = "";
    field76 = "";
    field77 = "";
    field78 = "";
    field79 = "";
    field80 = "";
    field81 = "";
    field82 = "";
    field83 = "";
    field84 = "";
    field85 = "";
    field86 = "";
    field87 = "";
    field88 = "";
    field89 = "";
    field90 = "";
    field91 = "";
    field92 = "";
    field93 = "";
    field94 = "";
    field95 = "";
    field96 = "";
    field97 = "";
    field98 = "";
    field99 = "";
    field100 = "";
    field101 = "";
    field102 = "";
    field103 = "";
    field104 = "";
    field105 = "";
    field106 = "";
    field107 = "";
    field108 = "";
    field109 = "";
    field110 = "";
    field111 = "";
    field112 = "";
    field113 = "";
    field114 = "";
    field115 = "";
    field116 = "";
    field117 = "";
    field118 = "";
    field119 = "";
    field120 = "";
    field121 = "";
    field122 = "";
    field123 = "";
    field124 = "";
    // -1 is the MessageNano marker for a size not yet computed. It must be reset here because
    // every field just changed, and a previously cached byte count would describe the old
    // contents.
    cachedSize = -1;
    // Returns this so a cleared instance can be passed straight to readFrom or to a serializer.
    return this;
  }

  /**
   * Emits every non-empty field as a length-delimited string in ascending field-number order, then
   * lets the base class append its own output. The output buffer is sized from
   * computeSerializedSize, so any change in which fields are written must be mirrored there, or
   * the written length will not match the computed one.
   */
  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    // A true result means the call was handled by the patch and this method writes nothing.
    if (PatchProxy.applyVoidOneRefs(output, this, SpStore.class, "2")) {
      return;
    }
    
    // Empty strings are skipped entirely: writing field1 = "" would cost two bytes (tag 10 and
    // length 0) and parse back to the same "" anyway. Example: field1 = "abc" writes tag 10,
    // length 3 and the three UTF-8 bytes, five bytes in total.
    if (!this.field1.equals("")) {
      output.writeString(1, this.field1);
    }
    if (!this.field2.equals("")) {
      output.writeString(2, this.field2);
    }
    if (!this.field3.equals("")) {
      output.writeString(3, this.field3);
    }
    if (!this.field4.equals("")) {
      output.writeString(4, this.field4);
    }
    if (!this.field5.equals("")) {
      output.writeString(5, this.field5);
    }
    if (!this.field6.equals("")) {
      output.writeString(6, this.field6);
    }
    if (!this.field7.equals("")) {
      output.writeString(7, this.field7);
    }
    if (!this.field8.equals("")) {
      output.writeString(8, this.field8);
    }
    if (!this.field9.equals("")) {
      output.writeString(9, this.field9);
    }
    if (!this.field10.equals("")) {
      output.writeString(10, this.field10);
    }
    if (!this.field11.equals("")) {
      output.writeString(11, this.field11);
    }
    if (!this.field12.equals("")) {
      output.writeString(12, this.field12);
    }
    if (!this.field13.equals("")) {
      output.writeString(13, this.field13);
    }
    if (!this.field14.equals("")) {
      output.writeString(14, this.field14);
    }
    if (!this.field15.equals("")) {
      output.writeString(15, this.field15);
    }
    // field16 is the first write whose tag, 130, is emitted as two varint bytes; the length and
    // value bytes that follow are encoded the same way as for lower fields.
    if (!this.field16.equals("")) {
      output.writeString(16, this.field16);
    }
    if (!this.field17.equals("")) {
      output.writeString(17, this.field17);
    }
    if (!this.field18.equals("")) {
      output.writeString(18, this.field18);
    }
    if (!this.field19.equals("")) {
      output.writeString(19, this.field19);
    }
    if (!this.field20.equals("")) {
      output.writeString(20, this.field20);
    }
    if (!this.field21.equals("")) {
      output.writeString(21, this.field21);
    }
    if (!this.field22.equals("")) {
      output.writeString(22, this.field22);
    }
    if (!this.field23.equals("")) {
      output.writeString(23, this.field23);
    }
    if (!this.field24.equals("")) {
      output.writeString(24, this.field24);
    }
    if (!this.field25.equals("")) {
      output.writeString(25, this.field25);
    }
    if (!this.field26.equals("")) {
      output.writeString(26, this.field26);
    }
    if (!this.field27.equals("")) {
      output.writeString(27, this.field27);
    }
    if (!this.field28.equals("")) {
      output.writeString(28, this.field28);
    }
    if (!this.field29.equals("")) {
      output.writeString(29, this.field29);
    }
    if (!this.field30.equals("")) {
      output.writeString(30, this.field30);
    }
    if (!this.field31.equals("")) {
      output.writeString(31, this.field31);
    }
    if (!this.field32.equals("")) {
      output.writeString(32, this.field32);
    }
    if (!this.field33.equals("")) {
      output.writeString(33, this.field33);
    }
    if (!this.field34.equals("")) {
      output.writeString(34, this.field34);
    }
    if (!this.field35.equals("")) {
      output.writeString(35, this.field35);
    }
    if (!this.field36.equals("")) {
      output.writeString(36, this.field36);
    }
    if (!this.field37.equals("")) {
      output.writeString(37, this.field37);
    }
    if (!this.field38.equals("")) {
      output.writeString(38, this.field38);
    }
    if (!this.field39.equals("")) {
      output.writeString(39, this.field39);
    }
    if (!this.field40.equals("")) {
      output.writeString(40, this.field40);
    }
    if (!this.field41.equals("")) {
      output.writeString(41, this.field41);
    }
    if (!this.field42.equals("")) {
      output.writeString(42, this.field42);
    }
    if (!this.field43.equals("")) {
      output.writeString(43, this.field43);
    }
    if (!this.field44.equals("")) {
      output.writeString(44, this.field44);
    }
    if (!this.field45.equals("")) {
      output.writeString(45, this.field45);
    }
    if (!this.field46.equals("")) {
      output.writeString(46, this.field46);
    }
    if (!this.field47.equals("")) {
      output.writeString(47, this.field47);
    }
    if (!this.field48.equals("")) {
      output.writeString(48, this.field48);
    }
    if (!this.field49.equals("")) {
      output.writeString(49, this.field49);
    }
    if (!this.field50.equals("")) {
      output.writeString(50, this.field50);
    }
    if (!this.field51.equals("")) {
      output.writeString(51, this.field51);
    }
    if (!this.field52.equals("")) {
      output.writeString(52, this.field52);
    }
    if (!this.field53.equals("")) {
      output.writeString(53, this.field53);
    }
    if (!this.field54.equals("")) {
      output.writeString(54, this.field54);
    }
    if (!this.field55.equals("")) {
      output.writeString(55, this.field55);
    }
    if (!this.field56.equals("")) {
      output.writeString(56, this.field56);
    }
    if (!this.field57.equals("")) {
      output.writeString(57, this.field57);
    }
    if (!this.field58.equals("")) {
      output.writeString(58, this.field58);
    }
    if (!this.field59.equals("")) {
      output.writeString(59, this.field59);
    }
    if (!this.field60.equals("")) {
      output.writeString(60, this.field60);
    }
    if (!this.field61.equals("")) {
      output.writeString(61, this.field61);
    }
    if (!this.field62.equals("")) {
      output.writeString(62, this.field62);
    }
    if (!this.field63.equals("")) {
      output.writeString(63, this.field63);
    }
    if (!this.field64.equals("")) {
      output.writeString(64, this.field64);
    }
    if (!this.field65.equals("")) {
      output.writeString(65, this.field65);
    }
    if (!this.field66.equals("")) {
      output.writeString(66, this.field66);
    }
    if (!this.field67.equals("")) {
      output.writeString(67, this.field67);
    }
    if (!this.field68.equals("")) {
      output.writeString(68, this.field68);
    }
    if (!this.field69.equals("")) {
      output.writeString(69, this.field69);
    }
    if (!this.field70.equals("")) {
      output.writeString(70, this.field70);
    }
    if (!this.field71.equals("")) {
      output.writeString(71, this.field71);
    }
    if (!this.field72.equals("")) {
      output.writeString(72, this.field72);
    }
    if (!this.field73.equals("")) {
      output.writeString(73, this.field73);
    }
    if (!this.field74.equals("")) {
      output.writeString(74, this.field74);
    }
    if (!this.field75.equals("")) {
      output.writeString(75, this.field75);
    }
    if (!this.field76.equals("")) {
      output.writeString(76, this.field76);
    }
    if (!this.field77.equals("")) {
      output.writeString(77, this.field77);
    }
    if (!this.field78.equals("")) {
      output.writeString(78, this.field78);
    }
    if (!this.field79.equals("")) {
      output.writeString(79, this.field79);
    }
    if (!this.field80.equals("")) {
      output.writeString(80, this.field80);
    }
    if (!this.field81.equals("")) {
      output.writeString(81, this.field81);
    }
    if (!this.field82.equals("")) {
      output.writeString(82, this.field82);
    }
    if (!this.field83.equals("")) {
      output.writeString(83, this.field83);
    }
    if (!this.field84.equals("")) {
      output.writeString(84, this.field84);
    }
    if (!this.field85.equals("")) {
      output.writeString(85, this.field85);
    }
    if (!this.field86.equals("")) {
      output.writeString(86, this.field86);
    }
    if (!this.field87.equals("")) {
      output.writeString(87, this.field87);
    }
    if (!this.field88.equals("")) {
      output.writeString(88, this.field88);
    }
    if (!this.field89.equals("")) {
      output.writeString(89, this.field89);
    }
    if (!this.field90.equals("")) {
      output.writeString(90, this.field90);
    }
    if (!this.field91.equals("")) {
      output.writeString(91, this.field91);
    }
    if (!this.field92.equals("")) {
      output.writeString(92, this.field92);
    }
    if (!this.field93.equals("")) {
      output.writeString(93, this.field93);
    }
    if (!this.field94.equals("")) {
      output.writeString(94, this.field94);
    }
    if (!this.field95.equals("")) {
      output.writeString(95, this.field95);
    }
    if (!this.field96.equals("")) {
      output.writeString(96, this.field96);
    }
    if (!this.field97.equals("")) {
      output.writeString(97, this.field97);
    }
    if (!this.field98.equals("")) {
      output.writeString(98, this.field98);
    }
    if (!this.field99.equals("")) {
      output.writeString(99, this.field99);
    }
    if (!this.field100.equals("")) {
      output.writeString(100, this.field100);
    }
    if (!this.field101.equals("")) {
      output.writeString(101, this.field101);
    }
    if (!this.field102.equals("")) {
      output.writeString(102, this.field102);
    }
    if (!this.field103.equals("")) {
      output.writeString(103, this.field103);
    }
    if (!this.field104.equals("")) {
      output.writeString(104, this.field104);
    }
    if (!this.field105.equals("")) {
      output.writeString(105, this.field105);
    }
    if (!this.field106.equals("")) {
      output.writeString(106, this.field106);
    }
    if (!this.field107.equals("")) {
      output.writeString(107, this.field107);
    }
    if (!this.field108.equals("")) {
      output.writeString(108, this.field108);
    }
    if (!this.field109.equals("")) {
      output.writeString(109, this.field109);
    }
    if (!this.field110.equals("")) {
      output.writeString(110, this.field110);
    }
    if (!this.field111.equals("")) {
      output.writeString(111, this.field111);
    }
    if (!this.field112.equals("")) {
      output.writeString(112, this.field112);
    }
    if (!this.field113.equals("")) {
      output.writeString(113, this.field113);
    }
    if (!this.field114.equals("")) {
      output.writeString(114, this.field114);
    }
    if (!this.field115.equals("")) {
      output.writeString(115, this.field115);
    }
    if (!this.field116.equals("")) {
      output.writeString(116, this.field116);
    }
    if (!this.field117.equals("")) {
      output.writeString(117, this.field117);
    }
    if (!this.field118.equals("")) {
      output.writeString(118, this.field118);
    }
    if (!this.field119.equals("")) {
      output.writeString(119, this.field119);
    }
    if (!this.field120.equals("")) {
      output.writeString(120, this.field120);
    }
    if (!this.field121.equals("")) {
      output.writeString(121, this.field121);
    }
    if (!this.field122.equals("")) {
      output.writeString(122, this.field122);
    }
    if (!this.field123.equals("")) {
      output.writeString(123, this.field123);
    }
    // Last field written. Because fields go out in ascending number order, readFrom sees tags from
    // 10 up to 994 in that order, though its switch does not depend on the order.
    if (!this.field124.equals("")) {
      output.writeString(124, this.field124);
    }
    // Called last so anything the base class writes follows the known fields.
    // computeSerializedSize starts from the base class's size, so both methods account for the
    // same extra bytes.
    super.writeTo(output);
  }

  /**
   * Returns the exact byte count writeTo would produce. For each non-empty field it sums the tag
   * size, the varint size of the UTF-8 byte length and the UTF-8 bytes themselves. It does not
   * store the result; caching in cachedSize is left to MessageNano, and clear() resets that cache
   * to -1.
   */
  public int computeSerializedSize() {
    // Any result other than the PatchProxyResult.class sentinel replaces the computed size. It is
    // unboxed through Number, so a patched value of any numeric boxed type is accepted.
    Object result = PatchProxy.apply(this, SpStore.class, "3");
    if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
    }
    // Starts from the base class's own size so the total covers whatever super.writeTo emits after
    // the fields.
    int size = super.computeSerializedSize();
    // Uses the same non-empty test as writeTo. Example: field1 = "abc" adds 1 tag byte + 1 length
    // byte + 3 data bytes = 5. field1 = "é" adds 1 + 1 + 2 = 4, because the length counts UTF-8
    // bytes, not chars.
    if (!this.field1.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.field1);
    }
    if (!this.field2.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.field2);
    }
    if (!this.field3.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.field3);
    }
    if (!this.field4.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.field4);
    }
    if (!this.field5.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.field5);
    }
    if (!this.field6.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.field6);
    }
    if (!this.field7.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.field7);
    }
    if (!this.field8.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.field8);
    }
    if (!this.field9.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.field9);
    }
    if (!this.field10.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.field10);
    }
    if (!this.field11.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.field11);
    }
    if (!this.field12.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(12, this.field12);
    }
    if (!this.field13.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(13, this.field13);
    }
    if (!this.field14.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(14, this.field14);
    }
    if (!this.field15.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(15, this.field15);
    }
    // From here the tag costs two bytes: field16 = "abc" adds 2 + 1 + 3 = 6. A 200-byte value in
    // field16 adds 2 + 2 + 200 = 204, because a length of 200 also needs two varint bytes.
    if (!this.field16.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(16, this.field16);
    }
    if (!this.field17.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(17, this.field17);
    }
    if (!this.field18.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(18, this.field18);
    }
    if (!this.field19.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(19, this.field19);
    }
    if (!this.field20.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(20, this.field20);
    }
    if (!this.field21.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(21, this.field21);
    }
    if (!this.field22.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(22, this.field22);
    }
    if (!this.field23.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(23, this.field23);
    }
    if (!this.field24.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(24, this.field24);
    }
    if (!this.field25.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(25, this.field25);
    }
    if (!this.field26.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(26, this.field26);
    }
    if (!this.field27.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(27, this.field27);
    }
    if (!this.field28.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(28, this.field28);
    }
    if (!this.field29.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(29, this.field29);
    }
    if (!this.field30.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(30, this.field30);
    }
    if (!this.field31.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(31, this.field31);
    }
    if (!this.field32.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(32, this.field32);
    }
    if (!this.field33.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(33, this.field33);
    }
    if (!this.field34.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(34, this.field34);
    }
    if (!this.field35.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(35, this.field35);
    }
    if (!this.field36.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(36, this.field36);
    }
    if (!this.field37.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(37, this.field37);
    }
    if (!this.field38.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(38, this.field38);
    }
    if (!this.field39.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(39, this.field39);
    }
    if (!this.field40.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(40, this.field40);
    }
    if (!this.field41.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(41, this.field41);
    }
    if (!this.field42.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(42, this.field42);
    }
    if (!this.field43.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(43, this.field43);
    }
    if (!this.field44.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(44, this.field44);
    }
    if (!this.field45.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(45, this.field45);
    }
    if (!this.field46.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(46, this.field46);
    }
    if (!this.field47.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(47, this.field47);
    }
    if (!this.field48.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(48, this.field48);
    }
    if (!this.field49.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(49, this.field49);
    }
    if (!this.field50.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(50, this.field50);
    }
    if (!this.field51.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(51, this.field51);
    }
    if (!this.field52.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(52, this.field52);
    }
    if (!this.field53.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(53, this.field53);
    }
    if (!this.field54.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(54, this.field54);
    }
    if (!this.field55.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(55, this.field55);
    }
    if (!this.field56.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(56, this.field56);
    }
    if (!this.field57.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(57, this.field57);
    }
    if (!this.field58.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(58, this.field58);
    }
    if (!this.field59.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(59, this.field59);
    }
    if (!this.field60.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(60, this.field60);
    }
    if (!this.field61.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(61, this.field61);
    }
    if (!this.field62.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(62, this.field62);
    }
    if (!this.field63.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(63, this.field63);
    }
    if (!this.field64.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(64, this.field64);
    }
    if (!this.field65.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(65, this.field65);
    }
    if (!this.field66.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(66, this.field66);
    }
    if (!this.field67.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(67, this.field67);
    }
    if (!this.field68.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(68, this.field68);
    }
    if (!this.field69.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(69, this.field69);
    }
    if (!this.field70.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(70, this.field70);
    }
    if (!this.field71.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(71, this.field71);
    }
    if (!this.field72.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(72, this.field72);
    }
    if (!this.field73.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(73, this.field73);
    }
    if (!this.field74.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(74, this.field74);
    }
    if (!this.field75.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(75, this.field75);
    }
    if (!this.field76.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(76, this.field76);
    }
    if (!this.field77.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(77, this.field77);
    }
    if (!this.field78.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(78, this.field78);
    }
    if (!this.field79.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(79, this.field79);
    }
    if (!this.field80.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(80, this.field80);
    }
    if (!this.field81.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(81, this.field81);
    }
    if (!this.field82.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(82, this.field82);
    }
    if (!this.field83.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(83, this.field83);
    }
    if (!this.field84.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(84, this.field84);
    }
    if (!this.field85.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(85, this.field85);
    }
    if (!this.field86.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(86, this.field86);
    }
    if (!this.field87.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(87, this.field87);
    }
    if (!this.field88.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(88, this.field88);
    }
    if (!this.field89.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(89, this.field89);
    }
    if (!this.field90.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(90, this.field90);
    }
    if (!this.field91.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(91, this.field91);
    }
    if (!this.field92.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(92, this.field92);
    }
    if (!this.field93.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(93, this.field93);
    }
    if (!this.field94.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(94, this.field94);
    }
    if (!this.field95.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(95, this.field95);
    }
    if (!this.field96.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(96, this.field96);
    }
    if (!this.field97.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(97, this.field97);
    }
    if (!this.field98.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(98, this.field98);
    }
    if (!this.field99.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(99, this.field99);
    }
    if (!this.field100.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(100, this.field100);
    }
    if (!this.field101.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(101, this.field101);
    }
    if (!this.field102.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(102, this.field102);
    }
    if (!this.field103.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(103, this.field103);
    }
    if (!this.field104.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(104, this.field104);
    }
    if (!this.field105.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(105, this.field105);
    }
    if (!this.field106.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(106, this.field106);
    }
    if (!this.field107.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(107, this.field107);
    }
    if (!this.field108.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(108, this.field108);
    }
    if (!this.field109.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(109, this.field109);
    }
    if (!this.field110.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(110, this.field110);
    }
    if (!this.field111.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(111, this.field111);
    }
    if (!this.field112.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(112, this.field112);
    }
    if (!this.field113.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(113, this.field113);
    }
    if (!this.field114.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(114, this.field114);
    }
    if (!this.field115.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(115, this.field115);
    }
    if (!this.field116.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(116, this.field116);
    }
    if (!this.field117.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(117, this.field117);
    }
    if (!this.field118.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(118, this.field118);
    }
    if (!this.field119.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(119, this.field119);
    }
    if (!this.field120.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(120, this.field120);
    }
    if (!this.field121.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(121, this.field121);
    }
    if (!this.field122.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(122, this.field122);
    }
    if (!this.field123.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(123, this.field123);
    }
    // Final field. An instance with all 124 values empty yields only the base class's size.
    if (!this.field124.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(124, this.field124);
    }
    // The total matches writeTo only while the fields stay unchanged. Reassigning a field between
    // this call and writeTo makes the computed size describe different bytes from the ones
    // written.
    return size;
  }

  /**
   * Satisfies the MessageNano contract by delegating to readFrom. The return type here is only
   * MessageNano, so callers wanting an SpStore without a cast should call readFrom directly.
   */
  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    // Merging and reading are the same operation here: fields present in the input overwrite
    // current values, and absent ones keep theirs.
    return readFrom(input);
  }

  /**
   * Reads tags until the input is exhausted or an end-group tag appears, assigning each recognised
   * length-delimited string to its field, then returns this. It does not clear first, so reading
   * into a populated instance merges: a field absent from the input keeps its prior value, and a
   * repeated field ends with its last occurrence. Malformed or truncated input surfaces as an
   * IOException from the underlying reads, and fields already assigned stay changed.
   */
  public SpStore readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    {
        // The extra braces only scope the local result. A non-sentinel value from PatchProxy is
        // cast to SpStore and returned without reading any input.
        Object result = PatchProxy.applyOneRefs(input, this, SpStore.class, "4");
        if (result != PatchProxyResult.class) {
            return (SpStore) result;
        }
    }
    
    // Handles one field per iteration; each case either consumes a whole field and breaks back
    // here, or returns.
    while (true) {
      // A tag packs field number and wire type as number*8+type. For example, 10 is field 1 with
      // wire type 2 (length-delimited).
      int tag = input.readTag();
      switch (tag) {
        // readTag yields 0 once the input is exhausted up to its current limit, which is the
        // normal end of a message.
        case 0:
          return this;
        // Any tag not listed below lands here and is skipped without changing any field. That
        // includes other field numbers and a known number with another wire type; tag 8, for
        // instance, is field 1 sent as a varint.
        default: {
          // parseUnknownField skips the field's bytes and returns false only for an end-group tag,
          // which stops reading here.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // The case labels are N*8+2 for N from 1 to 124, in ascending order; placing the default
        // case before them does not affect which case matches.
        case 10: {
          // readString reads a varint byte length and decodes that many bytes as UTF-8 into a
          // String. An empty value on the wire therefore resets the field to "".
          this.field1 = input.readString();
          break;
        }
        case 18: {
          this.field2 = input.readString();
          break;
        }
        case 26: {
          this.field3 = input.readString();
          break;
        }
        case 34: {
          this.field4 = input.readString();
          break;
        }
        case 42: {
          this.field5 = input.readString();
          break;
        }
        case 50: {
          this.field6 = input.readString();
          break;
        }
        case 58: {
          this.field7 = input.readString();
          break;
        }
        case 66: {
          this.field8 = input.readString();
          break;
        }
        case 74: {
          this.field9 = input.readString();
          break;
        }
        case 82: {
          this.field10 = input.readString();
          break;
        }
        case 90: {
          this.field11 = input.readString();
          break;
        }
        case 98: {
          this.field12 = input.readString();
          break;
        }
        case 106: {
          this.field13 = input.readString();
          break;
        }
        case 114: {
          this.field14 = input.readString();
          break;
        }
        // Tag 122 is field15, the last single-byte tag. The next case, 130, spans two bytes on the
        // wire, but readTag has already combined them into one int.
        case 122: {
          this.field15 = input.readString();
          break;
        }
        case 130: {
          this.field16 = input.readString();
          break;
        }
        case 138: {
          this.field17 = input.readString();
          break;
        }
        case 146: {
          this.field18 = input.readString();
          break;
        }
        case 154: {
          this.field19 = input.readString();
          break;
        }
        case 162: {
          this.field20 = input.readString();
          break;
        }
        case 170: {
          this.field21 = input.readString();
          break;
        }
        case 178: {
          this.field22 = input.readString();
          break;
        }
        case 186: {
          this.field23 = input.readString();
          break;
        }
        case 194: {
          this.field24 = input.readString();
          break;
        }
        case 202: {
          this.field25 = input.readString();
          break;
        }
        case 210: {
          this.field26 = input.readString();
          break;
        }
        case 218: {
          this.field27 = input.readString();
          break;
        }
        case 226: {
          this.field28 = input.readString();
          break;
        }
        case 234: {
          this.field29 = input.readString();
          break;
        }
        case 242: {
          this.field30 = input.readString();
          break;
        }
        case 250: {
          this.field31 = input.readString();
          break;
        }
        case 258: {
          this.field32 = input.readString();
          break;
        }
        case 266: {
          this.field33 = input.readString();
          break;
        }
        case 274: {
          this.field34 = input.readString();
          break;
        }
        case 282: {
          this.field35 = input.readString();
          break;
        }
        case 290: {
          this.field36 = input.readString();
          break;
        }
        case 298: {
          this.field37 = input.readString();
          break;
        }
        case 306: {
          this.field38 = input.readString();
          break;
        }
        case 314: {
          this.field39 = input.readString();
          break;
        }
        case 322: {
          this.field40 = input.readString();
          break;
        }
        case 330: {
          this.field41 = input.readString();
          break;
        }
        case 338: {
          this.field42 = input.readString();
          break;
        }
        case 346: {
          this.field43 = input.readString();
          break;
        }
        case 354: {
          this.field44 = input.readString();
          break;
        }
        case 362: {
          this.field45 = input.readString();
          break;
        }
        case 370: {
          this.field46 = input.readString();
          break;
        }
        case 378: {
          this.field47 = input.readString();
          break;
        }
        case 386: {
          this.field48 = input.readString();
          break;
        }
        case 394: {
          this.field49 = input.readString();
          break;
        }
        case 402: {
          this.field50 = input.readString();
          break;
        }
        case 410: {
          this.field51 = input.readString();
          break;
        }
        case 418: {
          this.field52 = input.readString();
          break;
        }
        case 426: {
          this.field53 = input.readString();
          break;
        }
        case 434: {
          this.field54 = input.readString();
          break;
        }
        case 442: {
          this.field55 = input.readString();
          break;
        }
        case 450: {
          this.field56 = input.readString();
          break;
        }
        case 458: {
          this.field57 = input.readString();
          break;
        }
        case 466: {
          this.field58 = input.readString();
          break;
        }
        case 474: {
          this.field59 = input.readString();
          break;
        }
        case 482: {
          this.field60 = input.readString();
          break;
        }
        case 490: {
          this.field61 = input.readString();
          break;
        }
        case 498: {
          this.field62 = input.readString();
          break;
        }
        case 506: {
          this.field63 = input.readString();
          break;
        }
        case 514: {
          this.field64 = input.readString();
          break;
        }
        case 522: {
          this.field65 = input.readString();
          break;
        }
        case 530: {
          this.field66 = input.readString();
          break;
        }
        case 538: {
          this.field67 = input.readString();
          break;
        }
        case 546: {
          this.field68 = input.readString();
          break;
        }
        case 554: {
          this.field69 = input.readString();
          break;
        }
        case 562: {
          this.field70 = input.readString();
          break;
        }
        case 570: {
          this.field71 = input.readString();
          break;
        }
        case 578: {
          this.field72 = input.readString();
          break;
        }
        case 586: {
          this.field73 = input.readString();
          break;
        }
        case 594: {
          this.field74 = input.readString();
          break;
        }
        case 602: {
          this.field75 = input.readString();
          break;
        }
        case 610: {
          this.field76 = input.readString();
          break;
        }
        case 618: {
          this.field77 = input.readString();
          break;
        }
        case 626: {
          this.field78 = input.readString();
          break;
        }
        case 634: {
          this.field79 = input.readString();
          break;
        }
        case 642: {
          this.field80 = input.readString();
          break;
        }
        case 650: {
          this.field81 = input.readString();
          break;
        }
        case 658: {
          this.field82 = input.readString();
          break;
        }
        case 666: {
          this.field83 = input.readString();
          break;
        }
        case 674: {
          this.field84 = input.readString();
          break;
        }
        case 682: {
          this.field85 = input.readString();
          break;
        }
        case 690: {
          this.field86 = input.readString();
          break;
        }
        case 698: {
          this.field87 = input.readString();
          break;
        }
        case 706: {
          this.field88 = input.readString();
          break;
        }
        case 714: {
          this.field89 = input.readString();
          break;
        }
        case 722: {
          this.field90 = input.readString();
          break;
        }
        case 730: {
          this.field91 = input.readString();
          break;
        }
        case 738: {
          this.field92 = input.readString();
          break;
        }
        case 746: {
          this.field93 = input.readString();
          break;
        }
        case 754: {
          this.field94 = input.readString();
          break;
        }
        case 762: {
          this.field95 = input.readString();
          break;
        }
        case 770: {
          this.field96 = input.readString();
          break;
        }
        case 778: {
          this.field97 = input.readString();
          break;
        }
        case 786: {
          this.field98 = input.readString();
          break;
        }
        case 794: {
          this.field99 = input.readString();
          break;
        }
        case 802: {
          this.field100 = input.readString();
          break;
        }
        case 810: {
          this.field101 = input.readString();
          break;
        }
        case 818: {
          this.field102 = input.readString();
          break;
        }
        case 826: {
          this.field103 = input.readString();
          break;
        }
        case 834: {
          this.field104 = input.readString();
          break;
        }
        case 842: {
          this.field105 = input.readString();
          break;
        }
        case 850: {
          this.field106 = input.readString();
          break;
        }
        case 858: {
          this.field107 = input.readString();
          break;
        }
        case 866: {
          this.field108 = input.readString();
          break;
        }
        case 874: {
          this.field109 = input.readString();
          break;
        }
        case 882: {
          this.field110 = input.readString();
          break;
        }
        case 890: {
          this.field111 = input.readString();
          break;
        }
        case 898: {
          this.field112 = input.readString();
          break;
        }
        case 906: {
          this.field113 = input.readString();
          break;
        }
        case 914: {
          this.field114 = input.readString();
          break;
        }
        case 922: {
          this.field115 = input.readString();
          break;
        }
        case 930: {
          this.field116 = input.readString();
          break;
        }
        case 938: {
          this.field117 = input.readString();
          break;
        }
        case 946: {
          this.field118 = input.readString();
          break;
        }
        case 954: {
          this.field119 = input.readString();
          break;
        }
        case 962: {
          this.field120 = input.readString();
          break;
        }
        case 970: {
          this.field121 = input.readString();
          break;
        }
        case 978: {
          this.field122 = input.readString();
          break;
        }
        case 986: {
          this.field123 = input.readString();
          break;
        }
        // Tag 994 is field124. There is no further case, so field numbers above 124 fall to the
        // default branch and are discarded.
        case 994: {
          this.field124 = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Parses a complete serialized message from a byte array into a freshly constructed, cleared
   * instance, so every field absent from the data is "". MessageNano.mergeFrom wraps the array and
   * drives mergeFrom, and therefore readFrom. Malformed data is reported as
   * InvalidProtocolBufferNanoException.
   */
  public static SpStore parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    {
        // A static method has no receiver, so null is passed in its place. A non-sentinel result
        // is returned as the parsed message without reading data.
        Object result = PatchProxy.applyOneRefs(data, (Object) null, SpStore.class, "5");
        if (result != PatchProxyResult.class) {
            return (SpStore) result;
        }
    }
    
    // Parsing into new SpStore() rather than a reused instance keeps values from an earlier parse
    // from carrying over.
    return MessageNano.mergeFrom(new SpStore(), data);
  }

  /**
   * Reads one message from an already positioned stream into a new cleared instance. It consumes
   * fields up to the input's current limit or an end-group tag, so a caller reading this message
   * from inside a larger stream must set a limit for its length first.
   */
  public static SpStore parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    {
        // Same PatchProxy check as the byte-array overload; a non-sentinel result is returned and
        // the stream is not read.
        Object result = PatchProxy.applyOneRefs(input, (Object) null, SpStore.class, "6");
        if (result != PatchProxyResult.class) {
            return (SpStore) result;
        }
    }
    
    // Delegates straight to readFrom, so any IOException from a truncated or malformed stream
    // reaches the caller as thrown by the reads.
    return new SpStore().readFrom(input);
  }
}
