package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset that the face recognition module encodes its check text in: UTF-8. */
public final class CharsetHolder {

  public static final Charset CHARSET = StandardCharsets.UTF_8;

  private CharsetHolder() {
  }
}
