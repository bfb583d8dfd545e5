package com.kwai.yoda.offline.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * An offline file is served in part for a Range header.
 */
public class RangeInfoTest {

  @Test
  public void suffixRangeServesTheLastBytes() throws Exception {
    File file = File.createTempFile("range", ".mp4");
    file.deleteOnExit();
    Files.write(file.toPath(), new byte[1000]);

    RangeInfo range = RangeInfo.parse(file, "bytes=-100");
    assertEquals("bytes 900-999/1000", range.toContentRange());
    assertEquals(100, range.getRangeLength());
  }
}
