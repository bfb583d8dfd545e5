/*
 * Keeps protocol buffer fields that were read but not recognized, grouped by tag, so they can be
 * written out again. Each tag maps to a list of Field2 values, with one subclass per wire type.
 * Each value reports its encoded size and writes itself when given the tag. addField picks the
 * subclass from the wire type and refuses to mix wire types under one tag. The map is a TreeMap
 * created on first use, which keeps tags in ascending order.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

public final class UnknownFieldSet {

    public Map<Integer, List<Field2>> fields;

    /**
     * The tag given to the constructor is not stored; writeTo receives the tag again from the
     * caller.
     */
    public abstract static class Field2 {
        public final WireType wireType;

        public Field2(int tag, WireType wireType){
            this.wireType = wireType;
        }

        public abstract void writeTo(int tag, ProtoWriter2 writer) throws IOException;

        /**
         * Returns size of value without fieldNumber and wireType included.
         */
        public abstract int size();
    }

    public static final class VarintField extends Field2 {

        public final Long value;

        public VarintField(int fieldNumber, Long value){
            super(fieldNumber, WireType.VARINT);
            this.value = value;
        }

        @Override
        public int size() {
            // Varint size grows with magnitude: values 0 to 127 take one byte, 128 takes two, and
            // negative longs take ten.
            return ProtoWriter2.computeVarint64Size(value);
        }

        @Override
        public void writeTo(int tag, ProtoWriter2 bufWriter) throws IOException {
            bufWriter.writeTag(tag, WireType.VARINT);
            bufWriter.writeRawVarint64(value);
        }
    }

    public static final class Fixed64Field extends Field2 {

        public final Long value;

        public Fixed64Field(int fieldNumber, Long value){
            super(fieldNumber, WireType.FIXED64);
            this.value = value;
        }

        @Override
        public void writeTo(int tag, ProtoWriter2 bufWriter) throws IOException {
            bufWriter.writeTag(tag, WireType.FIXED64);
            bufWriter.writeFixed64(value);
        }

        @Override
        public int size() {
            return 8;
        }
    }

    public static final class LengthDelimitedField extends Field2 {
        public final ByteString value;

        public LengthDelimitedField(int fieldNumber, ByteString value){
            super(fieldNumber, WireType.LENGTH_DELIMITED);
            this.value = value;
        }

        @Override
        public int size() {
            // Length prefix plus payload: a 300-byte value costs 2 + 300 = 302 bytes, because 300
            // needs a two-byte varint.
            return ProtoWriter2.computeVarint32Size(value.size()) + value.size();
        }

        @Override
        public void writeTo(int tag, ProtoWriter2 bufWriter) throws IOException {
            bufWriter.writeTag(tag, WireType.LENGTH_DELIMITED);
            // Written in the same order that size counts: tag, then the length varint, then the
            // raw bytes.
            bufWriter.writeRawVarint32(value.size());
            bufWriter.writeRawBytes(value.toByteArray());
        }
    }

    public static final class Fixed32Field extends Field2 {

        public final Integer value;

        public Fixed32Field(int fieldNumber, Integer value){
            super(fieldNumber, WireType.FIXED32);
            this.value = value;
        }

        @Override
        public void writeTo(int tag, ProtoWriter2 bufWriter) throws IOException {
            bufWriter.writeTag(tag, WireType.FIXED32);
            bufWriter.writeFixed32(value);
        }

        @Override
        public int size() {
            return 4;
        }
    }

    public final Map<Integer, List<Field2>> getFields() {
        if (fields == null) {
            fields = new TreeMap<Integer, List<Field2>>();
        }
        return fields;
    }

    public UnknownFieldSet(){
    }

    public UnknownFieldSet(UnknownFieldSet unknownFieldSet) {
        if ((unknownFieldSet.fields != null)) {
            // putAll copies references to the per-tag lists, so the copy and the source share
            // them, and adding under an existing tag in one shows in the other.
            getFields().putAll(unknownFieldSet.fields);
        }
    }

    public final <T> void addField(Map<Integer, List<Field2>> fields, int tag, T value,
                                   WireType wireType) throws IOException {
        // Works on the map passed in, which need not be this set's own map.
        List<Field2> list = fields.get(tag);
        if (list == null) {
            list = new ArrayList<Field2>();
            fields.put(tag, list);
        }

        Field2 field;

        // The value's runtime type must match the wire type: Long for VARINT and FIXED64, Integer
        // for FIXED32, ByteString for LENGTH_DELIMITED. A mismatch throws ClassCastException.
        switch (wireType) {
            case VARINT:
                field = new VarintField(tag, (Long) value);
                break;
            case FIXED32:
                field = new Fixed32Field(tag, (Integer) value);
                break;
            case FIXED64:
                field = new Fixed64Field(tag, (Long) value);
                break;
            case LENGTH_DELIMITED:
                field = new LengthDelimitedField(tag, (ByteString) value);
                break;
            default:
                throw new IllegalArgumentException("Unsupported wireType = " + wireType);
        }

        // Comparing with the first stored entry is enough, because every later addition passed the
        // same check. Example: a VARINT at tag 5 followed by a FIXED32 at tag 5 throws
        // IOException.
        if (list.size() > 0 && list.get(0).wireType != field.wireType) {
            throw new IOException(String.format(
                "Wire type %s differs from previous type %s for tag %s", field.wireType, list
                    .get(0).wireType, tag));
        }

        list.add(field);
    }
}
