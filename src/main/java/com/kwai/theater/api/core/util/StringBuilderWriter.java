/*
 * Adapts a StringBuilder to the java.io.Writer API so that text written through any Writer call
 * collects in memory. The builder is either created here or supplied by the caller and then
 * shared. getBuilder and toString expose what has been written. Closing and flushing do nothing,
 * so writing may continue after close.
 */
package com.kwai.theater.api.core.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = 4424285024471074820L;
    /**
     * Target of every write. When it comes through the constructor it is the caller's own builder,
     * so appends show up there as well.
     */
    private StringBuilder builder;

    public StringBuilderWriter() {
        if (PatchProxy.applyVoid(this, StringBuilderWriter.class, "1")) {
            return;
        }
        this.builder = new StringBuilder();
    }

    @Override
    public Writer append(char c) {
        Object result = PatchProxy.applyChar(StringBuilderWriter.class, "4", this, c);
        if (result != PatchProxyResult.class) {
            return (Writer) result;
        }
        this.builder.append(c);
        return this;
    }

    /**
     * There is nothing to release; the builder keeps its contents and stays writable.
     */
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    /**
     * Returns the live builder, not a copy, so changes made through it show up in later toString
     * results.
     */
    public StringBuilder getBuilder() {
        return this.builder;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, StringBuilderWriter.class, "9");
        return result != PatchProxyResult.class ? (String) result : this.builder.toString();
    }

    @Override
    public void write(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, StringBuilderWriter.class, "7")) {
            return;
        }
        // A null string is ignored here, while append(null) writes the four characters "null"
        // because StringBuilder.append does.
        if (text != null) {
            this.builder.append(text);
        }
    }

    public StringBuilderWriter(int capacity) {
        if (PatchProxy.applyVoidInt(StringBuilderWriter.class, "2", this, capacity)) {
            return;
        }
        this.builder = new StringBuilder(capacity);
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        if (PatchProxy.applyVoidObjectIntInt(StringBuilderWriter.class, "8", this, chars, offset, length)) {
            return;
        }
        // Null arrays are skipped, but a bad offset or length still makes StringBuilder throw
        // IndexOutOfBoundsException. Writer's inherited write(int) and write(String, int, int)
        // also reach this method.
        if (chars != null) {
            this.builder.append(chars, offset, length);
        }
    }

    public StringBuilderWriter(StringBuilder sb) {
        if (PatchProxy.applyVoidOneRefs(sb, this, StringBuilderWriter.class, "3")) {
            return;
        }
        // A null argument falls back to a fresh builder, so the field is set once the constructor
        // body runs.
        this.builder = sb == null ? new StringBuilder() : sb;
    }

    @Override
    public Writer append(CharSequence charSequence) {
        Object result = PatchProxy.applyOneRefs(charSequence, this, StringBuilderWriter.class, "5");
        if (result != PatchProxyResult.class) {
            return (Writer) result;
        }
        this.builder.append(charSequence);
        return this;
    }

    @Override
    public Writer append(CharSequence charSequence, int start, int end) {
        Object result = PatchProxy.applyObjectIntInt(StringBuilderWriter.class, "6", this, charSequence, start, end);
        if (result != PatchProxyResult.class) {
            return (Writer) result;
        }
        // Takes start and end positions, not offset and length: append("abcdef", 1, 3) adds "bc".
        this.builder.append(charSequence, start, end);
        return this;
    }
}
