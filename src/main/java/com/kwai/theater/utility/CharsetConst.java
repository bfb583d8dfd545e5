package com.kwai.theater.utility;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset that decoded bytes are read in: UTF-8, under each name the callers use. */
public final class CharsetConst {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final Charset CHARSET = UTF8;
    public static final Charset DEFAULT_CHARSET = UTF8;
    public static final Charset charset = UTF8;

    private CharsetConst() {
    }
}
